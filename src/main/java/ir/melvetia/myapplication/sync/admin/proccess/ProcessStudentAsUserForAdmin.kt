/*
 * Takes a server JSON response of students as users, writes each row into the local users table
 * and reports the stored ids back to the server. The response is parsed and its success flag
 * checked, then the rows are logged and handed to processJsonArray with a parser and a
 * version-checked write. The ids collected in syncedIds then decide two things: whether the server
 * time is saved, and which ids are confirmed.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Runs on the IO dispatcher and catches every exception, so the caller gets no sign of failure
 * beyond the log.
 */
suspend fun ProcessStudentAsUserForAdmin(jsonResponse: String, context: Context): Unit = withContext(Dispatchers.IO) {
    try {
        Log.d("ProcessAttendances", "شروع پردازش JSON")

        val jsonObject = JSONObject(jsonResponse)

        val helper = SharedPrefsHelper(context)
        // getString throws when "server_time" is absent, so such a response ends in the catch even
        // before the success check.
        val lastUpdateTime = jsonObject.getString("server_time")
        Log.d("ProcessStudentAsUserForAdminUpdateTime",  helper.getString("ProcessStudentAsUserForAdminUpdateTime"))

        Log.d("ProcessAttendances", "ساخت JSONObject انجام شد")
        logJsonStructure(jsonResponse)

        // A missing "success" key counts as failure.
        val success = jsonObject.optBoolean("success", false)
        if (!success) {
            Log.e("ProcessAttendances", "پاسخ ناموفق از سرور")
            return@withContext
        }
        Log.d("ProcessAttendances", "پاسخ موفق از سرور دریافت شد")

        // optJSONArray gives null when the key is absent or not an array; this block only logs.
        val studentsArray: JSONArray? = jsonObject.optJSONArray("studentsAsUser")
        if (studentsArray != null) {
            Log.d("API_DEBUG", "تعداد رکوردهای حضور و غیاب: ${studentsArray.length()}")
            for (i in 0 until studentsArray.length()) {
                // Entries that are not objects come back as null and are left out of this log.
                val item = studentsArray.optJSONObject(i)
                item?.let {
                    Log.d("API_DEBUG", "Student ID: ${it.optString("student_id")}")
                }
            }
        } else {
            Log.e("API_DEBUG", "آرایه attendance در پاسخ سرور یافت نشد یا null است.")
        }
        Log.d("ProcessAttendances", "studentsArray = $studentsArray")

        val db = AppDatabase.getDatabase(context)
        val usersDao = db.usersDao()
        Log.d("ProcessAttendances", "دریافت Dao انجام شد")

        val syncedIds = mutableListOf<Int>()
        // currentTime is only logged.
        val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        Log.d("ProcessAttendances", "currentTime = $currentTime")

        // If "studentsAsUser" is absent, the !! throws here and the catch logs it. Each row's
        // write completes before the next row is handled; a failing write drops only that row,
        // whose id is then not confirmed.
        processJsonArray(
            jsonArray = studentsArray!!,
            parseItem = { obj -> obj.toUserAsStudentsEntity().copy(isSynced = true) },
            insertOrUpdate = {newEntity ->
                runBlocking {
                    // A null serverId is looked up as -1.
                    val existing = usersDao.getByServerId(newEntity.serverId ?: -1)
                    // With local version 3, an incoming version 3 is skipped and version 4 is
                    // written.
                    if (existing != null && newEntity.version <= existing.version) {
                        Log.d("userAsStudentsArray", "Skipped user with id=${newEntity.serverId}, local version is newer or equal.")
                        return@runBlocking
                    }

                    // The existing local id is kept so the write replaces that row; the id is 0
                    // when no row was found.
                    usersDao.insertOrUpdateUsers(newEntity.copy(id = existing?.id ?: 0))
                    Log.d("userAsStudentsArray", "Inserted/Updated user with id=${newEntity.serverId}")
                }
            },
            syncedIds = syncedIds,
            tag = "userAsStudentsArray"
        )
        // The server time is saved only when every row was stored.
        if (syncedIds.size == studentsArray.length()) helper.saveString("ProcessStudentAsUserForAdminUpdateTime", lastUpdateTime)

        Log.d("ProcessAttendances", "قبل از بررسی syncedIds.isNotEmpty")
        // Unlike the saved time, the confirmation is sent for any non-empty subset of rows.
        if (syncedIds.isNotEmpty()) {
            Log.d("ProcessAttendances", "درحال ارسال تاییدیه به سرور")
            // Without a stored token, an empty string is sent.
            val token = TokenManager.getToken(context) ?: ""
            val result = sendSyncConfirmation(serverIds = syncedIds, token = token)
            Log.i("ProcessAttendances", "Sync confirm result: $result")
        }
        Log.d("ProcessAttendances", "پایان ProccessAttendances")

    } catch (e: Exception) {
        // Only the message is logged; the stack trace is not.
        Log.e("StudentsSyncWorkerFromServer", "Error processing data: ${e.message}")
    }
}
