/*
 * Imports the admin school list from a server JSON reply into the local database and confirms the
 * synced ids back to the server. The reply needs success true, a server_time and a schoolAdmin
 * array. Each entry becomes a school entity marked as synced and is written only when its version
 * beats the local row. The server_time is saved only when the count of synced ids matches the
 * entry count, and failures are logged in the catch and never reach the caller.
 */
package ir.melvetia.myapplication.sync.admin.proccess

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.adminPanel.toSchoolEntityForAdmin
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

suspend fun ProcessSchoolForAdmin(jsonResponse: String?, context: Context) {
    withContext(Dispatchers.IO) {
        try {
            Log.d("ProcessAttendances", "شروع پردازش JSON")
            val jsonObject = JSONObject(jsonResponse)

            val sharedPrefsHelper = SharedPrefsHelper(context)

            // A missing "server_time" key throws and ends in the catch below. The time is saved only
            // after every school has been stored.
            val serverTime = jsonObject.getString("server_time")

            // خواندن زمان ذخیره شده
            val lastUpdate = sharedPrefsHelper.getString("ProcessSchoolForAdminUpdateTime")
            Log.d("ProcessSchoolForAdminUpdateTime", lastUpdate)

            Log.d("ProcessAttendances", "ساخت JSONObject انجام شد")
            logJsonStructure(jsonResponse.orEmpty())
            // A reply without success true returns here, before any database write, so the saved
            // update time stays unchanged.
            if (!jsonObject.optBoolean("success", false)) {
                Log.e("ProcessAttendances", "پاسخ ناموفق از سرور")
                return@withContext
            }

            Log.d("ProcessAttendances", "پاسخ موفق از سرور دریافت شد")

            val schoolsArray = jsonObject.optJSONArray("schoolAdmin")
            if (schoolsArray != null) {
                Log.d("API_DEBUG", "تعداد رکوردهای حضور و غیاب: ${schoolsArray.length()}")
                // This loop only logs each entry and changes nothing.
                for (i in 0 until schoolsArray.length()) {
                    val attendance = schoolsArray.optJSONObject(i)
                    if (attendance != null) {
                        Log.d("API_DEBUG", "Student ID: ${attendance.optString("student_id")}")
                    }
                }
            } else {
                Log.e("API_DEBUG", "آرایه attendance در پاسخ سرور یافت نشد یا null است.")
            }

            Log.d("ProcessAttendances", "schoolsArray = $schoolsArray")

            val db = AppDatabase.getDatabase(context)
            val schoolDao = db.schoolDao()

            Log.d("ProcessAttendances", "دریافت Dao انجام شد")

            val syncedIds = mutableListOf<Int>()
            // The formatted local time is only logged and is not used for any write.
            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            Log.d("ProcessAttendances", "currentTime = $currentTime")

            // A missing schoolAdmin array makes the !! below throw, which ends in the catch with
            // nothing stored. The syncedIds list is handed to processJsonArray, and its size is
            // compared with the array length afterwards.
            processJsonArray(
                jsonArray = schoolsArray!!,
                parseItem = { it.toSchoolEntityForAdmin().copy(isSynced = true) },
                insertOrUpdate = { school ->
                    runBlocking {
                        // A school with no serverId is looked up under -1.
                        val existing = schoolDao.getByServerId(school.serverId ?: -1)
                        // Equal versions are skipped too. For example, with local version 3,
                        // incoming 3 is skipped and incoming 4 is written.
                        if (existing != null && school.version <= existing.version) {
                            Log.d("SchoolAdmin1", "Skipped school id=${school.serverId}, local version is newer or equal")

                        } else {
                            // The copy takes the primary key of the matched local row, or 0 when
                            // there is none.
                            schoolDao.insertOrUpdateSchool(school.copy(id = existing?.id ?: 0))
                            Log.d("SchoolAdmin1", "Inserted/Updated school id=${school.serverId}")
                        }
                    }
                },
                syncedIds = syncedIds,
                tag = "SchoolAdmin1"
            )
            // ذخیره زمان به‌روزرسانی سرور در SharedPreferences
            if (syncedIds.size == schoolsArray.length()) sharedPrefsHelper.saveString("ProcessSchoolForAdminUpdateTime", serverTime)

            Log.d("ProcessAttendances", "قبل از بررسی syncedIds.isNotEmpty")

            if (syncedIds.isNotEmpty()) {
                Log.d("ProcessAttendances", "درحال ارسال تاییدیه به سرور")
                // With no stored token, the confirmation is sent with an empty token.
                val token = TokenManager.getToken(context) ?: ""
                val confirmResult = sendSyncConfirmation(syncedIds, token)
                Log.i("ProcessAttendances", "Sync confirm result: $confirmResult")
            }

            Log.d("ProcessAttendances", "پایان ProccessAttendances")

        } catch (e: Exception) {
            // Any exception from parsing, the database or the confirmation call ends here. It is
            // only logged, so an error before the save leaves the old update time in place.
            Log.e("StudentsSyncWorkerFromServer", "Error processing data: ${e.message}")
        }
    }
}
