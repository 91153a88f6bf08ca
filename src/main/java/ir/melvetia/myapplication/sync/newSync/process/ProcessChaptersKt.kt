/*
 * Turns a chapters sync response into local rows. It first stores server_time under a key built
 * from logTag, then parses each item of the chapters array into a ChapterEntity and writes it
 * through the DAO's version-checked insert. The server ids of rows actually written are collected
 * and then posted back through sendSyncConfirmation. All work runs on the IO dispatcher, and any
 * exception is logged and swallowed, so the caller never sees a failure. toChapterEntity defines
 * the mapping from JSON fields to entity fields.
 */
@file:JvmName("ProcessChaptersKt")

package ir.melvetia.myapplication.sync.newSync.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.ChapterEntity
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processChapters(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response for Chapters received: $jsonResponse")
            Log.d(logTag, "1. Starting the process for Chapters.")

            // Invalid JSON throws here and lands in the catch, so nothing is saved.
            val mainJsonObject = JSONObject(jsonResponse)

            // مرحله ۱: ذخیره زمان همگام‌سازی
            val prefsHelper = SharedPrefsHelper(context)
            // The key depends on the tag, so a logTag of "Chapters" stores "ChaptersUpdateTime",
            // and reads must use the same tag.
            val updateTimeKey = "${logTag}UpdateTime"
            // optString gives "" when server_time is absent, so the save is skipped and the
            // earlier timestamp is kept.
            val serverTime = mainJsonObject.optString("server_time")
            if (serverTime.isNotEmpty()) {
                // The timestamp is stored before any item is processed, so it has already advanced
                // even if a later step throws.
                prefsHelper.saveString(updateTimeKey, serverTime)
                Log.d(logTag, "Server time received: $serverTime. Saved for tag: $updateTimeKey")
            }

            // مرحله ۲: پردازش آرایه JSON
            Log.d(logTag, "2. Extracting 'chapters' JSONArray.")
            // A missing or non-array "chapters" value becomes an empty array rather than null.
            val jsonArray = mainJsonObject.optJSONArray("chapters") ?: JSONArray()
            Log.d(logTag, "'chapters' array found with ${jsonArray.length()} items.")

            if (jsonArray.length() == 0) {
                Log.w(logTag, "Warning: 'chapters' array is empty. Nothing to process.")
                // Returns from the withContext block only, which skips both the database work and
                // the confirmation.
                return@withContext
            }

            // مرحله ۳: پردازش آیتم‌ها و ذخیره در پایگاه داده
            val chapterDao = AppDatabase.getDatabase(context).chapterDao()

            // Filled from inside the insertOrUpdate lambda, it holds only the ids whose rows the
            // DAO reports as written.
            val syncedServerIds = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'chapters' array items.")
            processJsonArray(
                jsonArray = jsonArray,
                parseItem = { jsonObject ->
                    Log.d(logTag, "Parsing JSON object: $jsonObject")
                    val parsedData = jsonObject.toChapterEntity()
                    Log.d(logTag, "Parsed ChapterEntity: $parsedData")
                    parsedData
                },
                insertOrUpdate = { newData ->
                    if (newData.serverId == null) {
                        Log.w(logTag, "SKIPPED: Chapter with missing serverId. Data: $newData")
                        // Leaves this lambda invocation only, so the item is neither written nor
                        // confirmed.
                        return@processJsonArray
                    }
                    val wasInsertedOrUpdated = chapterDao.insertOrUpdateWithVersionCheck(newData)

                    if (wasInsertedOrUpdated) {
                        syncedServerIds.add(newData.serverId)
                        Log.i(logTag, "CONDITION MET: Inserting/Updating Chapter with serverId=${newData.serverId}, version=${newData.version}")
                    } else {
                        Log.w(logTag, "SKIPPED: Chapter with serverId=${newData.serverId}. Local version is not older.")
                    }
                },
                syncedIds = syncedServerIds,
                tag = logTag
            )
            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedServerIds")

            // مرحله ۴: ارسال تاییدیه
            if (syncedServerIds.isNotEmpty()) {
                // If no token is stored, the confirmation is still sent, with an empty token.
                val token = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${syncedServerIds.size} items.")
                sendSyncConfirmation(syncedServerIds, token)
            }

        } catch (e: Exception) {
            Log.e(logTag, "FATAL ERROR in processChapters: ${e.message}", e)
            // چون همه چیز داخل یک try-catch اصلی است، اگر مرحله‌ی ۳ (قبل از ارسال تاییدیه) با خطا مواجه شود،
            // مرحله‌ی ۴ (ارسال تاییدیه) هرگز اجرا نمی‌شود.
        }
    }
}

/**
 * getInt and getString throw JSONException when id, subject_id, name, created_at, updated_at or
 * version is missing. deleted defaults to 0, and only the value 1 means true, so 2 maps to false.
 * isSynced is always true because the data came from the server.
 */
fun JSONObject.toChapterEntity() = ChapterEntity(
    serverId = getInt("id"),
    subjectId = getInt("subject_id"),
    name = getString("name"),
    createdAt = getString("created_at"),
    updatedAt = getString("updated_at"),
    version = getInt("version"),
    deleted = optInt("deleted", 0) == 1,
    isSynced = true
)
