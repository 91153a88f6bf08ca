/*
 * Parses a server JSON reply that lists a teacher's student-class records and saves each one to
 * the local database, marked as synced. It then sends the server IDs of the saved records back
 * through sendSyncConfirmation. All work runs on the IO dispatcher. Errors are logged and
 * swallowed, so callers get no signal of failure.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

suspend fun processStudentsClassesForTeacher(jsonResponse: String, context: Context): Unit = withContext(
    Dispatchers.IO) {
    try {
        val jsonObject = JSONObject(jsonResponse)
        val success = jsonObject.getBoolean("success")
        // When the "success" flag is false, nothing is written and no confirmation is sent.
        if (!success) {
            Log.e("StudentsClassesForTeacher", "Server response indicates failure")
            return@withContext
        }

        val dataArray = jsonObject.getJSONArray("data")
        val studentClassDao = AppDatabase.getDatabase(context).studentClassDao()
        val syncedClassIds = mutableListOf<Int>()

        val createdAtSaet: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        var processedCount = 0
        var errorCount = 0

        for (i in 0 until dataArray.length()) {
            // Each element has its own try block, so a bad entry is counted in errorCount and
            // skipped while the other entries are still saved.
            try {
                val classObject = dataArray.getJSONObject(i)

                // استفاده از studentClasseEntity
                val studentClass = classObject.studentClasseEntity()
                    .copy(
                        createdAt = SessionEntity.getCurrentDateTimeString(),
                        isSynced = true
                    )

                // ذخیره در دیتابیس
                studentClassDao.insertOrUpdateStudentsClass(studentClass)

                // Only records with a non-null serverId are confirmed; a record without one is
                // stored locally but never reported back.
                studentClass.serverId?.let { syncedClassIds.add(it) }
                processedCount++

                Log.d(
                    "StudentsClassesForTeacher",
                    "Saved class: ${studentClass.studentNationalCode} (ID: ${studentClass.serverId})"
                )

            } catch (e: Exception) {
                errorCount++
                Log.e("StudentsClassesForTeacher", "Error processing class at index $i: ${e.message}")
            }
        }

        Log.i("StudentsClassesForTeacher", "Process completed. Success: $processedCount, Errors: $errorCount")

        // If three entries arrive and one fails, two IDs are sent; if none were collected, the
        // confirmation call is skipped.
        if (syncedClassIds.isNotEmpty()) {
            val token = TokenManager.getToken(context) ?: ""
            val confirmResult = sendSyncConfirmation(syncedClassIds, token)
            Log.i("StudentsClassesForTeacher", "Sync confirm result: $confirmResult")
        }

    } catch (e: Exception) {
        // This outer catch handles a top-level parse error, such as a missing "data" array, and
        // any exception from the confirmation call.
        Log.e("StudentsClassesForTeacher", "Error processing classes: ${e.message}")
    }
}
