/*
 * Parses a server JSON response that holds a "classes" array and stores each element locally
 * twice, as a class row and as a school row, both marked synced with the current time. Each
 * element is handled in its own try block, so a bad element is counted and logged while the rest
 * are still saved. A failure before the loop, such as unparsable JSON or a missing "classes" key,
 * ends the run and is only logged. Server ids of saved classes are collected and, if there are
 * any, sent back with the stored token as a sync confirmation.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.toClassEntity
import ir.melvetia.myapplication.sync.map.toSchoolEntity
import ir.melvetia.myapplication.utils.TokenManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Runs on the IO dispatcher, so database writes and the confirmation call stay off the caller's
 * thread.
 */
suspend fun processClassesAndschooslForTecher(jsonResponse: String, context: Context) {
    withContext<Unit>(Dispatchers.IO) {
        try {
            Log.e("teacher1_009", "9")
            val jsonObject = JSONObject(jsonResponse)
            // The success flag is only logged and does not gate processing, so a response with
            // success false is still stored.
            Log.e("teacher1_010", jsonObject.optBoolean("success", true).toString())

            val classesArray = jsonObject.getJSONArray("classes")
            Log.e("teacher1_011", classesArray.toString())

            val classDao = AppDatabase.getDatabase(context).classDao()
            val schoolDao = AppDatabase.getDatabase(context).schoolDao()

            var successCount = 0
            var errorCount = 0
            val serverIds = mutableListOf<Int>()
            val syncTimestamp = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
            ).format(Date())

            Log.e("classesArray.length()", classesArray.length().toString())

            for (i in 0 until classesArray.length()) {
                try {
                    val studentJson = classesArray.getJSONObject(i)

                    val classEntity = studentJson.toClassEntity()
                    // Overrides the parsed values so the local row counts as synced and records
                    // when it was written, formatted in the device's default locale.
                    val updatedClassEntity = classEntity.copy(
                        updatedAt = SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault()
                        ).format(Date()),
                        isSynced = true,
                    )

                    classDao.insertOrUpdateClass(updatedClassEntity)


                    // The same element is mapped a second time into a school entity. If this
                    // insert fails after the class insert succeeded, the class row stays saved,
                    // but the element is counted as an error and its id is never confirmed.
                    val schoolEntities = studentJson.toSchoolEntity()
                    val updateschoolEntities = schoolEntities.copy(
                        updatedAt = SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault()
                        ).format(Date()),
                        isSynced = true,
                    )
                    schoolDao.insertOrUpdateSchool(updateschoolEntities)

                    // A class without a server id is still saved but is left out of the
                    // confirmation.
                    if (updatedClassEntity.serverId != null) {
                        serverIds.add(updatedClassEntity.serverId)
                    }


                    successCount++
                    Log.d(
                        "StudentsSyncWorkerFromServer",
                        "Saved class: ${updatedClassEntity.gradeName} (ID: ${updatedClassEntity.serverId})"
                    )
                } catch (e: Exception) {
                    errorCount++
                    Log.e(
                        "StudentsSyncWorkerFromServer",
                        "Error processing class at index $i: ${e.message}"
                    )
                }
            }


            Log.i(
                "StudentsSyncWorkerFromServer",
                "Process completed. Success: $successCount, Errors: $errorCount"
            )


            // With an empty array or no server ids, no confirmation request is made.
            if (serverIds.isNotEmpty()) {

                val token = TokenManager.getToken(context)
                // A missing token is passed on as an empty string, so the confirmation call is
                // still made.
                val result = token.let { sendSyncConfirmation(serverIds, it ?: "") }
                Log.i("StudentsSyncWorkerFromServer", "Sync confirm result: $result")
            }

        } catch (e: Exception) {
            Log.e("StudentsSyncWorkerFromServer", "Error processing classes:101 ${e.message}")
        }
    }
}
