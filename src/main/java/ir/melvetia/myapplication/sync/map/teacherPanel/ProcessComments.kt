/*
 * Merges a server JSON list of comments into the local comment table on the IO dispatcher,
 * matching rows by serverId. Each item becomes a comment entity. It is inserted when no local row
 * has that serverId. It replaces the local row when the incoming updatedAt is later or either time
 * fails to parse. Otherwise it is skipped. Every inserted or replaced serverId is then confirmed
 * to the server in one call. Errors are only logged and never thrown to the caller.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

suspend fun processComments(jsonResponse: String, context: Context) {
    withContext(Dispatchers.IO) {
        try {
            val jsonObject = JSONObject(jsonResponse)

            // A false flag returns before any database work. A missing "success" key throws and is
            // handled by the outer catch.
            if (!jsonObject.getBoolean("success")) {
                Log.e("SyncComments", "Server response indicates failure")
                return@withContext
            }

            val dataArray = jsonObject.getJSONArray("data")
            val commentDao = AppDatabase.getDatabase(context).commentDao()
            // Only ids that were actually written are collected, so skipped and failed items are
            // never confirmed to the server.
            val successfulServerIds = mutableListOf<Int>()

            var successCount = 0
            var updatedCount = 0
            var skippedCount = 0
            var errorCount = 0
            val currentDateTime =
                SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()
                ).format(Date())
            // پردازش هر آیتم در آرایه data
            for (i in 0 until dataArray.length()) {
                // The per-item try lets one malformed item count as an error while the loop moves
                // on to the next index.
                try {
                    val commentJson = dataArray.getJSONObject(i)
                    val comment = commentJson.toCommentsEntity()
                    val serverId = comment.serverId

                    // Without a serverId the item cannot be matched to a local row, so it is
                    // neither stored nor confirmed.
                    if (serverId == null) {
                        errorCount++
                        Log.e("SyncComments", "ServerId is null for a comment")
                        continue
                    }

                    // بررسی وجود کامنت با این serverId
                    val existingListComment = commentDao.getCommentByServerId(serverId)

                    // A null result and an empty list are both treated as having no local copy.
                    if (existingListComment.isNullOrEmpty()) {
                        commentDao.insertOrUpdateComments(
                            comment.copy(
                            )
                        )
                        successfulServerIds.add(serverId)
                        successCount++
                        Log.d("SyncComments", "Saved comment (ID: $serverId)")
                    } else {
                        val existingComment = existingListComment.firstOrNull()
                        if (existingComment == null) {
                            Log.w("SyncComments", "Local comment list is not empty but first element is null for serverId: $serverId")
                            continue
                        }
                        // For example, if the incoming time is one minute after the stored one,
                        // after() is true and the row is replaced. Equal times fall through to the
                        // skip branch.
                        val serverUpdatedAt = parseUpdatedAt(comment.updatedAt.toString())
                        val clientUpdatedAt = parseUpdatedAt(existingComment.updatedAt.toString())

                        // اگر یکی از تاریخ‌ها قابل تجزیه نباشد، کامنت به‌روزرسانی می‌شود
                        when {
                            // If either side fails to parse, the server copy wins, because the
                            // order of the two times cannot be known.
                            serverUpdatedAt == null || clientUpdatedAt == null ||
                                serverUpdatedAt.after(clientUpdatedAt) -> {
                                // The stored updatedAt keeps the server's value, so later syncs
                                // compare server times against server times.
                                commentDao.insertOrUpdateComments(comment)
                                successfulServerIds.add(serverId)
                                updatedCount++
                                Log.d("SyncComments", "Updated comment (ID: $serverId)")
                            }

                            else -> {
                                // Skipped ids stay out of successfulServerIds, so the server
                                // receives no confirmation for them.
                                skippedCount++
                                Log.d(
                                    "SyncComments",
                                    "Skipped comment (local newer or same, ID: $serverId)"
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // This also counts exceptions from the entity conversion and from the DAO
                    // calls, not only JSON access errors.
                    errorCount++
                    Log.e("SyncComments", "Error processing comment at index $i: ${e.message}")
                }
            }

            Log.i(
                "SyncComments",
                "Process completed. Success: $successCount, Updated: $updatedCount, Skipped: $skippedCount, Errors: $errorCount"
            )

            // ارسال تأیید همگام‌سازی به سرور در صورت وجود serverId های موفق
            if (successfulServerIds.isNotEmpty()) {
                // This runs once after the loop. A missing token is sent as an empty string
                // instead of skipping the call.
                val confirmResult = sendSyncConfirmation(successfulServerIds, TokenManager.getToken(context) ?: "")
                Log.i("SyncComments", "Sync confirm result: $confirmResult")
            }
        } catch (e: Exception) {
            // A failure before the confirmation step, such as a missing data array or a database
            // error, means no confirmation is sent for this response.
            Log.e("SyncComments", "Error processing comments: ${e.message}")
        }
    }
}
