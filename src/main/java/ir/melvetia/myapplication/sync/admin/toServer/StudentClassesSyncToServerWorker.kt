/*
 * Pushes pending student-to-class links, each tying a student national code to a class, to the
 * server's StudentClass sync endpoint through the same BaseSyncWorker overrides as the session
 * worker. It differs in a few ways. It trusts the DAO alone to pick unsynced rows. It sends both
 * the server and local class ids. It reads the returned server id as an Int. It matches reply
 * entries by turning the numeric row id into a string before marking the row with sync status 1.
 */
package ir.melvetia.myapplication.sync.admin.toServer

import android.content.Context
import android.util.Log

import androidx.work.Data
import androidx.work.WorkerParameters

import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.StudentClassDao
import ir.melvetia.myapplication.data.entity.StudentClass
import ir.melvetia.myapplication.sync.basic.BaseSyncWorker

import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class StudentClassesSyncToServerWorker(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorker<StudentClass, StudentClassDao>(context, workerParams) {
    override val logTag = "StudentClassSyncWorker";
    override val jsonArrayKey = "StudentClass";
    override fun getDao(): StudentClassDao {
        return AppDatabase.getDatabase(applicationContext).studentClassDao();
    }

    override fun getSyncEndpointUrl(inputData: Data): String {
        val url = "${RetrofitClient.BASE_URL}sync/StudentClassSyncToServer.php"
        Log.d(logTag, "Sync Endpoint URL: $url")
        return url
    }

    override suspend fun getUnsyncedItems(): List<StudentClass> {
        Log.d(logTag, "Fetching unsynced StudentClass...")
        // Unlike the session worker, there is no extra isSynced filter, so the DAO query alone
        // decides what is sent.
        val items = getDao().getUnsyncedStudentClasses()
        Log.d(logTag, "Found ${items.size} unsynced student classes.")
        items.forEach {
            Log.d(logTag, "Unsynced StudentClass: id=${it.id}, studentId=${it.studentNationalCode}, classId=${it.classId}")
        }
        return items
    }

    override fun entityToJson(entity: StudentClass): JSONObject {
        val json = JSONObject().apply {
            put("local_id", entity.id)
            // The "student_id" key carries the student's national code, not a row id.
            put("student_id", entity.studentNationalCode)
            // The server's id of the class; the phone's own goes out under "local_class_id" below.
            put("classId", entity.serverClassId)
            // The same server class id is sent a second time under this key, so "classId" and
            // "serverClassId" always hold one value.
            put("serverClassId", entity.serverClassId)

            put("created_at", entity.createdAt)
            put("updated_at", entity.updatedAt)

            put("local_class_id", entity.classId)
            put("deleted", entity.deleted)
            put("isSynced", entity.isSynced)
            // This key is camelCase "serverId", while the reply is read from snake_case
            // "server_id".
            put("serverId", entity.serverId ?: JSONObject.NULL)
            put("version", entity.version)
        }
        Log.d(logTag, "Converted entity to JSON: $json")
        return json
    }

    override suspend fun processSuccessfulSync(
        responseArray: JSONArray,
        originalItems: List<StudentClass>
    ) {
        Log.d(logTag, "Processing successful sync. Response: $responseArray")

        if (responseArray.length() == 0) {
            Log.w(logTag, "Empty response array from server.")
            return
        }

        for (i in 0 until responseArray.length()) {
            val obj = responseArray.getJSONObject(i)
            Log.d(logTag, "Processing item: $obj")

            val localId = obj.optString("local_id", "")
            // A missing or null server_id gives null, a numeric one is read as an Int, and a
            // non-numeric one gives -1.
            val serverId = if (obj.isNull("server_id")) null else obj.optInt("server_id", -1)

            if (localId.isBlank()) {
                Log.e(logTag, "Missing local_id in response: $obj")
                continue
            }

            // The id is compared as a string, so a row with id 7 matches a reply whose local_id is
            // "7" or the number 7, since optString renders 7 as "7".
            val matchedEntity = originalItems.find { it.id.toString() == localId }
            if (matchedEntity != null) {
                Log.d(logTag, "Matched entity found. Updating sync status. local_id=${matchedEntity.id}, server_id=$serverId")
                // The entity's own id is passed rather than the reply string, and the sync flag is
                // written as the integer 1.
                getDao().updateSyncStatusStudentClasses(
                    id = matchedEntity.id,
                    syncStatus = 1,
                    newServerId = serverId
                )
            } else {
                Log.w(logTag, "No entity matched for local_id=$localId")
            }
        }
    }


}
