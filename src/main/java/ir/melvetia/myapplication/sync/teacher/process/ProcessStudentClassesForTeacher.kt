package ir.melvetia.myapplication.sync.teacher.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.teacherPanel.ToStudentClassesForTeacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun ProcessStudentClassessForTeacher(
    jsonResponse: String,
    context: Context,
    logTag: String
) {
    // Database, prefs and network work all run on the IO dispatcher.
    withContext(Dispatchers.IO) {
        try {
            // --- لاگ برای بررسی پاسخ خام سرور ---
            Log.d(logTag, "Full JSON Response received: $jsonResponse")
            Log.d(logTag, "1. Starting the process.")

            val jsonObject = JSONObject(jsonResponse)

            val helper = SharedPrefsHelper(context)
            val timeTag = logTag + "UpdateTime"
            // A response without server_time still overwrites the stored time, with "not_found".
            val timeValue = jsonObject.optString("server_time", "not_found")
            helper.saveString(timeTag, timeValue)
            // --- لاگ برای بررسی زمان دریافتی ---
            Log.d(logTag, "Server time received: $timeValue")
            Log.d(logTag, "SharedPrefs timeTag is: $timeTag, Saved time is: ${helper.getString(timeTag)}")

            // --- لاگ برای بررسی آرایه‌های دریافتی ---
            Log.d(logTag, "2. Extracting 'classes' JSONArray.")
            // A missing "studentClasses" array counts as empty, so the function returns early, but
            // only after the server time above has already been saved.
            val jsonArray = jsonObject.optJSONArray("studentClasses") ?: JSONArray()
            Log.d(logTag, "'classes' array found with ${jsonArray.length()} items.")

            // اگر هیچ کلاسی برای پردازش وجود نداشته باشد، از ادامه کار صرف نظر کن
            if (jsonArray.length() == 0) {
                Log.w(logTag, "Warning: 'classes' array is empty. Nothing to process.")
                return@withContext
            }

            val dao = AppDatabase.getDatabase(context).studentClassDao()
            val oSyncedIds = mutableListOf<Int>()

            // --- شروع پردازش آرایه کلاس‌ها ---
            Log.d(logTag, "3. Starting to process 'classes' array items.")
            // Each parsed class is marked isSynced = true. It is written only when no row has its
            // server id or its version is strictly higher; a missing row counts as version -1.
            // Equal or lower versions are skipped.
            processJsonArray(
                jsonArray = jsonArray,
                parseItem = { json ->
                    // --- لاگ برای بررسی آیتم قبل از پردازش ---
                    Log.d(logTag, "Parsing JSON object: $json")
                    val classEntity = json.ToStudentClassesForTeacher().copy(isSynced = true)
                    // --- لاگ برای بررسی خروجی تابع ToStudentClassesForTeacher ---
                    Log.d(logTag, "Parsed ClassEntity: $classEntity")
                    classEntity
                },
                insertOrUpdate = { classEntity ->
                    // --- لاگ برای بررسی هر کلاس پردازش شده ---
                    Log.d(logTag, "Processing insert/update for class ID: ${classEntity.id}, Name: ${classEntity.serverId}") // classEntity.id is server id

                    // بررسی وجود کلاس با همین شناسه در دیتابیس
                    val existingClass =
                        dao.getStudentClassByServerId(classEntity.serverId ?: -1)
                    Log.d(logTag, "Existing class in DB for id=${classEntity.id}: ${existingClass?.toString() ?: "Not Found"}")

                    val serverVersion = classEntity.version
                    val localVersion = existingClass?.version ?: -1

                    Log.d(logTag, "Comparing versions for class id=${classEntity.id}. New version: $serverVersion, Existing version: $localVersion")

                    if (existingClass == null || serverVersion > localVersion) {
                        // --- لاگ برای اطمینان از اجرای این بخش ---
                        Log.i(logTag, "CONDITION MET: Inserting/Updating class with id=${classEntity.id}, name=${classEntity.serverId}, version=$serverVersion")
                        dao.insertOrUpdateStudentsClass(classEntity.copy(id = existingClass?.id ?: 0))
                    } else {
                        // --- لاگ برای فهمیدن دلیل عدم ورود به شرط ---
                        Log.w(logTag, "SKIPPED: Class with id=${classEntity.id}, name=${classEntity.serverId}. Local version ($localVersion) is newer or equal to server version ($serverVersion).")
                    }
                },
                syncedIds = oSyncedIds,
                tag = "usersArray"
            )
            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $oSyncedIds")

            // ارسال تأییدیه همگام‌سازی به سرور
            // فقط در صورتی که موارد موفقیت آمیزی برای تأیید وجود داشته باشد
            if (oSyncedIds.isEmpty()) {
                // No confirmation request is sent unless processJsonArray leaves at least one id
                // in oSyncedIds.
                Log.d(logTag, "No new items were synced. Skipping sync confirmation.")
                return@withContext // از ادامه کار صرف نظر کن
            }

            // With no stored token, the confirmation is still sent, with an empty string.
            val token = TokenManager.getToken(context) ?: ""
            Log.d(logTag, "Sending sync confirmation for ${oSyncedIds.size} items.")

            val syncComplete = sendSyncConfirmation(
                oSyncedIds,
                token
            )

            // --- لاگ برای تأیید موفقیت‌آمیز بودن عملیات ---
            Log.i(logTag, "Sync confirm result: $syncComplete")

        } catch (e: Exception) {
            // Every exception is logged here and then passed on to the caller.
            Log.e(logTag, "FATAL ERROR in ProcessClassessForTeacher: ${e.message}", e)
            throw e
        }
    }
}
