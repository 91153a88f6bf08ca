/*
 * Parses a server response listing admin sessions and stores each session locally unless the local
 * copy has the same or a newer version. Control runs on the IO dispatcher: read and check the
 * response, log the sessions array, pass each item through processJsonArray with a parse lambda
 * and a store lambda, save the server time, then confirm to the server the ids gathered in
 * syncedIds. Any exception stops the run and is only logged, so callers never see a failure.
 */
package ir.melvetia.myapplication.sync.admin.proccess

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.adminPanel.toSessionForAdmin
import ir.melvetia.myapplication.sync.util.logJsonStructure
import ir.melvetia.myapplication.utils.safeStringToInt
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

suspend fun ProcessSessionsForAdmin(
    jsonResponse: String,
    context: Context
): Unit = withContext(Dispatchers.IO) {
    try {
        Log.d("ProcessAttendances", "شروع پردازش JSON")
        val jsonObject = JSONObject(jsonResponse)
        val sharedPrefsHelper = SharedPrefsHelper(context)
        // getString throws when server_time is absent, which jumps to the catch before anything is
        // stored or saved.
        val serverTime = jsonObject.getString("server_time")

        val currentTime = sharedPrefsHelper.getString("ProcessSessionsForAdminUpdateTime")
        Log.d("ProcessSessionsForAdminUpdateTime", currentTime ?: "")
        Log.d("ProcessAttendances", "ساخت JSONObject انجام شد")
        logJsonStructure(jsonResponse)

        // A missing success flag counts as failure; returning here leaves the database and the
        // saved update time untouched.
        val success = jsonObject.optBoolean("success", false)
        if (!success) {
            Log.e("ProcessAttendances", "پاسخ ناموفق از سرور")
            return@withContext
        }
        Log.d("ProcessAttendances", "پاسخ موفق از سرور دریافت شد")
        // optJSONArray yields null when the key is absent, and the loop below only logs each
        // item's student_id.
        val sessionsArray = jsonObject.optJSONArray("sessionAdmin")
        sessionsArray?.let {
            Log.d("API_DEBUG", "تعداد رکوردهای حضور و غیاب: ${it.length()}")
            for (i in 0 until it.length()) {
                val student = it.optJSONObject(i)
                if (student != null) {
                    Log.d("API_DEBUG", "Student ID: ${student.optString("student_id")}")
                }
            }
        } ?: Log.e("API_DEBUG", "آرایه attendance در پاسخ سرور یافت نشد یا null است.")

        Log.d("ProcessAttendances", "sessionsArray = $sessionsArray")
        val db = AppDatabase.getDatabase(context)
        val sessionDao = db.sessionDao()
        Log.d("ProcessAttendances", "دریافت Dao انجام شد")

        val syncedIds = mutableListOf<Int>()
        val logTag = "sessionAdmin1"

        val currentTimeLog = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        Log.d("ProcessAttendances", "currentTime = $currentTimeLog")

        // With no sessions array, the !! throws here, so the catch runs and the update time is not
        // saved.
        processJsonArray(
            sessionsArray!!,
            parseItem = { it.toSessionForAdmin().copy(isSynced = true) },
            insertOrUpdate = { sessionEntity ->
                // Stores the session unless the local copy has the same or a newer version
                runBlocking {
                    // Example: incoming serverId 15 at version 3 against a local row at version 3
                    // is skipped; at version 4 it is written under the local row's id so the row
                    // is replaced, not duplicated. A serverId that does not parse as an int finds
                    // no local row and is inserted under its own id.
                    val existingLocal = safeStringToInt(sessionEntity.serverId?.toString())?.let { sessionDao.getByServerId(it) }
                    if (existingLocal != null && sessionEntity.version <= existingLocal.version) {
                        Log.d(logTag, "Skipped session with id=${sessionEntity.serverId}, local version is newer or equal.")
                    } else {
                        sessionDao.insertOrUpdateSessionsClass(sessionEntity.copy(id = existingLocal?.id ?: sessionEntity.id))
                        Log.d(logTag, "Inserted/Updated session with id=${sessionEntity.serverId}")
                    }
                }
            },
            syncedIds = syncedIds,
            tag = logTag
        )
        // The time is saved only after the sessions have been handled.
        sharedPrefsHelper.saveString("ProcessSessionsForAdminUpdateTime", serverTime)

        Log.d("ProcessAttendances", "قبل از بررسی syncedIds.isNotEmpty")
        // No confirmation is sent when syncedIds is empty; a missing token is sent as an empty
        // string.
        if (syncedIds.isNotEmpty()) {
            Log.d("ProcessAttendances", "درحال ارسال تاییدیه به سرور")
            val userToken = TokenManager.getToken(context) ?: ""
            val confirmSuccess = sendSyncConfirmation(syncedIds,userToken)
            Log.i("ProcessAttendances", "Sync confirm result: $confirmSuccess")
        }

        Log.d("ProcessAttendances", "پایان ProccessAttendances")
    } catch (e: Exception) {
        // Errors are swallowed here, including JSON parse and database errors.
        Log.e("StudentsSyncWorkerFromServer", "Error processing data: ${e.message}")
    }
}
