/*
 * Parses a server response of downloadable file records, stores the reported server time, and
 * writes each record to the local database through a version check before confirming the written
 * IDs back to the server. The JSON array is mapped item by item into DownloadableFile entities by
 * the extension function below and passed through the shared processJsonArray helper. Only IDs
 * that the DAO reports as written are collected, and those alone are sent in the sync
 * confirmation. Every step runs on the IO dispatcher, and any exception is logged rather than
 * thrown to the caller.
 */
package ir.melvetia.myapplication.sync.newSync.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.DownloadableFileDao
import ir.melvetia.myapplication.data.entity.DownloadableFile
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Returns Unit on every path: an early return, normal completion and a caught exception all look
 * the same to the caller.
 */
suspend fun processDownloadableFiles(
    jsonResponse: String,
    context: Context,
    logTag: String
) = withContext(Dispatchers.IO) {
    try {
        Log.d(logTag, "1. Starting the process for Downloadable Files.")

        val jsonObject = JSONObject(jsonResponse)
        val prefs = SharedPrefsHelper(context)

        // ✅ لاگ پاسخ خام سرور برای دیباگ
        Log.d(logTag, "Raw Response: $jsonResponse")

        // ذخیره server_time برای sync بعدی
        val timeKey = "${logTag}UpdateTime"
        // optString gives an empty string for a missing key, so the emptiness check is what
        // prevents saving. For example, logTag "Files" stores the time under "FilesUpdateTime".
        jsonObject.optString("server_time")?.let {
            if (it.isNotEmpty()) {
                prefs.saveString(timeKey, it)
                Log.d(logTag, "Server time received: $it. Saved for tag: $timeKey")
            }
        }

        Log.d(logTag, "2. Extracting 'downloadablefile' JSONArray.")
        // A missing or non-array value becomes an empty array, so it takes the same early-exit
        // path as an empty list.
        val jsonArray = jsonObject.optJSONArray("downloadablefile") ?: JSONArray()
        Log.d(logTag, "'downloadablefile' array found with ${jsonArray.length()} items.")

        if (jsonArray.length() == 0) {
            Log.w(logTag, "Warning: Array is empty. Nothing to process.")
            // The server time has already been saved here, even though no database work happens.
            return@withContext
        }

        // آماده‌سازی پایگاه داده و شناسه‌های همگام‌سازی‌شده
        val dao = AppDatabase.getDatabase(context).fileDao()
        // The insert lambda fills this list, and it is also handed to processJsonArray.
        val syncedIds = mutableListOf<Int>()

        Log.d(logTag, "3. Starting to process items.")

        // پردازش با قالب عمومی
        processJsonArray(
            jsonArray = jsonArray,
            parseItem = { it.toDownloadableFileEntity() },
            insertOrUpdate = { file ->
                val wasInserted = dao.insertOrUpdateWithVersionCheck(file)
                if (wasInserted) {
                    // Records rejected as older versions never reach this list, so they are not
                    // confirmed.
                    syncedIds.add(file.id)
                    Log.i(logTag, "Inserted/Updated file ID=${file.id}, role=${file.fileRole}")
                } else {
                    Log.w(logTag, "SKIPPED: File ID=${file.id}. Old version.")
                }
            },
            syncedIds = syncedIds,
            tag = logTag
        )

        Log.d(logTag, "Finished processing. Synced IDs: $syncedIds")

        // تأیید همگام‌سازی با سرور
        if (syncedIds.isNotEmpty()) {
            val token = TokenManager.getToken(context) ?: ""
            val success = sendSyncConfirmation(syncedIds, token)
            Log.i(logTag, "Sync confirm result: $success")
        }

    } catch (e: Exception) {
        Log.e(logTag, "FATAL ERROR in processDownloadableFiles: ${e.message}", e)
    }
}
/**
 * getInt and getString throw JSONException for missing or unconvertible keys, so one bad item
 * fails its own mapping.
 */
fun JSONObject.toDownloadableFileEntity(): DownloadableFile {
    return DownloadableFile(
        id = getInt("id"),
        parentRecordId = getInt("parent_record_id"),

        // اگر مقدار "null" از سرور بیاید، آن را null می‌گذاریم
        lessonId = if (this.isNull("lesson_id")) null else optInt("lesson_id"),
        subjectId = if (this.isNull("subject_id")) null else optInt("subject_id"),
        gradeId = if (this.isNull("grade_id")) null else optInt("grade_id"),
        chapterId = if (this.isNull("chapter_id")) null else optInt("chapter_id"),

        fileRole = getString("file_role"),
        serverUrl = getString("server_url"),

        // استفاده از isNull برای امنیت بیشتر هنگام خواندن آدرس فایل
        localPath = if (this.isNull("local_path") || optString("local_path").isEmpty()) null else getString("local_path"),

        status = optInt("status", 0),

        // تبدیل عدد 0 و 1 از سرور به مقدار بولین
        deleted = optInt("deleted", 0) == 1,

        version = getInt("version"),
        updatedTime = getString("updated_time"),
        createdTime = optString("created_time", getString("updated_time"))
    )
}
