/*
 * Takes a teacher-list JSON response from the server and merges it into the local teacher table on
 * the IO dispatcher. A response whose "success" flag is absent or false stops before any database
 * work. Otherwise each teacher is converted to an entity marked as synced and compared by version
 * with the local row that has the same server id. The server's "server_time" is stored under the
 * "ProcessTeachersForAdminUpdateTime" preference key, and the collected server ids are then sent
 * back as a sync confirmation.
 */
package ir.melvetia.myapplication.sync.admin.proccess

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.adminPanel.toTeacherEntityFotAdmin
import ir.melvetia.myapplication.sync.util.logJsonStructure
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject

 suspend fun ProcessTeachersForAdmin(jsonResponse: String, context: Context) {
    withContext(Dispatchers.IO) {
        try {
            Log.d("ProcessAttendances", "شروع پردازش JSON")

            val jsonObject = JSONObject(jsonResponse)

            val sharedPref = SharedPrefsHelper(context)
            // getString throws when "server_time" is absent, and that happens before the success
            // check, so such a response ends in the outer catch.
            val serverTime = jsonObject.getString("server_time")

            // Only logs the previously stored sync time; nothing below reads it.
            Log.d("ProcessTeachersForAdminUpdateTime",sharedPref.getString("ProcessTeachersForAdminUpdateTime"))

            Log.d("ProcessAttendances", "ساخت JSONObject انجام شد")
            logJsonStructure(jsonResponse)
            // optBoolean treats a missing or non-boolean "success" as false.
            val success = jsonObject.optBoolean("success", false)
            if (!success) {
                Log.e("ProcessAttendances", "پاسخ ناموفق از سرور")
                // Leaves only the withContext block, so the function returns normally without
                // touching the database or preferences.
                return@withContext
            }

            Log.d("ProcessAttendances", "پاسخ موفق از سرور دریافت شد")

            val teacherObject = jsonObject.optJSONArray("teachers")

            if (teacherObject != null) {
                Log.d("API_DEBUG", "تعداد رکوردهای حضور و غیاب: ${teacherObject.length()}")
                // This loop only logs each entry and changes nothing; a non-object entry is passed
                // over here.
                for (i in 0 until teacherObject.length()) {
                    val teacherJson = teacherObject.optJSONObject(i)
                    if (teacherJson != null) {
                        Log.d("API_DEBUG", "Student ID: ${teacherJson.optString("student_id")}")
                    }
                }
            } else {
                Log.e("API_DEBUG", "آرایه attendance در پاسخ سرور یافت نشد یا null است.")
            }

            Log.d("ProcessAttendances", "teacherObject = $teacherObject")

            val teacherDao = AppDatabase.getDatabase(context).teacherDao()
            Log.d("ProcessAttendances", "دریافت Dao انجام شد")

            // Teachers that were processed and must be confirmed to the server
            val syncedIds = mutableListOf<Int>()

            // The formatted time is only logged and is not written anywhere.
            val currentTime = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
            ).format(Date())
            Log.d("ProcessAttendances", "currentTime = $currentTime")

            // A missing "teachers" array makes this throw, so no teacher is saved or confirmed,
            // and the server time is not stored.
            processJsonArray(
                jsonArray = teacherObject!!,
                parseItem = { teacher ->
                    teacher
                        .toTeacherEntityFotAdmin()
                        .copy(isSynced = true)
                },
                insertOrUpdate = { teacher ->
                    runBlocking {
                        // Each write finishes before this call returns, and its exceptions reach
                        // processJsonArray's per-item catch, so that id is not confirmed. A null
                        // serverId is looked up as -1.
                        val teacherFromDb =
                            teacherDao.getByServerId(
                                (teacher.serverId
                                    ?: -1)
                            )
                        // Only overwrite when the server copy has a newer version
                        if (teacherFromDb != null && teacher.version <= teacherFromDb.version) {
                            Log.d(
                                "teacherTag",
                                "Skipped teacher with id=${teacher.serverId}, local version is newer or equal."
                            )
                        } else {
                            // The local primary key is copied onto the server copy, or 0 when no
                            // local row matched. For example, with local version 3, server version
                            // 3 is skipped, while server version 4 is written with the local row's
                            // id.
                            teacherDao.insertOrUpdateTeacher(teacher.copy(id = teacherFromDb?.id ?: 0))
                            Log.d(
                                "teacherTag",
                                "Inserted/Updated teacher with id=${teacher.serverId}"
                            )
                        }
                    }
                },
                syncedIds = syncedIds,
                tag = "teacherTag"
            )
            // The time is saved only when every teacher was stored.
            if (syncedIds.size == teacherObject.length()) sharedPref.saveString("ProcessTeachersForAdminUpdateTime", serverTime)

            Log.d("ProcessAttendances", "قبل از بررسی syncedIds.isNotEmpty")
            // Ids are confirmed even when some teachers failed. With 5 teachers and 4 stored,
            // those 4 ids are confirmed but the sync time is not saved.
            if (syncedIds.isNotEmpty()) {
                Log.d("ProcessAttendances", "درحال ارسال تاییدیه به سرور")
                val token = TokenManager.getToken(context)
                // A missing token is sent as an empty string rather than skipping the
                // confirmation.
                val confirmSuccess = sendSyncConfirmation(syncedIds, token ?: "")

                // The confirmation result is only logged; a failed confirmation is not retried or
                // undone.
                Log.i("ProcessAttendances", "Sync confirm result: $confirmSuccess")
            }
            Log.d("ProcessAttendances", "پایان ProccessAttendances")

        } catch (e: Exception) {
            // Every exception stops here and only its message is logged, so the caller sees a
            // normal return even when processing failed.
            Log.e("StudentsSyncWorkerFromServer", "Error processing data: ${e.message}")
        }
    }
}
