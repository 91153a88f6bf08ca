/*
 * Parses a teacher sync response from the server, upserts each entry into the local teacher table,
 * and then confirms the saved server ids back to the server. Nothing is saved unless "success" is
 * true. Each element of "data" goes through toTeacherEntity, gets a fresh createdAt, is marked
 * synced and is written through teacherDao. One bad element is counted and logged, and the loop
 * moves on to the next. Malformed JSON, a missing key or a failing confirmation is caught by the
 * outer handler and only logged. All of the work runs on Dispatchers.IO.
 */
package ir.melvetia.myapplication.sync.map

import android.content.Context
import android.util.Log

import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.classSync.toTeacherEntity
import ir.melvetia.myapplication.utils.TokenManager

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

suspend fun processTeachers(jsonResponse: String, context: Context) {
    withContext(Dispatchers.IO) {
        try {
            val responseObject = JSONObject(jsonResponse)

            // Check if success is true
            if (!responseObject.getBoolean("success")) {
                Log.e("teacher1_mapTeachers", "Server response indicates failure")
                // This leaves only the withContext block, so no rows are written and no
                // confirmation is sent.
                return@withContext
            }

            // Extract data array
            val dataArray = responseObject.getJSONArray("data")
            val teacherDao = AppDatabase.getDatabase(context).teacherDao()
            // Only entities with a non-null serverId are added here, so a teacher without one is
            // still saved but is never confirmed.
            val successfullyProcessedIds = mutableListOf<Int>()

            val currentTime =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            var successCount = 0
            var errorCount = 0

            for (i in 0 until dataArray.length()) {
                // The per-element try keeps the loop going: if element 3 of 10 fails, the other
                // nine are still saved and confirmed.
                try {
                    val classJson = dataArray.getJSONObject(i)
                    val classEntity = classJson.toTeacherEntity().copy(
                        createdAt = SessionEntity.getCurrentDateTimeString(),
                        isSynced = true // Mark as synced since it's from server
                    )

                    // Save to Room database

                    teacherDao.insertOrUpdateTeacher(classEntity)

                    // Add to successfully processed list
                    classEntity.serverId?.let { successfullyProcessedIds.add(it) }

                    successCount++
                    Log.d("ClassSync", "Saved class: ${classEntity.firstName} (ID: ${classEntity.serverId})")



                } catch (e: Exception) {
                    errorCount++
                    Log.e("ClassSync", "Error processing class at index $i: ${e.message}")
                }
            }
            Log.i("ClassSync", "Process completed. Success: $successCount, Errors: $errorCount")
            // Send confirmation if we have successfully processed IDs
            if (successfullyProcessedIds.isNotEmpty()) {
                // A missing token becomes an empty string, and the confirmation is still sent with
                // it.
                val syncToken=TokenManager.getToken(context)?:""
                val syncConfirmResult = sendSyncConfirmation(successfullyProcessedIds,syncToken)
                Log.i("ClassSync", "Sync confirm result: $syncConfirmResult")
            }

        } catch (e: Exception) {
            // This also catches a JSONException from getBoolean or getJSONArray when "success" or
            // "data" is absent.
            Log.e("ClassSync", "Error processing classes: ${e.message}")
        }
    }
}
