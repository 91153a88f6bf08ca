/*
 * Everything runs on the IO dispatcher. The response is parsed and dropped unless success is true.
 * Each attendance record is merged into Room by server id and version, the server time is saved
 * only after a complete pass, and the accepted ids are confirmed.
 */
package ir.melvetia.myapplication.sync.admin.proccess

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.adminPanel.toAttendanceRecordForAdmin
import ir.melvetia.myapplication.sync.util.logJsonStructure
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Stores the server time, writes the newer "Attendances" records of the school and confirms their
 * server ids. Every exception is caught and logged, as in the other admin processors.
 */
suspend fun ProccessAttendances(jsonResponse: String, context: Context) {
    withContext(Dispatchers.IO) {
        try {
            Log.d("ProcessAttendances", "شروع پردازش JSON")
            val jsonObject = JSONObject(jsonResponse)

            val helper = SharedPrefsHelper(context)
            logJsonStructure(jsonResponse)

            // A reply without a success field counts as failed, so nothing is stored and the saved
            // time stays as it was.
            if (!jsonObject.optBoolean("success", false)) {
                Log.e("ProcessAttendances", "پاسخ ناموفق از سرور")
                return@withContext
            }

            val dao = AppDatabase.getDatabase(context).attendanceRecordDao()
            val syncedIds = mutableListOf<Int>()
            // getJSONArray throws when Attendances is absent, and that lands in the catch below
            // with nothing written.
            val attendances = jsonObject.getJSONArray("Attendances")

            processJsonArray(
                attendances,
                { it.toAttendanceRecordForAdmin() },
                { record ->
                    // Only a strictly higher version replaces the stored record.
                    val existing = dao.getByServerId(record.serverId ?: -1)
                    if (existing == null || record.version > existing.version) {
                        /**
                         * Reusing existing.id points the write at the stored row instead of adding
                         * a second row with the same server id.
                         */
                        dao.insertOrUpdate(if (existing == null) record else record.copy(id = existing.id))
                    }
                },
                syncedIds,
                "attendanceAdmin"
            )

            // The time is saved only when every array entry ended up in syncedIds. For example, 5
            // entries with 4 ids leaves the old time in place. An empty array gives 0 == 0, so it
            // still saves the time.
            if (syncedIds.size == attendances.length()) {
                helper.saveString("AttendanceSyncFromServerForAdminUpdateTime", jsonObject.getString("server_time"))
            }

            if (syncedIds.isNotEmpty()) {
                // A missing token is sent as an empty string. The result is only logged, so a
                // failed confirmation does not undo the stored records.
                val syncResult = sendSyncConfirmation(syncedIds, TokenManager.getToken(context) ?: "")
                Log.i("ProcessAttendances", "Sync confirm result: $syncResult")
            }
        } catch (e: Exception) {
            Log.e("ProcessAttendances", "Error processing data: ${e.message}")
        }
    }
}
