/*
 * Parses a server response of students for the teacher panel on the IO dispatcher and stores its
 * server_time in shared preferences. It then passes each JSON entry to processJsonArray, which
 * maps it to a Student marked as synced and writes it unless the local copy is as new. The ids
 * gathered in syncedItemsList are then confirmed to the server with the saved token. Any exception
 * is only logged.
 */
package ir.melvetia.myapplication.sync.teacher.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.Student
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.teacherPanel.ToStudentsEntityForTeacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun ProcessStudentsForTeacher(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "1")

            val jsonObject = JSONObject(jsonResponse)

            val sharedPrefs = SharedPrefsHelper(context)
            // The key is the log tag plus a suffix, so a tag of Students gives StudentsUpdateTime
            // and each tag keeps its own timestamp.
            val key = logTag + "UpdateTime"
            // getString throws if server_time is absent, which jumps to the catch before any
            // student is stored.
            sharedPrefs.saveString(key, jsonObject.getString("server_time"))
            Log.d(key, sharedPrefs.getString(key))

            Log.d(logTag, "2")

            // A missing students field yields an empty array instead of an error.
            val jsonArray = jsonObject.optJSONArray("students") ?: JSONArray()
            val studentDao = AppDatabase.getDatabase(context).studentDao()

            val syncedItemsList = mutableListOf<Int>()

            Log.d(logTag, "3")

            val studentsArrayTotal = jsonArray.length()
            Log.d(logTag, "number of students = $studentsArrayTotal")

            processJsonArray(
                jsonArray,
                { it.ToStudentsEntityForTeacher().copy(isSynced = true) },
                { entity ->
                    val existing = studentDao.getStudentByNationalCode(entity.nationalCode)
                    // Only a strictly higher incoming version wins: incoming 4 over local 3 is
                    // written, while 3 over 3 is skipped. A national code with no local row is
                    // always written.
                    if (existing != null && entity.version <= existing.version) {
                        Log.d(logTag, "Skipped user with username=${entity.nationalCode}, local version is newer or equal.")
                        return@processJsonArray  // نسخه محلی تازه‌تر است، عبور می‌کنیم
                    }

                    // افزودن یا بروزرسانی در دیتابیس
                    studentDao.insertOrUpdateStudents(entity)
                    Log.d(logTag, "Inserted/Updated user with username=${entity.nationalCode}")
                },
                syncedItemsList,
                "usersArray"
            )

            // With nothing collected, no confirmation request is made; the null is discarded as
            // the block's result.
            if (syncedItemsList.isEmpty()) return@withContext null

            val token = TokenManager.getToken(context) ?: ""
            val syncResult = sendSyncConfirmation(syncedItemsList, token)
            Log.i(logTag, "Sync confirm result: $syncResult")

        } catch (e: Exception) {
            Log.e(logTag, "Error processing data: ${e.message}")
        }

    }
}
