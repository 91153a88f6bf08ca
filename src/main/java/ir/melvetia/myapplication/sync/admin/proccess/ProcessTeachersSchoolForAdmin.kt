/*
 * Parses a server response of teacher–school records for the admin panel and stores them in the
 * local Room database, writing a record only when its version is newer than the stored one. The
 * work runs on the IO dispatcher, and the response must carry server_time and a true success flag.
 * Array items are mapped to entities flagged as synced and handed to processJsonArray along with a
 * list that collects synced ids. Those ids are sent back to the server as a confirmation.
 * server_time is saved as the last update time only when the number of ids matches the array
 * length.
 */
package ir.melvetia.myapplication.sync.admin.proccess

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.adminPanel.toTeacherSchoolEntityForAdmin
import ir.melvetia.myapplication.sync.util.logJsonStructure
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Any exception inside is caught and only logged, so the function returns normally and the caller
 * cannot tell a stored update from a failed one.
 */
suspend fun ProcessTeachersSchoolForAdmin(jsonResponse: String, context: Context) {
    withContext(Dispatchers.IO) {
        val TAG = "ProcessAttendances"
        try {
            Log.d(TAG, "شروع پردازش JSON")
            val jsonObject = JSONObject(jsonResponse)
            val sharedPrefsHelper = SharedPrefsHelper(context)

            // getString throws if server_time is absent, and the catch below then ends processing
            // before anything is stored. The time is saved only after every row has been stored.
            val server_time = jsonObject.getString("server_time")
            Log.d("ProcessTeachersSchoolForAdminUpdateTime",sharedPrefsHelper.getString("ProcessTeachersSchoolForAdminUpdateTime"))

            Log.d(TAG, "ساخت JSONObject انجام شد")
            logJsonStructure(jsonResponse)

            val success = jsonObject.optBoolean("success", false)
            if (!success) {
                Log.e(TAG, "پاسخ ناموفق از سرور")
                return@withContext
            }
            Log.d(TAG, "پاسخ موفق از سرور دریافت شد")

            // optJSONArray returns null when the key is missing. The non-null assertion at the
            // processJsonArray call then throws, and the catch ends processing with nothing
            // stored.
            val teachersSchoolArray = jsonObject.optJSONArray("teachersSchool")
            if (teachersSchoolArray != null) {
                Log.d("API_DEBUG", "تعداد رکوردهای حضور و غیاب: ${teachersSchoolArray.length()}")
                // This loop only logs each item's student_id and stores nothing.
                for (i in 0 until teachersSchoolArray.length()) {
                    val item = teachersSchoolArray.optJSONObject(i)

                    item?.let {
                        Log.d("API_DEBUG", "Student ID: ${it.optString("student_id")}")
                    }
                }
            } else {
                Log.e("API_DEBUG", "آرایه attendance در پاسخ سرور یافت نشد یا null است.")
            }

            Log.d(TAG, "teachersSchoolArray = $teachersSchoolArray")

            val db = AppDatabase.getDatabase(context)
            val dao = db.teacherSchoolDao()
            Log.d(TAG, "دریافت Dao انجام شد")

            val syncedIds = mutableListOf<Int>()

            // This local time is only logged, and the saved update time comes from server_time
            // instead.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val currentTime = dateFormat.format(Date())
            Log.d(TAG, "currentTime = $currentTime")

            processJsonArray(
                jsonArray = teachersSchoolArray!!,
                parseItem = { item ->
                    item.toTeacherSchoolEntityForAdmin().copy(isSynced = true)
                },
                insertOrUpdate = { newTeacherSchool ->
                    runBlocking {
                        // A null serverId is looked up as -1.
                        val existing = dao.getByServerId(newTeacherSchool.serverId ?: -1)
                        // Versions decide the write: with a stored version of 3, an incoming
                        // version 3 is skipped and an incoming version 4 is written.
                        if (existing != null && newTeacherSchool.version <= existing.version) {
                            Log.d("teacherSchoolTag", "Skipped teacherSchool with id=${newTeacherSchool.serverId}, local version is newer or equal.")
                            return@runBlocking // به صورت Coroutine از این عملیات خارج می‌شود
                        }
                        // Passing the stored row's id makes the insert target that row, and 0 is
                        // passed for records with no stored match.
                        dao.insertTeacherSchool(newTeacherSchool.copy(id = existing?.id ?: 0))
                        Log.d("teacherSchoolTag", "Inserted/Updated teacherSchool with id=${newTeacherSchool.serverId}")
                    }
                },
                syncedIds = syncedIds,
                tag = "teacherSchoolTag"
            )
            // For example, 10 array items with 10 synced ids save server_time, while 9 ids leave
            // the previous saved value unchanged.
            if (syncedIds.size == teachersSchoolArray.length()) sharedPrefsHelper.saveString("ProcessTeachersSchoolForAdminUpdateTime", server_time)

            Log.d(TAG, "قبل از بررسی syncedIds.isNotEmpty")
            // The confirmation is sent only when at least one id was collected, and its result is
            // only logged.
            if (syncedIds.isNotEmpty()) {
                Log.d(TAG, "درحال ارسال تاییدیه به سرور")

                val token = TokenManager.getToken(context) ?: ""
                val result = sendSyncConfirmation(syncedIds, token)
                Log.i(TAG, "Sync confirm result: $result")
            }
            Log.d(TAG, "پایان ProccessAttendances")

        } catch (e: Exception) {
            Log.e("StudentsSyncWorkerFromServer", "Error processing data: ${e.message}")
        }
    }
}
