package ir.melvetia.myapplication.sync.newSync.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.FlashcardDeckEntity
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * پارسر و پردازشگر بسته‌های فلش‌کارت (FlashcardDecks) از JSON به پایگاه داده Room.
 *
 * @param jsonResponse رشته JSON دریافتی از سرور که باید حاوی کلید "flashcard_decks" باشد.
 * @param context کانتکست برنامه برای دسترسی به پایگاه داده و SharedPreferences.
 * @param logTag تگ لاگ که پیشوند کلید ذخیره زمان بروزرسانی در SharedPreferences هم هست.
 */
suspend fun processFlashcardDecks(jsonResponse: String, context: Context, logTag: String) {
    // اجرای عملیات در ترد ورودی/خروجی
    withContext(Dispatchers.IO) {
        try {
            // ۰. لاگ کردن کل پاسخ JSON دریافتی برای دیباگ
            Log.d(logTag, "Full JSON Response for FlashcardDecks received: $jsonResponse")
            Log.d(logTag, "1. Starting the process for FlashcardDecks.")

            val jsonObject = JSONObject(jsonResponse)

            // ۱. ذخیره زمان سرور
            val sharedPrefsHelper = SharedPrefsHelper(context)
            // The key is the log tag plus "UpdateTime", so a tag of "FlashcardDecks" stores under
            // "FlashcardDecksUpdateTime". Each caller's tag therefore keeps its own timestamp.
            val keyToSaveTime = "${logTag}UpdateTime"
            // optString returns an empty string when "server_time" is absent, so a stored time is
            // never overwritten with nothing.
            val serverTimestamp = jsonObject.optString("server_time")
            if (serverTimestamp.isNotEmpty()) {
                // The time is saved before any deck is parsed, so it stays stored even if the
                // array is empty or a later step throws.
                sharedPrefsHelper.saveString(keyToSaveTime, serverTimestamp)
                Log.d(logTag, "Server time received: $serverTimestamp. Saved for tag: $keyToSaveTime")
            }

            // ۲. خواندن مستقیم آرایه "flashcard_decks" از کلید ریشه JSON
            Log.d(logTag, "2. Extracting 'flashcard_decks' JSONArray.")
            // A missing or non-array "flashcard_decks" value is treated as an empty array instead
            // of failing.
            val flashcardDecksJsonArray = jsonObject.optJSONArray("flashcard_decks") ?: JSONArray()
            Log.d(logTag, "'flashcard_decks' array found with ${flashcardDecksJsonArray.length()} items.")

            // اگر آرایه خالی باشد، از ادامه اجرا خودداری می‌کنیم
            if (flashcardDecksJsonArray.length() == 0) {
                Log.w(logTag, "Warning: 'flashcard_decks' array is empty. Nothing to process.")
                // Leaving here also skips the sync confirmation, because there are no ids to send.
                return@withContext
            }

            // ۳. دسترسی به پایگاه داده و فرآیند ذخیره‌سازی
            val db = AppDatabase.getDatabase(context)
            val flashcardDeckDao = db.flashcardDeckDao()

            // لیستی برای جمع آوری شناسه‌های سرور بسته‌هایی که باید تایید همگام‌سازی شوند.
            val shouldBeConfirmedServerIds = mutableListOf<Int>()

            Log.d(logTag, "3. Starting to process 'flashcard_decks' array items.")

            // پردازش آرایه JSON و استفاده از تابع عمومی
            processJsonArray(
                jsonArray = flashcardDecksJsonArray,

                // jsonToEntityMapper: تبدیل JSONObject به FlashcardDeckEntity
                parseItem = { jsonObject ->
                    Log.d(logTag, "Parsing JSON object: $jsonObject")
                    // استفاده از تابع اکستنشن
                    jsonObject.toFlashcardDeckEntity().also {
                        Log.d(logTag, "Parsed FlashcardDeckEntity: $it")
                    }
                },

                // entityUpsertFunction: منطق به‌روزرسانی/درج پایگاه داده
                insertOrUpdate = { entity ->
                    val serverId = entity.serverId

                    if (serverId == null) {
                        Log.w(logTag, "SKIPPED: Deck with missing serverId. Data: $entity")
                        // This returns only from the upsert lambda for this one item. The deck is
                        // neither stored nor confirmed, and later items still run.
                        return@processJsonArray
                    }

                    // درج یا به‌روزرسانی با بررسی نسخه (Versioning)
                    val wasUpdated = flashcardDeckDao.insertOrUpdateWithVersionCheck(entity)

                    if (wasUpdated) {
                        // Only decks the DAO reports as written are confirmed. A local copy that
                        // is equal or newer is not confirmed.
                        shouldBeConfirmedServerIds.add(serverId)
                        Log.i(logTag, "CONDITION MET: Inserting/Updating Deck with serverId=$serverId, version=${entity.version}")
                    } else {
                        Log.w(logTag, "SKIPPED: Deck with serverId=$serverId. Local version is not older.")
                    }
                },
                syncedIds = shouldBeConfirmedServerIds,
                tag = logTag
            )

            Log.d(logTag, "Finished processing array. Synced IDs to confirm: $shouldBeConfirmedServerIds")

            // ۴. ارسال تایید همگام‌سازی برای آیتم‌هایی که با نسخه جدیدتر به‌روز شدند.
            if (shouldBeConfirmedServerIds.isNotEmpty()) {
                val token = TokenManager.getToken(context)
                Log.d(logTag, "Sending sync confirmation for ${shouldBeConfirmedServerIds.size} items.")
                // A missing token is sent as an empty string rather than skipping the
                // confirmation.
                sendSyncConfirmation(shouldBeConfirmedServerIds, token ?: "")
            }

        } catch (e: Exception) {
            // Any failure, including malformed JSON, is only logged here, so the caller cannot
            // tell it from a successful run.
            Log.e(logTag, "FATAL ERROR in processFlashcardDecks: ${e.message}", e)
        }
    }
}

fun JSONObject.toFlashcardDeckEntity(): FlashcardDeckEntity {
    // getInt throws if "id" is absent or not numeric, so a deck without an id fails in the mapper.
    val serverId = getInt("id")

    return FlashcardDeckEntity(
        // فیلدهای اصلی (Core Fields)
        lesson_id = getInt("lesson_id"),
        deckType = getString("deck_type"),
        creatorUserId = getInt("creator_user_id"),
        created_at = getString("created_at"),
        updated_at = getString("updated_at"),

        // فیلدهای همگام‌سازی، نسخه‌بندی و نرم حذف (Sync/Version/Soft Delete Fields)
        // شناسه سرور به مقدار id مقداردهی می‌شود (Nullable Int?)
        serverId = serverId,
        // خواندن نسخه با مقدار پیش‌فرض ۱
        version = optInt("version", 1),
        // خواندن وضعیت حذف نرم از فیلد JSON
        deleted = optInt("deleted", 0) == 1,
        // مقداردهی حالت همگام‌سازی اولیه: داده‌های دریافتی از سرور، همیشه همگام‌سازی شده تلقی می‌شوند.
        isSynced = true
    )
}
