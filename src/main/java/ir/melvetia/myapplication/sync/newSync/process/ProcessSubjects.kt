/*
 * Downloads of subject records are applied to the local database: the server response is parsed,
 * its server time is stored in shared preferences, each subject is converted and written through a
 * version-checked DAO call, and the server IDs of the written rows are sent back as a sync
 * confirmation. All work runs on the IO dispatcher, and errors are logged rather than thrown.
 */
package ir.melvetia.myapplication.sync.newSync.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.SubjectEntity
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processSubjects(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response for Subjects received: $jsonResponse")
            Log.d(logTag, "1. Starting the process for Subjects.")

            val jsonObject = JSONObject(jsonResponse)
            val prefsHelper = SharedPrefsHelper(context)

            // ذخیره زمان آپدیت سرور
            val timeUpdateKey = "${logTag}UpdateTime"
            // optString yields an empty string when the key is missing, so the saved time is kept
            // unchanged; with logTag "Subjects" the key is "SubjectsUpdateTime".
            val serverUpdateTime = jsonObject.optString("server_time")
            if (serverUpdateTime.isNotEmpty()) {
                prefsHelper.saveString(timeUpdateKey, serverUpdateTime)
                Log.d(logTag, "Server time received: $serverUpdateTime. Saved for tag: $timeUpdateKey")
            }

            Log.d(logTag, "2. Extracting 'subjects' JSONArray.")
            // A missing or non-array "subjects" value becomes an empty array, which ends the run
            // below.
            val subjectsArray = jsonObject.optJSONArray("subjects") ?: JSONArray()
            Log.d(logTag, "'subjects' array found with ${subjectsArray.length()} items.")

            if (subjectsArray.length() == 0) {
                Log.w(logTag, "Warning: 'subjects' array is empty. Nothing to process.")
                // The server time has already been saved at this point, but the database is not
                // opened and no confirmation is sent.
                return@withContext
            }

            val db = AppDatabase.getDatabase(context)
            val subjectDao = db.subjectDao()
            val syncedIds = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'subjects' array items.")

            // پردازش آیتم‌های آرایه با تابع کمکی
            processJsonArray(
                jsonArray = subjectsArray,
                parseItem = { json ->
                    Log.d(logTag, "Parsing JSON object: $json")
                    val entity = json.toSubjectEntity()
                    Log.d(logTag, "Parsed SubjectEntity: $entity")
                    entity
                },
                insertOrUpdate = { localSubject ->
                    // بررسی سرور-آی‌دی
                    val serverId = localSubject.serverId
                    if (serverId == null) {
                        Log.w(logTag, "SKIPPED: Subject with missing serverId. Data: $localSubject")
                        // This leaves only the lambda for the current item, so the remaining items
                        // are still processed.
                        return@processJsonArray
                    }

                    // ذخیره‌سازی با بررسی نسخه
                    if (subjectDao.insertOrUpdateWithVersionCheck(localSubject)) {
                        // IDs are collected only when the DAO reports that it wrote the row, so
                        // older or equal server versions are never confirmed.
                        syncedIds.add(serverId)
                        Log.i(logTag, "CONDITION MET: Inserting/Updating Subject with serverId=$serverId, version=${localSubject.version}")
                    } else {
                        Log.w(logTag, "SKIPPED: Subject with serverId=$serverId. Local version is not older.")
                    }
                },
                syncedIds = syncedIds,
                tag = logTag
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedIds")

            // ارسال تایید سینک
            if (syncedIds.isNotEmpty()) {
                val authToken = TokenManager.getToken(context).orEmpty()
                Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
                // Confirmation is sent once per run, for all written IDs together.
                sendSyncConfirmation(syncedIds, authToken)
            }

        } catch (e: Exception) {
            // Any exception reaching here, such as malformed JSON at the parse step, is logged and
            // swallowed, so the caller returns normally.
            Log.e(logTag, "FATAL ERROR in processSubjects: ${e.message}", e)
        }
    }
}

// تابع کمکی برای تبدیل JSON به SubjectEntity
fun JSONObject.toSubjectEntity(): SubjectEntity {
    // getInt and getString throw JSONException when a required key is missing. "deleted" defaults
    // to 0, and only 1 maps to true (2 gives false). needsSync is set to true for every parsed
    // row.
    return SubjectEntity(
        serverId = getInt("id"),
        name = getString("name"),
        gradeId = getInt("grade_id"),
        createdAt = getString("created_at"),
        updatedAt = getString("updated_at"),
        version = getInt("version"),
        deleted = optInt("deleted", 0) == 1,
        needsSync = true
    )
}
