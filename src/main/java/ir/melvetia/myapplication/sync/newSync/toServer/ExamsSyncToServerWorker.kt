/*
 * Uploads exam rows not yet synced to the server and marks them synced, storing the server id from
 * the reply. The overrides fill in the hooks of BaseSyncWorker: unsynced rows are loaded from the
 * Room DAO on the IO dispatcher, each row becomes one JSON object under the "exams" key, the
 * endpoint is built from the shared base URL, and the response array is written back to the
 * database. Reply entries are matched to the rows that were sent by comparing their local_id text
 * with each entity id turned into a string.
 */
package ir.melvetia.myapplication.sync.newSync.toServer

import android.content.Context
import android.util.Log

import androidx.work.Data
import androidx.work.WorkerParameters

import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.ExamDao
import ir.melvetia.myapplication.data.entity.ExamEntity
import ir.melvetia.myapplication.sync.basic.BaseSyncWorker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class ExamsSyncToServerWorker(
    context: Context,
    workerParams: WorkerParameters
) : BaseSyncWorker<ExamEntity, ExamDao>(context, workerParams) {

    override val logTag = "ExamsSyncToServerWorker"
    override val jsonArrayKey = "exams"

    override suspend fun getUnsyncedItems(): List<ExamEntity> {
        Log.d(logTag, "Fetching unsynced Exams...")
        return withContext(Dispatchers.IO) {
            val dao = getDao()
            val exams = dao.getUnsyncedExams()
            Log.d(logTag, "Found ${exams.size} unsynced exams")
            exams.forEach { exam ->
                Log.d(logTag, "Unsynced Exam: id=${exam.id}, type=${exam.type}, dueDate=${exam.dueDate}")
            }
            exams
        }
    }

    override fun getDao(): ExamDao =
        AppDatabase.getDatabase(applicationContext).examDao()

    override fun entityToJson(entity: ExamEntity): JSONObject {
        val jsonObject = JSONObject().apply {
            put("local_id", entity.id)
            put("subject_id", entity.subjectId)
            put("class_id", entity.classId)
            put("type", entity.type)
            // Nullable fields are written as JSONObject.NULL, so the key stays in the payload with
            // a JSON null; putting a Kotlin null into a JSONObject would drop the key.
            put("sub_type", entity.subType ?: JSONObject.NULL)
            put("due_date", entity.dueDate)
            put("description", entity.description ?: JSONObject.NULL)
            put("server_id", entity.serverId ?: JSONObject.NULL) // اگر از قبل سینک شده
            put("is_synced", entity.isSynced)
            put("version", entity.version)
            put("deleted", entity.deleted)
            put("created_at", entity.createdAt)
            put("updated_at", entity.updatedAt)
        }
        Log.d(logTag, "Converted exam entity to JSON: $jsonObject")
        return jsonObject
    }

    override suspend fun processSuccessfulSync(responseArray: JSONArray, originalItems: List<ExamEntity>) {
        Log.d(logTag, "Processing successful sync for exams. Response: $responseArray")
        for (i in 0 until responseArray.length()) {
            val obj = responseArray.getJSONObject(i)
            // The local_id is read as text with "" as the default, so a numeric or string id
            // compares the same way. For example, a reply value of 7 becomes "7" and matches an
            // entity whose id prints as "7". A missing key yields "" and goes to the error log
            // below.
            val localIdStr = obj.optString("local_id", "")
            // A missing or JSON-null server_id stores null. A value that is present but not
            // numeric falls back to -1, not null.
            val serverIdValue: Int? = if (obj.isNull("server_id")) null else obj.optInt("server_id", -1)
            if (localIdStr.isNotBlank()) {
                // Only exams from the batch that was sent can be updated, so a reply entry for any
                // other id is logged and skipped.
                val entity = originalItems.find { it.id.toString() == localIdStr }
                if (entity != null) {
                    // Each matched entry makes its own DAO call, and the row is marked synced
                    // together with the server id read above.
                    getDao().updateSyncStatus(entity.id, true, serverIdValue)
                    Log.d(logTag, "Updated exam entity: local_id=${entity.id}, server_id=$serverIdValue")
                } else {
                    Log.w(logTag, "No exam entity matched for local_id=$localIdStr")
                }
            } else {
                Log.e(logTag, "Missing local_id in response: $obj")
            }
        }
    }

    override fun getSyncEndpointUrl(inputData: Data): String {
        // BASE_URL is joined with no separator, so it must end with a slash.
        val endpoint = "${RetrofitClient.BASE_URL}sync/ExamsSyncToServer.php"
        Log.d(logTag, "Sync Endpoint URL: $endpoint")
        return  endpoint
    }
}
