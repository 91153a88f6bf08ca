/*
 * Uploads teachers not yet marked as synced and stores the server id returned for each, by filling
 * in the hooks of BaseSyncWorker. The pending rows are picked from the full teacher list,
 * serialized into a "teachers" array and sent to the teacher sync script. Because the request
 * carries no local row id, response entries are matched back to teachers by username.
 */
package ir.melvetia.myapplication.sync.admin

import android.content.Context

import androidx.work.Data
import androidx.work.WorkerParameters

import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.TeacherDao
import ir.melvetia.myapplication.data.entity.Teacher
import ir.melvetia.myapplication.sync.basic.BaseSyncWorker

import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class teacherWorkSyncToServerForAdmin(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorker<Teacher, TeacherDao>(context, workerParams) {

    /**
     * A function, so getDatabase is called again on every call to getDao().
     */
    override fun getDao(): TeacherDao = AppDatabase.getDatabase(applicationContext).teacherDao()
    override val jsonArrayKey = "teachers"
    override val logTag = "TeacherSyncWorker"

    override suspend fun getUnsyncedItems(): List<Teacher> {
        // All teachers are loaded and filtered in memory, so the cost grows with the whole table,
        // not just with the pending rows.
        return getDao().getAllTeachersList().filter { !it.isSynced }
    }

    /**
     * No local id field is written; username is the only value that processSuccessfulSync can use
     * to find the row again, through local_username in the response.
     */
    override fun entityToJson(entity: Teacher): JSONObject {
        return JSONObject().apply {
            put("first_name", entity.firstName)
            put("last_name", entity.lastName)
            put("specialty", entity.specialty)
            put("phone", entity.phone)
            put("personal_id", entity.personalId)
            put("username", entity.username)
            put("created_at", entity.createdAt)
            put("updated_at", entity.updatedAt)
            put("deleted", entity.deleted)
            put("server_id", entity.serverId)
            put("version", entity.version)
        }
    }

    /**
     * Each entry needs local_username and an integer server_id. Only the teachers sent in this
     * batch are searched, and the first one with that username is updated. If no teacher matches,
     * the entry is skipped without an error.
     */
    override suspend fun processSuccessfulSync(responseArray: JSONArray, originalItems: List<Teacher>) {
        for (i in 0 until responseArray.length()) {
            val obj = responseArray.getJSONObject(i)
            val localUsername = obj.getString("local_username")
            val serverId = obj.getInt("server_id")

            // Find the matching teacher in original items
            originalItems.find { it.username == localUsername }?.let { teacher ->
                getDao().updateTeacherSyncStatus(teacher.id, true, serverId)
            }
        }
    }

    override fun getSyncEndpointUrl(inputData: Data): String {
        return "${RetrofitClient.BASE_URL}sync/teacher_sync.php"
    }
}
