/*
 * Uploads attendance records that are not marked synced, as a BaseSyncWorker specialization
 * posting to the attendance sync endpoint under the array key attendance. getUnsyncedItems
 * supplies the rows, and entityToJson maps each one to an object. processSuccessfulSync walks the
 * server's reply and matches elements to the sent rows by comparing local_id as text. Each matched
 * row is set to synced 1 with the server id the reply carried.
 */
package ir.melvetia.myapplication.sync.admin.toServer

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.AttendanceRecordDao
import ir.melvetia.myapplication.data.entity.AttendanceRecord
import ir.melvetia.myapplication.sync.basic.BaseSyncWorker
import org.json.JSONArray
import org.json.JSONObject
import ir.melvetia.myapplication.API.RetrofitClient

class attendanceSyncToServerWorker(context: Context, workerParams: WorkerParameters) :
    BaseSyncWorker<AttendanceRecord, AttendanceRecordDao>(context, workerParams) {

    override val logTag = "AttendanceSyncWorker"
    override val jsonArrayKey = "attendance"

    override fun getDao(): AttendanceRecordDao =
        AppDatabase.getDatabase(applicationContext).attendanceRecordDao()

    override fun getSyncEndpointUrl(inputData: Data): String {
        Log.d(logTag, "Sync Endpoint URL: ${RetrofitClient.BASE_URL}sync/attendanceSyncToServer.php")
        return "${RetrofitClient.BASE_URL}sync/attendanceSyncToServer.php"
    }

    override suspend fun getUnsyncedItems(): List<AttendanceRecord> {
        Log.d(logTag, "Fetching unsynced attendances...")
        // The DAO's result is filtered again on synced != 1, so any row whose integer flag is 1 is
        // dropped before upload.
        val unsyncedComments = getDao().getUnsyncedAttendances().filter { it.synced != 1 }
        Log.d(logTag, "Found ${unsyncedComments.size} unsynced comments.")
        unsyncedComments.forEach {
            Log.d(logTag, "Unsynced Comment: id=${it.id}, type=${it.isJustified}, desc=${it.description}")
        }
        return unsyncedComments
    }

    override fun entityToJson(entity: AttendanceRecord): JSONObject {
        return JSONObject().apply {
            put("local_id", entity.id)
            put("student_id", entity.studentId)
            put("sessionNumber", entity.sessionNumber)
            put("status", entity.status)
            put("isJustified", entity.isJustified)
            put("description", entity.description)
            put("created_at", entity.createdAt)
            put("updated_at", entity.updatedAt)
            put("local_class_id", entity.classId)
            put("deleted",entity.deleted)
            put("isSynced", entity.synced)
            // A missing server id is sent as JSON null, so the key is always present.
            put("serverId",entity.serverId ?: JSONObject.NULL)
            put("version",entity.version)
        }.also { Log.d(logTag, "Converted entity to JSON: $it") }
    }

    override suspend fun processSuccessfulSync(
        responseArray: JSONArray,
        originalItems: List<AttendanceRecord>
    ) {
        Log.d(logTag, "Processing successful sync. Response: $responseArray")
        if (responseArray.length() == 0) {
            Log.w(logTag, "Empty response array from server.")
            return
        }

        for (i in 0 until responseArray.length()) {
            val serverItem = responseArray.getJSONObject(i)
            Log.d(logTag, "Processing item: $serverItem")
            // local_id is read as text, so a numeric 42 in the reply becomes "42" and is compared
            // with id.toString() below. An absent key gives the blank default.
            val localId = serverItem.optString("local_id", "")
            // isNull is true both for a missing key and for an explicit null, and either case
            // gives a null server id. A value that is present but not numeric falls back to -1.
            val serverId = if (serverItem.isNull("server_id")) null else serverItem.optInt("server_id", -1)


            if (localId.isNotBlank()) {
                val original = originalItems.find { it.id.toString() == localId }
                if (original != null) {
                    Log.d(logTag, "Matched entity found. Updating sync status. local_id=${original.id}, server_id=$serverId")
                    // Sets the synced flag to 1 and writes the derived server id as it stands,
                    // whether that is null, -1 or a real id.
                    getDao().updateSyncStatus(original.id, 1, serverId)
                } else {
                    Log.w(logTag, "No entity matched for local_id=$localId")
                }
            } else {
                // An element without a local_id cannot be tied to a sent row, so nothing is
                // updated for it.
                Log.e(logTag, "Missing local_id in response: $serverItem")
            }
        }
    }

}
