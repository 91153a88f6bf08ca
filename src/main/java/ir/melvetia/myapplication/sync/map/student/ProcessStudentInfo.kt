/*
 * Takes a raw server reply listing students on the IO dispatcher and stores each entry twice, once
 * as a student row and once as a user row, both marked synced. It stops early unless the status is
 * 200. Each element is handled in its own try block, so a bad entry is counted and skipped. Server
 * ids of the entries that were saved are then sent back through sendSyncConfirmation. An outer
 * catch logs parse and database exceptions instead of passing them to the caller.
 */
package ir.melvetia.myapplication.sync.map.student

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.TokenManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun processStudentInfo(jsonResponse: String, context: Context): Unit = withContext(Dispatchers.IO) {
    try {

        Log.d("stu0000001", "2")
        val responseJson = JSONObject(jsonResponse)
        Log.d("stu0000001", responseJson.toString())
        // A missing or non-integer "status" throws here and ends up in the outer catch, and
        // nothing is written.
        val status = responseJson.getInt("status")

        if (status !=200) {
            Log.e("StudentsSyncWorkerFromServer", "Server response indicates failure")
            return@withContext
        }

        // A reply with no "student" array also throws and is only logged.
        val response = responseJson.getJSONArray("student")

        val studentDao = AppDatabase.getDatabase(context).studentDao()
        val userDao = AppDatabase.getDatabase(context).usersDao()
        val processedIds = mutableListOf<Int>()
        val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

        var successCount = 0
        var errorCount = 0

        // Elements are numbered from 0. An exception at one index raises errorCount and the loop
        // goes on to the next index.
        for (i in 0 until response.length()) {
            try {
                Log.d("1000001023", "1")
                val studentJson = response.getJSONObject(i)
                Log.d("1000001023", studentJson.toString())

                val student = studentJson.toStudentsEntity2()

                val finalStudent = student.copy(
                    updatedAt = SessionEntity.getCurrentDateTimeString(),
                    isSynced = true
                )
                Log.d("10000010231", finalStudent.toString())
                // The student is upserted before the user. If the user mapping or upsert throws,
                // the student row stays saved, but its id is not confirmed and the entry counts as
                // an error.
                studentDao.insertOrUpdateStudents(finalStudent)
                val userentity = studentJson.toUsersEntity2()

                val finaluser = userentity.copy(
                    updatedAt = SessionEntity.getCurrentDateTimeString(),
                    isSynced = true
                )
                userDao.insertOrUpdateUsers(finaluser)
                Log.d("10000010231", finaluser.toString())
                // Only entries whose student row has a non-null serverId are added for
                // confirmation.
                finalStudent.serverId?.let { processedIds.add(it) }
                successCount++
                Log.d("StudentsSyncWorkerFromServer", "Saved class: ${finalStudent.fatherName} (ID: ${finalStudent.serverId})")
            } catch (e: Exception) {
                errorCount++
                Log.e("StudentsSyncWorkerFromServer", "Error processing class at index $i: ${e.message}")
            }
        }

        Log.i("StudentsSyncWorkerFromServer", "Process completed. Success: $successCount, Errors: $errorCount")

        if (processedIds.isNotEmpty()) {
            // A missing token is replaced by an empty string and the confirmation is still sent.
            val token = TokenManager.getToken(context)?:""

                val confirmSuccess = sendSyncConfirmation(processedIds,token)
                Log.i("StudentsSyncWorkerFromServer", "Sync confirm result: $confirmSuccess")

        }

    } catch (e: Exception) {
        Log.e("StudentsSyncWorkerFromServer", "Error processing classes: ${e.message}")
    }
}
