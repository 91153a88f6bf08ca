/*
 * Parses a server JSON response of admin grades, stores each grade in the local database when it
 * is newer than the stored copy, and then reports the synced ids back to the server. Everything
 * runs on the IO dispatcher inside one try block, so any exception is logged and ends processing
 * without being rethrown. The response must have a true success flag and a server_time. Grades go
 * through processJsonArray with two lambdas: one maps a JSON item to an entity, and the other
 * applies the version check before writing. The server_time is saved only when syncedIds has one
 * entry per array element, and confirmation is sent only when that list is non-empty.
 */
package ir.melvetia.myapplication.sync.admin.proccess

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.adminPanel.toGradeEntityForAdmin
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
import org.json.JSONArray
import org.json.JSONObject

suspend fun ProcessGradesForAdmin(
    jsonResponse: String,
    context: Context
)
{
    withContext(Dispatchers.IO) {
        try {
            Log.d("ProcessAttendances", "شروع پردازش JSON")

            val jsonObject = JSONObject(jsonResponse)

            // 1) tarih ra begir
            val sharedPref = SharedPrefsHelper(context)
            // A missing "server_time" throws here and the catch below ends processing. The time is
            // stored only after every grade has been stored.
            val serverUpdateTime = jsonObject.getString("server_time" )
            val savedUpdateTime = sharedPref.getString("ProcessGradesForAdminUpdateTime")
            Log.d("ProcessGradesForAdminUpdateTime", savedUpdateTime)

            Log.d("ProcessAttendances", "ساخت JSONObject انجام شد")

            logJsonStructure(jsonResponse)

            // A missing or false success flag returns before any database write, so neither the
            // stored time nor any grade changes.
            if (!jsonObject.optBoolean("success", false)) {
                Log.e("ProcessAttendances", "پاسخ ناموفق از سرور")
                return@withContext
            }

            Log.d("ProcessAttendances", "پاسخ موفق از سرور دریافت شد")

            val gradesArray: JSONArray? = jsonObject.optJSONArray("gradesAdmin")
            // بررسی تعداد رکوردها
            if (gradesArray != null) {
                Log.d("API_DEBUG", "تعداد رکوردهای حضور و غیاب: ${gradesArray.length()}")
                // This loop only logs each item's student_id; grades are stored later through
                // processJsonArray.
                for (i in 0 until gradesArray.length()) {
                    val item = gradesArray.optJSONObject(i)
                    if (item != null) {
                        Log.d("API_DEBUG", "Student ID: ${item.optString("student_id")}")
                    }
                }
            } else {
                Log.e("API_DEBUG", "آرایه attendance در پاسخ سرور یافت نشد یا null است.")
            }


            Log.d("ProcessAttendances", "gradesArray = $gradesArray")

            val gradesDao = AppDatabase.getDatabase(context).gradeDao()

            Log.d("ProcessAttendances", "دریافت Dao انجام شد")

            val syncedIds = mutableListOf<Int>()

            Log.d(
                "ProcessAttendances",
                "currentTime = ${
                    SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault()
                    ).format(Date())
                }"
            )

            processJsonArray(
                jsonArray = gradesArray!!,
                parseItem = { json ->
                    json.toGradeEntityForAdmin().copy( isSynced = true)
                },
                insertOrUpdate = { newGrade ->
                    runBlocking {
                        // Each save finishes before the next item is processed, so confirmation
                        // is sent only after these writes complete. A null
                        // serverId is looked up as -1.
                        val existingAttendance = gradesDao.getByServerId(newGrade.serverId ?: -1)
                        // Example: with a stored grade at version 3, incoming versions 1 to 3 are
                        // skipped and version 4 is written; a grade with no stored match is always
                        // written.
                        if (existingAttendance != null && newGrade.version <= existingAttendance.version) {
                            Log.d(
                                "gradesAdmin",
                                "Skipped grade with id=${newGrade.serverId}, local version is newer or equal."
                            )
                            return@runBlocking
                        }
                        // The incoming grade takes the stored row's id, or 0 when no row exists,
                        // so insertOrUpdateGrades receives the existing local primary key for
                        // updates.
                        gradesDao.insertOrUpdateGrades(newGrade.copy(id = existingAttendance?.id ?: 0))
                        Log.d("gradesAdmin","Inserted/Updated grade with id=${newGrade.serverId}")
                    }
                },
                syncedIds = syncedIds,
                tag = "gradesAdmin"
            )
            // Example: 10 array items but only 9 synced ids leaves the previously stored time
            // unchanged.
            if (syncedIds.size == gradesArray.length()) sharedPref.saveString("ProcessGradesForAdminUpdateTime", serverUpdateTime)

            Log.d("ProcessAttendances", "قبل از بررسی syncedIds.isNotEmpty")
            if (syncedIds.isNotEmpty()) {
                Log.d("ProcessAttendances", "درحال ارسال تاییدیه به سرور")
                val authToken = TokenManager.getToken(context).orEmpty()
                val syncResult = sendSyncConfirmation(syncedIds, authToken)
                Log.i("ProcessAttendances", "Sync confirm result: $syncResult")
            }

            Log.d("ProcessAttendances", "پایان ProccessAttendances")
        } catch (e: Exception) {
            // Only the exception message is logged and the error is swallowed, so the caller gets
            // no signal that the run failed.
            Log.e("StudentsSyncWorkerFromServer", "Error processing data: ${e.message}")
        }
    }
}
