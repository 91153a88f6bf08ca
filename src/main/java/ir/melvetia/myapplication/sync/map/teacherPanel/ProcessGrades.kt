/*
 * Merges a server's JSON list of grades into the local database, then confirms the stored grades
 * back to the server. processGrades runs on the IO dispatcher and turns each array item into an
 * entity with toGradeEntity. It inserts grades with no local row, overwrites existing ones only
 * when the server's updatedAt is later by parseUpdatedAt, and collects their server ids for
 * sendSyncConfirmation. A bad item is counted and logged while the loop goes on; any other failure
 * is logged and not rethrown to the caller.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.TokenManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun processGrades(jsonResponse: String, context: Context) {
    withContext<Unit>(Dispatchers.IO) {
        try {
            val json = JSONObject(jsonResponse)
            if (json.getBoolean("success")) {
                val gradesArray = json.getJSONArray("data")
                val db = AppDatabase.getDatabase(context)
                val syncedGradeIds = mutableListOf<Int>()
                val currentTimestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

                var successCount = 0
                var updatedCount = 0
                var skippedCount = 0
                var errorCount = 0

                for (i in 0 until gradesArray.length()) {
                    try {
                        val gradJson = gradesArray.getJSONObject(i)
                        val grade = gradJson.toGradeEntity()

                        // A grade without a serverId can be neither looked up nor confirmed, so it
                        // is counted as an error and not stored.
                        if (grade.serverId == null) {
                            errorCount++
                            Log.e("SyncGrades", "ServerId is null for a grade")
                            continue
                        }

                        val existingGrades = db.gradeDao().getGradeByServerId(grade.serverId)

                        // A grade with no local row is inserted as synced without any timestamp
                        // check.
                        if (existingGrades == null || existingGrades.isEmpty()) {
                            val gradeToSave = grade.copy(
                                isSynced = true
                            )
                            db.gradeDao().insertOrUpdateGrades(gradeToSave)
                            syncedGradeIds.add(grade.serverId)
                            successCount++
                            Log.d("SyncGrades", "Saved new grade (ID: ${grade.serverId})")
                        } else {
                            // When several local rows share the serverId, only the first one is
                            // compared.
                            val existingGrade = existingGrades.first()
                            val serverUpdatedAt = parseUpdatedAt(grade.updatedAt)
                            Log.d("1010101025",existingGrade.toString())
                            val localUpdatedAt = parseUpdatedAt(existingGrade.updatedAt)

                            Log.d("SyncGrades", "localUpdatedAt (ID: $localUpdatedAt)")
                            // A grade is skipped only when both times parse and the server's is
                            // not later, so equal times skip. If either time is missing or
                            // unparseable, the server copy overwrites the local one. A date-only
                            // value parses to midnight, so it counts as earlier than a local time
                            // later that same day.
                            if (serverUpdatedAt != null && localUpdatedAt != null && !serverUpdatedAt.after(localUpdatedAt)) {
                                skippedCount++
                                Log.d(
                                    "SyncGrades",
                                    "Skipped grade (local newer or same, ID: ${grade.serverId})"
                                )
                                continue
                            }

                            // The stored updatedAt keeps the server's value, so later comparisons
                            // weigh server times against server times.
                            val updatedGrade = grade.copy(
                                updatedAt = grade.updatedAt,
                                isSynced = true
                            )
                            db.gradeDao().insertOrUpdateGrades(updatedGrade)
                            syncedGradeIds.add(grade.serverId)
                            updatedCount++
                            Log.d("SyncGrades", "Updated grade (ID: ${grade.serverId})")
                        }
                    } catch (gradError: Exception) {
                        // Any exception for one item, including a JSON read error, is counted here
                        // so the rest of the array still gets processed.
                        errorCount++
                        Log.e(
                            "SyncGrades",
                            "Error processing grade at index $i: ${gradError.message}"
                        )
                    }
                }

                Log.i(
                    "SyncGrades",
                    "Process completed. Success: $successCount, Updated: $updatedCount, Skipped: $skippedCount, Errors: $errorCount"
                )

                // Only inserted or updated grades are confirmed; skipped ones are not.
                if (syncedGradeIds.isNotEmpty()) {
                    val token = TokenManager.getToken(context) ?: ""
                    val syncResult = sendSyncConfirmation(syncedGradeIds, token)
                    Log.i("SyncGrades", "Sync confirm result: $syncResult")
                }
            } else {
                Log.e("SyncGrades", "Server response indicates failure")
            }
        } catch (e: Exception) {
            // Malformed JSON, a missing success or data key and any exception from the
            // confirmation call all end here, so the caller cannot tell that the sync failed.
            Log.e("SyncGrades", "Error processing grades: ${e.message}")
        }
    }
}

/**
 * Returns null for null, empty or unparseable input, and callers treat null as "cannot compare".
 */
fun parseUpdatedAt(updatedAt: String?): Date? {
    if (updatedAt.isNullOrEmpty()) return null

    // The full pattern is tried first because SimpleDateFormat.parse may stop before the end of
    // the text. A date-only pattern tried first would read a full timestamp as midnight and drop
    // its time.
    val formats = listOf(
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    )

    for (format in formats) {
        try {
            // On a mismatch, parse throws a ParseException, which is caught so the next pattern is
            // tried.
            return format.parse(updatedAt)
        } catch (e: Exception) {
            continue
        }
    }

    Log.e("SyncGrades", "Error parsing updatedAt: Unparseable date: $updatedAt")
    return null
}
