/*
 * Parses a server JSON list of students for the admin side, stores each student locally when its
 * version beats the stored copy, saves the server time as the last update point, and confirms the
 * synced ids to the server. The work runs on the IO dispatcher in a fixed order: check success,
 * then map and store each record through processJsonArray, then save the time only if every record
 * was counted, then send the confirmation. Any exception is logged and stops the remaining steps.
 */
package ir.melvetia.myapplication.sync.admin.proccess

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.adminPanel.toStudentsEntityForAdmin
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

suspend fun proccessStudentsForAdmin(jsonResponse: String, context: Context) {

    withContext(Dispatchers.IO) {
        try {

            Log.d("ProcessAttendances", "شروع پردازش JSON")

            val jsonObject = JSONObject(jsonResponse)


            var helper = SharedPrefsHelper(context)
            // If server_time is missing, getString throws, the catch below ends processing, and
            // nothing is saved. The time is stored only after every student has been stored.
            val serverTime = jsonObject.getString("server_time")
            // Logs the previously saved update time before it may be replaced further down.
            Log.d("proccessStudentsForAdminUpdateTime", helper.getString("proccessStudentsForAdminUpdateTime"))


            Log.d("ProcessAttendances", "ساخت JSONObject انجام شد")

            logJsonStructure(jsonResponse)

            // A missing success key counts as false, so the function returns before any write,
            // with no time saved and no confirmation sent.
            if (!jsonObject.optBoolean("success", false)) {
                Log.e("ProcessAttendances", "پاسخ ناموفق از سرور")
                return@withContext
            } else {
                Log.d("ProcessAttendances", "پاسخ موفق از سرور دریافت شد")
            }

            // optJSONArray gives null when the key is absent or not an array.
            var studentObject = jsonObject.optJSONArray("students")

            if (studentObject != null) {
                Log.d("API_DEBUG", "تعداد رکوردهای حضور و غیاب: ${studentObject.length()}")
                for (i in 0 until studentObject.length()) {
                    val record = studentObject.optJSONObject(i)
                    if (record != null) {
                        Log.d("API_DEBUG", "Student ID: ${record.optString("student_id")}")
                    }
                }
            } else {
                Log.e("API_DEBUG", "آرایه attendance در پاسخ سرور یافت نشد یا null است.")
            }

            Log.d("ProcessAttendances", "studentObject = $studentObject")
            val dao = AppDatabase.getDatabase(context).studentDao()
            Log.d("ProcessAttendances", "دریافت Dao انجام شد")
            val syncedIds = mutableListOf<Int>()

            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            Log.d("ProcessAttendances", "currentTime = $currentTime")

            // If students was null, the non-null assertion throws, the catch logs it, and nothing
            // is written. Each mapped entity is marked synced before the handler compares
            // versions.
            processJsonArray(
                studentObject!!,
                { it.toStudentsEntityForAdmin()
                    .copy(isSynced = true) },
                { student ->
                    // Each record is stored and waited for before the next one is handled
                    runBlocking {
                        // A student with no serverId is looked up under -1.
                        val existingStudent = dao.getByServerId(student.serverId ?: -1)
                        // An incoming version 5 against a stored 4 is written; 4 against 4 is
                        // skipped, as is any record whose local copy is newer.
                        if (existingStudent == null || student.version > existingStudent.version) {
                            // The copy carries the matched row's local id, or 0 when no row
                            // matched.
                            dao.insertOrUpdateStudents(student.copy(id = existingStudent?.id ?: 0))
                            Log.d("studentATTArray", "Inserted/Updated student with id=${student.serverId}")
                        } else {
                            Log.d("studentATTArray", "Skipped student with id=${student.serverId}, local version is newer or equal.")
                        }
                    }
                },
                syncedIds,
                "studentATTArray",
            )
            // With 10 records but only 9 ids, the saved update time keeps its previous value.
            if (syncedIds.size == studentObject.length()) helper.saveString("proccessStudentsForAdminUpdateTime", serverTime)

            Log.d("ProcessAttendances", "قبل از بررسی syncedIds.isNotEmpty")
            // All writes have finished by the time the confirmation is sent.
            if (syncedIds.isNotEmpty()) {
                Log.d("ProcessAttendances", "درحال ارسال تاییدیه به سرور")
                // A missing token is sent as an empty string.
                val syncResult = sendSyncConfirmation(syncedIds, TokenManager.getToken(context) ?: "")
                Log.i("ProcessAttendances", "Sync confirm result: $syncResult")
            }
            Log.d("ProcessAttendances", "پایان ProccessAttendances")

        } catch (e: Exception) {
            // Writes that finished before the failure stay in the database, and the later steps
            // are skipped.
            Log.e("StudentsSyncWorkerFromServer", "Error processing data: ${e.message}")
        }
    }
}
