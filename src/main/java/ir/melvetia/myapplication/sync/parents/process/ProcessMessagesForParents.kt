/*
 * Applies a parents' message sync payload to the local database and confirms it back to the
 * server. processMessagesForParents parses the response on the IO dispatcher and stores
 * server_time under a key built from logTag. It then walks the messages array with the reified
 * JSONArray.forEach helper. Each item becomes a message row through toMessageEntity, written only
 * when newer than the stored version, and a recipient row through toMessageRecipientEntity, keyed
 * to the user id read from the token. Ids of items that got through both writes without throwing
 * are sent with sendSyncConfirmation.
 */
package ir.melvetia.myapplication.sync.parents.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.MessageRecipientEntity
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.newSync.process.toMessageEntity
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processMessagesForParents(
    jsonResponse: String,
    context: Context,
    logTag: String
) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response for Messages received: $jsonResponse")
            val jsonObject = JSONObject(jsonResponse)

            val sharedPrefsHelper = SharedPrefsHelper(context)
            // For a logTag of "Messages" the key is "MessagesUpdateTime"; a missing or empty
            // server_time leaves the stored value untouched.
            val currentTimeKey = "${logTag}UpdateTime"
            val serverTime = jsonObject.optString("server_time")
            if (serverTime.isNotEmpty()) {
                sharedPrefsHelper.saveString(currentTimeKey, serverTime)
                Log.d(logTag, "Server time received: $serverTime. Saved for tag: $currentTimeKey")
            }

            val messagesArray = jsonObject.optJSONArray("messages") ?: JSONArray()

            // اطمینان از وجود آیتم در آرایه
            if (messagesArray.length() == 0) {
                Log.w(logTag, "Warning: 'messages' array is empty. Nothing to process.")
                // Returning here also skips the confirmation call, so nothing is confirmed for an
                // empty batch.
                return@withContext
            }

            val database = AppDatabase.getDatabase(context)
            val messageDao = database.messageDao()
            val messageRecipientDao = database.MessageRecipientDao()

            // [مهم] برای والدین، ما شناسه آن‌ها را به عنوان گیرنده در نظر می‌گیریم. فرض می‌کنیم در توکن وجود دارد.
            // اگر id والد در توکن شما موجود نیست، باید آن را از جای دیگری دریافت کنید.
            val parentUserId = TokenManager.getTeacherIdFromToken(context).toString()
            // Collects server ids to confirm; an id is added whenever both writes for its item
            // finish, even when the message itself was skipped as not newer.
            val syncedIds = mutableListOf<Int>()

            // The cast inside forEach runs before this per-item try, so an element that is not a
            // JSONObject throws to the outer catch, stops the loop and sends no confirmation.
            messagesArray.forEach<JSONObject> { item ->
                try {
                    val messageId = item.getInt("id")
                    val messageEntity = item.toMessageEntity()
                    val existingMessage = messageDao.getByServerId(messageId)

                    // بررسی شرط اصلی
                    if (existingMessage == null || messageEntity.version > (existingMessage.version)) {
                        // Example: stored version 3 and incoming 4 writes the row; incoming 3 or
                        // lower is skipped.
                        messageDao.insertOrUpdateWithVersionCheck(messageEntity)
                        Log.i(logTag, "Processed Message with serverId=$messageId")
                    } else {
                        Log.w(logTag, "SKIPPED Message with serverId=$messageId. Local version (${existingMessage.version}) is not older.")
                    }

                    // The recipient row is written whatever the version outcome above.
                    val recipientEntity = item.toMessageRecipientEntity(parentUserId)
                    messageRecipientDao.insertOrUpdateWithVersionCheck(recipientEntity)
                    Log.i(logTag, "Processed Recipient for messageId=$messageId (Parent ID: $parentUserId)")

                    syncedIds.add(messageId)
                } catch (e: Exception) {
                    // A failure here drops only this item; its id is not added, so it stays
                    // unconfirmed.
                    Log.e(logTag, "Error processing a single message item: $item", e)
                }
            }

            if (syncedIds.isNotEmpty()) {
                // A missing token is sent as an empty string.
                val token = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${syncedIds.size} items.")
                sendSyncConfirmation(syncedIds, token)
            }

        } catch (e: Exception) {
            Log.e(logTag, "FATAL ERROR in processMessagesForParents: ${e.message}", e)
        }
    }
}

/**
 * Maps an item to the recipient row for the given user: is_read of exactly 1 becomes true, any
 * other or absent value false; read_at becomes null when absent or JSON null, since isNull covers
 * both cases. getInt("id") throws when id is missing.
 */
fun JSONObject.toMessageRecipientEntity(currentUserId: String): MessageRecipientEntity {
    return MessageRecipientEntity(
        messageId = this.getInt("id"),
        recipientUserId = currentUserId, // اینجا شناسه والد قرار می‌گیرد
        isRead = this.optInt("is_read", 0) == 1,
        readAt = if (this.isNull("read_at")) null else this.getString("read_at")
    )
}

/**
 * Same mapping as toMessageRecipientEntity, field for field.
 */
fun JSONObject.toMessageRecipientEntityParents(currentUserId: String): MessageRecipientEntity {
    return MessageRecipientEntity(
        messageId = this.getInt("id"),
        recipientUserId = currentUserId, // اینجا شناسه والد قرار می‌گیرد
        isRead = this.optInt("is_read", 0) == 1,
        readAt = if (this.isNull("read_at")) null else this.getString("read_at")
    )
}

// هر عنصر آرایه را به نوع T تبدیل کرده و به action می‌دهد
inline fun <reified T> JSONArray.forEach(action: (T) -> Unit) {
    // Each element goes through a checked cast to the reified T, so a mismatched element throws
    // ClassCastException at its index and later elements are not visited.
    for (i in 0 until length()) {
        action(get(i) as T)
    }
}
