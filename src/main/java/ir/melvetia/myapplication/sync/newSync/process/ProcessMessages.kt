/*
 * Writes the messages from a server response into the local database and confirms them back to the
 * server. processMessages parses the JSON on the IO dispatcher and stores the server time. It then
 * walks the messages array, maps each object with the two mapper extensions and writes both rows
 * through their DAOs. The server ids of items that did not throw are sent in one confirmation call
 * at the end. Errors are logged and never rethrown.
 */
package ir.melvetia.myapplication.sync.newSync.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.MessageEntity
import ir.melvetia.myapplication.data.entity.MessageRecipientEntity
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processMessages(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response for Messages received: $jsonResponse")
            Log.d(logTag, "1. Starting the process for Messages.")

            val jsonObject = JSONObject(jsonResponse)
            val prefsHelper = SharedPrefsHelper(context)
            // The key includes the log tag, so each caller keeps its own last update time.
            // optString returns an empty string when server_time is absent, and then nothing is
            // saved.
            val prefsKey = "${logTag}UpdateTime"
            val serverTime = jsonObject.optString("server_time")
            if (serverTime.isNotEmpty()) {
                prefsHelper.saveString(prefsKey, serverTime)
                Log.d(logTag, "Server time received: $serverTime. Saved for tag: $prefsKey")
            }

            Log.d(logTag, "2. Extracting 'messages' JSONArray.")
            val messagesArray = jsonObject.optJSONArray("messages") ?: JSONArray()
            Log.d(logTag, "'messages' array found with ${messagesArray.length()} items.")

            if (messagesArray.length() == 0) {
                Log.w(logTag, "Warning: 'messages' array is empty. Nothing to process.")
                // Returning here also skips the confirmation call.
                return@withContext
            }

            val db = AppDatabase.getDatabase(context)
            val messageDao = db.messageDao()
            val recipientDao = db.MessageRecipientDao()

            val currentUserId = TokenManager.getTeacherIdFromToken(context)
            val syncedMessageIdsForConfirmation = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'messages' array items.")

            messagesArray.forEach<JSONObject> { messageJson ->
                try {
                    val serverId = messageJson.getInt("id")

                    val incomingEntity = messageJson.toMessageEntity()
                    val existingLocal = messageDao.getByServerId(serverId)

                    val newVersion = incomingEntity.version
                    // -1 is below any version, so a message with no local copy is always written.
                    // With local version 2, an incoming version 3 is written and an incoming
                    // version 2 is skipped.
                    val oldVersion = existingLocal?.version ?: -1

                    if (existingLocal == null || newVersion > oldVersion) {
                        messageDao.insertOrUpdateWithVersionCheck(incomingEntity)
                        Log.i(logTag, "Processed Message with serverId=$serverId, version=$newVersion")
                    } else {
                        Log.w(
                            logTag,
                            "SKIPPED Message with serverId=$serverId. Local version ($oldVersion) is not older.",
                        )
                    }

                    // This is reached whether or not the message was written, so a skipped message
                    // still gets its recipient row and is still confirmed. The user id goes
                    // through its string form, and a value that does not parse as a Long throws
                    // and drops only this item.
                    val recipientEntity = messageJson.toMessageRecipientEntity(currentUserId.toString().toLong())

                    recipientDao.insertOrUpdateWithVersionCheck(recipientEntity)
                    Log.i(logTag, "Processed Recipient for messageId=${serverId}")

                    syncedMessageIdsForConfirmation.add(serverId)
                } catch (e: Exception) {
                    Log.e(logTag, "Error processing a single message item: $messageJson", e)
                }
            }

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $syncedMessageIdsForConfirmation")

            if (syncedMessageIdsForConfirmation.isNotEmpty()) {
                // A missing token is sent as an empty string, and the call's result is not
                // checked.
                val authToken = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${syncedMessageIdsForConfirmation.size} items.")
                sendSyncConfirmation(syncedMessageIdsForConfirmation, authToken)
            }
        } catch (e: Exception) {
            Log.e(logTag, "FATAL ERROR in processMessages: ${e.message}", e)
        }
    }
}

/**
 * T is reified, so the cast is checked. An element that is not a T throws here, outside the
 * caller's per-item try, and in processMessages that ends the whole run.
 */
inline fun <reified T> JSONArray.forEach(action: (T) -> Unit) {
    for (i in 0 until length()) {
        action(get(i) as T)
    }
}

/**
 * getInt and getString throw when a required key is missing or has the wrong type, which fails
 * that item. version is the only optional field and defaults to 1.
 */
fun JSONObject.toMessageEntity(): MessageEntity =
    MessageEntity(
        serverId = getInt("id"),
        senderId = getInt("sender_id"),
        title = getString("title"),
        body = getString("body"),
        targetType = getString("target_type"),
        createdAt = getString("created_at"),
        updatedAt = getString("updated_at"),
        version = optInt("version", 1),
    )

/**
 * isRead is true only when is_read equals 1, and a missing is_read counts as 0. readAt is null
 * when read_at is missing or JSON null.
 */
fun JSONObject.toMessageRecipientEntity(currentUserId: Long): MessageRecipientEntity =
    MessageRecipientEntity(
        messageId = getInt("id"),
        recipientUserId = currentUserId.toString(),
        isRead = optInt("is_read", 0) == 1,
        readAt = if (isNull("read_at")) null else getString("read_at"),
    )
