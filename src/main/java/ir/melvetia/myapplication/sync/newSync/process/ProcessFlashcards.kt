/*
 * Turns a server JSON response of flashcards into local database rows and reports the written ones
 * back to the server. processFlashcards parses the response and stores its server_time under a key
 * built from logTag. It then hands the flashcards array to processJsonArray, with
 * toFlashcardEntity as the parser and a version-checked DAO write as the store step. Each serverId
 * whose write returns true collects in flashcardsToSync, which is then sent to
 * sendSyncConfirmation. All work runs on Dispatchers.IO, and any exception is logged and
 * swallowed; unlike processLessons, the server time is saved before any item is processed.
 */
package ir.melvetia.myapplication.sync.newSync.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.FlashcardEntity
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun processFlashcards(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        try {
            Log.d(logTag, "Full JSON Response for Flashcards received: $jsonResponse")
            Log.d(logTag, "1. Starting the process for Flashcards.")

            val jsonObject = JSONObject(jsonResponse)
            val prefs = SharedPrefsHelper(context)
            // The key depends on logTag, so each tag keeps its own stored time; a tag "Flashcards"
            // gives "FlashcardsUpdateTime".
            val serverTimeKey = "${logTag}UpdateTime"

            // optString yields an empty string when the key is absent, and then nothing is stored;
            // a present time is saved here, so it is kept even if a later step throws.
            val serverTime = jsonObject.optString("server_time")
            if (serverTime.isNotEmpty()) {
                prefs.saveString(serverTimeKey, serverTime)
                Log.d(logTag, "Server time received: $serverTime. Saved for tag: $serverTimeKey")
            }

            // --- Flashcard Processing ---
            Log.d(logTag, "2. Extracting 'flashcards' JSONArray.")
            // A missing "flashcards" key, or one that does not hold an array, is treated as an
            // empty array rather than an error.
            val flashcardsJsonArray = jsonObject.optJSONArray("flashcards") ?: JSONArray()
            Log.d(logTag, "'flashcards' array found with ${flashcardsJsonArray.length()} items.")

            if (flashcardsJsonArray.length() == 0) {
                Log.w(logTag, "Warning: 'flashcards' array is empty. Nothing to process.")
                // Returning here skips the database and the confirmation call, but the server time
                // has already been saved above.
                return@withContext
            }

            val flashcardDao = AppDatabase.getDatabase(context).flashcardDao()
            // The insert lambda and processJsonArray share this list; the lambda adds server ids
            // only for rows the DAO reported as written.
            val flashcardsToSync = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'flashcards' array items.")

            processJsonArray(
                jsonArray = flashcardsJsonArray,
                parseItem = { json ->
                    Log.d(logTag, "Parsing JSON object: $json")
                    val entity = json.toFlashcardEntity()
                    Log.d(logTag, "Parsed FlashcardEntity: $entity")
                    entity
                },
                insertOrUpdate = { flashcard ->
                    val serverId = flashcard.serverId
                    if (serverId == null) {
                        Log.w(logTag, "SKIPPED: Flashcard with missing serverId. Data: $flashcard")
                        // This ends the handling of this item only; the card is neither written
                        // nor added to the confirmation list.
                        return@processJsonArray
                    }

                    val isInserted = flashcardDao.insertOrUpdateWithVersionCheck(flashcard)
                    if (isInserted) {
                        // Only a true result is confirmed, so a card the DAO declined stays
                        // unconfirmed.
                        flashcardsToSync.add(serverId)
                        Log.i(logTag, "CONDITION MET: Inserting/Updating Flashcard with serverId=$serverId, version=${flashcard.version}")
                    } else {
                        Log.w(logTag, "SKIPPED: Flashcard with serverId=$serverId. Local version is not older.")
                    }
                },
                syncedIds = flashcardsToSync,
                tag = logTag
            )
            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $flashcardsToSync")

            // When nothing was written, no confirmation request is sent.
            if (flashcardsToSync.isNotEmpty()) {
                val token = TokenManager.getToken(context) ?: ""
                Log.d(logTag, "Sending sync confirmation for ${flashcardsToSync.size} items.")
                sendSyncConfirmation(flashcardsToSync, token)
            }

        } catch (e: Exception) {
            // The exception is not rethrown, so malformed JSON or a failed write ends the function
            // quietly, and rows written before the failure remain.
            Log.e(logTag, "FATAL ERROR in processFlashcards: ${e.message}", e)
        }
    }
}

/**
 * Maps one flashcard JSON object to an entity that is marked as already synced. The keys id,
 * deck_id, created_at, updated_at and version are read with get calls, which throw JSONException
 * when a key is absent, so one incomplete item fails parsing. sort_order defaults to 0, and
 * deleted becomes true only for the value 1: a 2 or a missing key gives false. The text and URL
 * fields become null when their key is missing or holds JSON null.
 */
fun JSONObject.toFlashcardEntity(): FlashcardEntity {
    return FlashcardEntity(
        // id is left at its default value
        serverId = this.getInt("id"),
        deckId = this.getInt("deck_id"),
        sortOrder = this.optInt("sort_order", 0),
        frontText = if (this.isNull("front_text")) null else this.getString("front_text"),
        frontImageUrl = if (this.isNull("front_image_url")) null else this.getString("front_image_url"),
        frontAudioUrl = if (this.isNull("front_audio_url")) null else this.getString("front_audio_url"),
        backText = if (this.isNull("back_text")) null else this.getString("back_text"),
        backImageUrl = if (this.isNull("back_image_url")) null else this.getString("back_image_url"),
        backAudioUrl = if (this.isNull("back_audio_url")) null else this.getString("back_audio_url"),
        createdAt = this.getString("created_at"),
        updatedAt = this.getString("updated_at"),
        version = this.getInt("version"),
        deleted = this.optInt("deleted", 0) == 1,
        isSynced = true
    )
}
