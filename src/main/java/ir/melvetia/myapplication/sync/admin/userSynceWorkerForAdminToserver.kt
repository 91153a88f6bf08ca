/*
 * Uploads local user rows that are not yet synced to the server's user sync endpoint, then stores
 * the server ids it returns. The overrides feed BaseSyncWorker: the endpoint for the role, the
 * unsynced rows, one JSON object per row under the "users" key, and handling of the response
 * array.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.UsersDao
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.sync.basic.BaseSyncWorker
import ir.melvetia.myapplication.utils.TokenManager
import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class userSynceWorkerForAdminToserver(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorker<Users, UsersDao>(context, workerParams) {

    /**
     * Opened once per worker instance; getDao returns this same object.
     */
    private val dao=AppDatabase.getDatabase(applicationContext).usersDao()

    override fun getSyncEndpointUrl(inputData: Data): String? {
        TokenManager.getToken(applicationContext)
        // A missing roleId reads as -1, so it falls to the null branch below.
        val roleId = inputData.getInt("roleId", -1)
        // Only roles 1 and 2 push users to the server
        return when {
            roleId == 1 || roleId == 2 -> "${RetrofitClient.BASE_URL}sync/user_sync2.php"
            else -> null
        }
    }

    override val jsonArrayKey = "users"
    override val logTag = "UserSyncWorker"

    override suspend fun getUnsyncedItems(): List<Users> {

       return getDao().getUnsyncedUsers()
    }

    override fun entityToJson(entity: Users): JSONObject {
        return JSONObject().apply {
            put("username", entity.username)
            put("name", entity.firstName)
            put("last_name", entity.lastName)
            put("password", entity.username)
            put("email", JSONObject.NULL)
            put("role_id", entity.roleId )
            put("created_at", entity.createdAt)
            put("updated_at", entity.updatedAt)
            put("deleted" , entity.deleted)
            put("server_id",entity.serverId)
            put("version",entity.version)
        }
    }

    override suspend fun processSuccessfulSync(
        responseArray: JSONArray,
        originalItems: List<Users>
    ) {
        // Each response object needs "local_username" and "server_id"; getString and getInt throw
        // JSONException if either is missing.
        for (i in 0 until responseArray.length()) {
            val obj = responseArray.getJSONObject(i)
            val localUsername = obj.getString("local_username")
            val serverId = obj.getInt("server_id")


            // A teacher's row (userType USER) stays unsynced: the teacher upload of the next stage
            // sends it to the teachers list and marks it.
            val originalItem = originalItems.find { it.username== localUsername && it.userType != "USER" }

            Log.d("userSynceWorkerForAdminToserver",obj.toString())

            // A username with no matching non-USER row is skipped. find takes only the first
            // match, so with duplicate usernames only one row is marked synced.
            originalItem?.let {
                getDao().updateUserSyncStatus(
                    id = it.id,
                    upSync = true,
                    serverId = serverId
                )
            }
        }
    }

    override fun getDao(): UsersDao {
     return dao
    }


}
