/*
 * Imports a server list of teacher records into the local users table as teacher users. The JSON
 * is parsed and its success flag checked, then each entry of the teacher array is mapped to a user
 * entity and written by its own IO coroutine after a version check. Once all those writes are
 * awaited, the server time is stored only if the synced id count equals the array length. The
 * collected ids are then sent back as a sync confirmation using the stored token.
 */
package ir.melvetia.myapplication.sync.admin.proccess

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.adminPanel.toUserAsStudentsEntity
import ir.melvetia.myapplication.sync.util.logJsonStructure
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Writes the "teacherAsUser" records as teacher users, then stores the server time once every write
 * has finished and confirms their ids with the server. Every exception is caught and logged, so
 * callers never see a failure.
 */
suspend fun ProcessTeachersAsUserForAdmin(jsonResponse: String, context: Context) {
    withContext(Dispatchers.IO) {
        try {
            Log.d("ProcessAttendances", "شروع پردازش JSON")
            val response = JSONObject(jsonResponse)

            val sharedPrefsHelper = SharedPrefsHelper(context)
            // A missing "server_time" throws and ends processing here. The timestamp is saved only
            // after every write has finished.
            val serverTimeObject = response.getString("server_time")
            Log.d("ProcessTeachersAsUserForAdminUpdateTime", sharedPrefsHelper.getString("ProcessTeachersAsUserForAdminUpdateTime"))

            Log.d("ProcessAttendances", "ساخت JSONObject انجام شد")

            logJsonStructure(jsonResponse)

            // A missing or false "success" flag returns before any write, so neither the timestamp
            // nor a confirmation is produced.
            if (!response.optBoolean("success", false)) {
                Log.e("ProcessAttendances", "پاسخ ناموفق از سرور")
                return@withContext
            } else {
                Log.d("ProcessAttendances", "پاسخ موفق از سرور دریافت شد")
            }

            val teachersArray = response.optJSONArray("teacherAsUser")
            if (teachersArray != null) {
                Log.d("API_DEBUG", "تعداد رکوردهای حضور و غیاب: ${teachersArray.length()}")
                // This loop only logs each entry's "student_id" and changes nothing.
                for (i in 0 until teachersArray.length()) {
                    val record = teachersArray.optJSONObject(i)
                    if (record != null) {
                        Log.d("API_DEBUG", "Student ID: ${record.optString("student_id")}")
                    }
                }
            } else {
                Log.e("API_DEBUG", "آرایه attendance در پاسخ سرور یافت نشد یا null است.")
            }

            Log.d("ProcessAttendances", "teachersArray = $teachersArray")

            val userDao = AppDatabase.getDatabase(context).usersDao()

            Log.d("ProcessAttendances", "دریافت Dao انجام شد")

            val syncedIds = mutableListOf<Int>()
            val pendingWrites = mutableListOf<Deferred<Any?>>()
            // The formatted local time is only logged and not used afterwards.
            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            Log.d("ProcessAttendances", "currentTime = $currentTime")

            // If "teacherAsUser" is absent, the not-null assertion throws, and the catch below
            // ends processing with nothing written.
            processJsonArray(
                jsonArray = teachersArray!!,
                parseItem = { jsonObject -> jsonObject.toUserAsStudentsEntity().copy(userType = "TEACHER") }, // مپ‌کردن JSON به موجودیت
                insertOrUpdate = { newUser ->
                    // Only overwrite the local row when the server sends a newer version
                    pendingWrites.add(CoroutineScope(Dispatchers.IO).async {
                        // A null server id is looked up as -1.
                        val localTeacher = userDao.getByServerId(newUser.serverId ?: -1)
                        // Example: a local version of 3 with an incoming version of 4 is written,
                        // while an incoming 3 or 2 is skipped.
                        if (localTeacher == null || newUser.version > localTeacher.version) {
                            // Copying the local primary key points the write at the existing row,
                            // and 0 is used when no row exists.
                            userDao.insertOrUpdateUsers(newUser.copy(id = localTeacher?.id ?: 0))
                            Log.d("teacherAsUser", "Inserted/Updated user with id=${newUser.serverId}")
                        } else {
                            Log.d("teacherAsUser", "Skipped user with id=${newUser.serverId}, local version is newer or equal.")
                        }
                    })
                },
                syncedIds = syncedIds,
                tag = "teacherAsUser"
            )
            // Waits for every launched write, and if any of them threw, the exception is rethrown
            // here and the timestamp and confirmation are skipped.
            pendingWrites.awaitAll()
            // Example: with 5 array entries the time is saved only if syncedIds holds 5 ids, and
            // with 4 the stored value stays as it was.
            if (syncedIds.size == teachersArray.length()) sharedPrefsHelper.saveString("ProcessTeachersAsUserForAdminUpdateTime", serverTimeObject)

            Log.d("ProcessAttendances", "قبل از بررسی syncedIds.isNotEmpty")
            if (syncedIds.isNotEmpty()) {
                Log.d("ProcessAttendances", "درحال ارسال تاییدیه به سرور")
                // A missing token is sent as an empty string.
                val token = TokenManager.getToken(context) ?: ""
                val ok = sendSyncConfirmation(syncedIds,token)
                Log.i("ProcessAttendances", "Sync confirm result: $ok")
            }

            Log.d("ProcessAttendances", "پایان ProccessAttendances")
        } catch (e: Exception) {
            // Only the message is logged, and the stack trace is dropped.
            Log.e("StudentsSyncWorkerFromServer", "Error processing data: ${e.message}")
        }
    }
}
