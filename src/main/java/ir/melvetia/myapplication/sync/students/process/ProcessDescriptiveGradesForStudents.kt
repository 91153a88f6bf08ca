/*
 * Applies descriptive grades from a sync response to the local database, matching rows by server
 * id and writing only when the incoming version is newer, then confirms the synced ids. It follows
 * the same save-time, process and confirm order as the comment sync. Unlike the comment sync,
 * errors are logged and swallowed, so the caller cannot tell a failed run from a successful one.
 */
package ir.melvetia.myapplication.sync.students.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.teacherPanel.toDescriptiveGradeEntity
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun ProcessDescriptiveGrades(
    jsonResponse: String,
    context: Context,
    logTag: String,
) {
    // The explicit Unit type makes the block's result type plain, since the try expression ends in
    // a log call or an if without else.
    withContext<Unit>(Dispatchers.IO) {
        try {
            val jsonObject = JSONObject(jsonResponse)

            // ذخیره زمان همگام‌سازی
            val prefs = SharedPrefsHelper(context)
            val key = "${logTag}UpdateTime"
            // getString throws when server_time is absent, so such a response is caught below
            // before any grade is read.
            prefs.saveString(key, jsonObject.getString("server_time"))
            Log.d(key, "New sync time saved: ${prefs.getString(key)}")

            // پیدا کردن آرایه نمرات توصیفی
            val dataArray = jsonObject.optJSONArray("descriptive_grades") ?: JSONArray()
            Log.d(logTag, "Found ${dataArray.length()} descriptive grades to process.")

            val descriptiveGradeDao = AppDatabase.getDatabase(context).descriptiveGradeDao()
            val successfullySyncedIds = mutableListOf<Int>()

            processJsonArray(
                jsonArray = dataArray,
                parseItem = { json -> json.toDescriptiveGradeEntity() },
                insertOrUpdate = { entity ->
                    val existing = descriptiveGradeDao.getGradeByServerId(entity.serverId!!)
                    if (existing == null || entity.version > existing.version) {
                        descriptiveGradeDao.insertOrUpdateGrade(entity)
                        Log.d(logTag, "Inserted/Updated descriptive grade with serverId=${entity.serverId}")
                    } else {
                        Log.d(logTag, "Skipped descriptive grade with serverId=${entity.serverId}, local version is up-to-date.")
                    }
                },
                syncedIds = successfullySyncedIds,
                tag = logTag
            )

            if (successfullySyncedIds.isNotEmpty()) {
                val token = TokenManager.getToken(context) ?: ""
                val success = sendSyncConfirmation(successfullySyncedIds, token)
                Log.i(logTag, "Sync confirmation result for descriptive grades: $success")
            }

        } catch (e: Exception) {
            // The exception is not rethrown, so the function returns normally even if parsing or
            // confirmation failed.
            Log.e(logTag, "Error processing descriptive grades data: ${e.message}", e)
        }
    }
}
