/*
 * Parses a server response of student grades on the IO dispatcher and saves its server time under
 * a preferences key built from the log tag. It then stores each grade that is newer than the local
 * copy. processJsonArray receives the grades array, a parser, an insert-or-update step and the
 * syncedIds list. Whatever ids end up in that list afterwards are sent back through
 * sendSyncConfirmation with the stored token. Exceptions are logged and rethrown to the caller.
 */
package ir.melvetia.myapplication.sync.students.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.student.toGradeEntityForStudent
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processGradesForStudents(jsonResponse: String, context: Context, logTag: String) {
    // The preferences, database and network work all run inside this IO block, and the function
    // suspends until the block finishes or throws.
    withContext(Dispatchers.IO) {
        try {
            //  لاگ برای دیدن پاسخ کامل سرور
            Log.d(logTag, "Full JSON Response received: $jsonResponse")
            Log.d(logTag, "1. Starting the process.")

            val jsonObject = JSONObject(jsonResponse)
            val sharedPrefsHelper = SharedPrefsHelper(context)

            // The key is the tag plus "UpdateTime", so a tag of "Grades" gives "GradesUpdateTime"
            // and each caller tag keeps its own timestamp.
            val localTimeTag = logTag + "UpdateTime"

            // When server_time is absent, the literal "not_found" is saved. Saving happens before
            // the grades check, so even an empty response overwrites the stored time.
            val serverTime = jsonObject.optString("server_time", "not_found")
            sharedPrefsHelper.saveString(localTimeTag, serverTime)
            // لاگ برای دیدن زمان دریافتی از سرور
            Log.d(logTag, "Server time received: $serverTime")
            //  لاگ برای تایید ذخیره شدن زمان در SharedPreferences
            Log.d(logTag, "SharedPrefs timeTag is: $localTimeTag, Saved time is: ${sharedPrefsHelper.getString(localTimeTag)}")

            Log.d(logTag, "2. Extracting 'grades' JSONArray.")
            // A missing or non-array "grades" value becomes an empty array, which leads to the
            // early return below instead of an exception.
            val gradesArray = jsonObject.optJSONArray("grades") ?: JSONArray()
            Log.d(logTag, "'students' array found with ${gradesArray.length()} items.")

            // اگر آرایه نمرات خالی باشد، کاری برای انجام نیست.
            if(gradesArray.length() == 0) {
                Log.w(logTag, "Warning: 'grades' array is empty. Nothing to process.")
                // This leaves only the withContext block: no database is opened and no
                // confirmation is sent, but the server time is already saved.
                return@withContext
            }

            val  classDao = AppDatabase.getDatabase(context).gradeDao()
            // Collects the ids to confirm and is read only after processJsonArray returns, so its
            // contents decide whether confirmation is sent.
            val syncedIds = mutableListOf<Int>()
            Log.d(logTag, "3. Starting to process 'grades' array items.")

            processJsonArray(
                jsonArray = gradesArray,
                parseItem = { jsonObj ->
                    Log.d(logTag, "Parsing JSON object: $jsonObj")
                    val entity = jsonObj.toGradeEntityForStudent().copy(isSynced = true)
                    Log.d(logTag, "Parsed ClassEntity: $entity")
                    entity
                },
                insertOrUpdate = { entity ->
                    Log.d(logTag, "Processing insert/update for grades ID: ${entity.id}, Name: ${entity.classId}")

                    // لاگ برای بررسی وجود کلاس در دیتابیس محلی
                    val existingItem = classDao.getGrade(entity.studentId, entity.sessionNumber, entity.classId )
                    Log.d(logTag, "Existing class in DB for id=${entity.id}: ${existingItem ?: "Not Found"}")

                    val incomingVersion = entity.version
                    val localVersion = existingItem?.version ?: -1

                    // لاگ برای مقایسه دقیق نسخه‌ها
                    Log.d(logTag, "Comparing versions for class id=${entity.id}. New version: $incomingVersion, Existing version: $localVersion")

                    if (existingItem != null && incomingVersion <= localVersion) {
                        // لاگ هشدار در صورت ردشدن
                        Log.w(logTag, "SKIPPED: Class with id=${entity.id}, classId=${entity.classId}. Local version ($localVersion) is newer or equal to server version ($incomingVersion).")
                    }else{
                        // لاگ اطلاعاتی برای درج یا آپدیت
                        Log.i(logTag, "CONDITION MET: Inserting/Updating class with id=${entity.id}, name=${entity.classId}, version=$incomingVersion")
                        // A grade is written only when no local row matches its studentId,
                        // sessionNumber and classId, or when its version is higher. A missing row
                        // counts as version -1. For example, local 3 against incoming 3 is
                        // skipped, while incoming 4 is written.
                        classDao.insertGrade(entity)
                    }
                },
                syncedIds = syncedIds,
                tag = "usersArray"
            )
            Log.d(logTag, "Finished processing array. Synced IDs to confirm: ${syncedIds}")

            if (syncedIds.isNotEmpty()) {
                // Without a stored token, an empty string is passed to the confirmation call.
                val token = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
                // Only the ids gathered in syncedIds are confirmed; the result is logged and not
                // checked further.
                val syncConfirmResult = sendSyncConfirmation(syncedIds, token)
                // لاگ برای نتیجه تایید همگام‌سازی
                Log.i(logTag, "Sync confirm result: $syncConfirmResult")
            } else {
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
            }
        } catch (e: Exception) {
            // Every exception is logged here and then rethrown, so the caller sees the failure.
            Log.e(logTag, "FATAL ERROR in ProcessClassessForTeacher: ${e.message}", e)
            throw e
        }
    }
}
