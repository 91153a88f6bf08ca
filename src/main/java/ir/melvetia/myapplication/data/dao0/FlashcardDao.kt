package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.FlashcardEntity

/**
 * واسط داده (Dao) برای عملیات دیتابیس مربوط به جدول فلش‌کارت‌ها (FlashcardEntity).
 * شامل عملیات پایه CRUD و همچنین متدهای هماهنگ‌سازی ورژن (Version-Aware Upsert).
 */
@Dao
interface FlashcardDao {

    /**
     * درج یک فلش‌کارت جدید در دیتابیس.
     * در صورت وجود فلش‌کارت با شناسه تکراری، جایگزین می‌شود.
     */
    @Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    fun insert(flashcard: FlashcardEntity)

    /**
     * به‌روزرسانی یک فلش‌کارت موجود در دیتابیس.
     */
    @Update
    fun update(flashcard: FlashcardEntity)

    /**
     * Returns null when no flashcard has this server_id. Multiple matches map to the first row
     * only.
     */
    @Query("SELECT * FROM flashcards WHERE server_id = :serverId")
    fun getByServerId(serverId: Int): FlashcardEntity?

    /**
     * دریافت تمام فلش‌کارت‌ها.
     */
    @Query("SELECT * FROM flashcards")
    suspend fun getAllFlashcards(): List<FlashcardEntity>

    //region متدهای هماهنگ‌سازی با سرور (Server Sync Methods)

    /**
     * منطق مدیریت ورژن (Version-Aware Upsert Logic).
     * * منطق اصلی:
     * 1. اگر فلش‌کارتی با این server_id وجود نداشت $\rightarrow$ Insert می‌شود.
     * 2. اگر ورژن سرور ($\text{test.version} > \text{local.version}$) $\rightarrow$ Update (جایگزینی کامل فلش‌کارت با حفظ شناسه محلی) می‌شود.
     * 3. اگر ورژن تغییر نکرده است ($\text{test.version} \le \text{local.version}$) یا server_id وجود ندارد $\rightarrow$ Skip می‌شود (هیچ عملیاتی انجام نمی‌شود).
     *
     * @param flashcard آیتم فلش‌کارت جدیدی که از سرور دریافت شده و باید با دیتابیس همگام‌سازی شود.
     * @return True اگر عملیات Insert یا Update کامیاب شد، False در غیر این صورت (Skip شده).
     */
    @Transaction
    fun insertOrUpdateWithVersionCheck(flashcard: FlashcardEntity): Boolean {
        // Cards without a server id are never written and report false.
        val serverId = flashcard.serverId ?: return false

        // The lookup is by server_id, so the incoming card's local id is not used to find the
        // existing row.
        val localItem = getByServerId(serverId)

        // Runs inside @Transaction, so the lookup and the write are applied together.
        if (localItem == null) {
            // اگر وجود نداشت: جایگزین کردن (Update/Insert)
            insert(flashcard) // OnConflictStrategy.REPLACE در اینجا به عنوان Insert عمل می کند.
            // The card is inserted with its own id. Because of REPLACE, a row already holding that
            // id is deleted even if its server_id differs.
            return true
        }

        // مقایسه بر اساس ورژن
        // مقایسه فلش کارت: ورژن سرور ($\text{test.version}$) در مقابل ورژن محلی ($\text{local.version}$)
        if (flashcard.version > localItem.version) {
            // اگر ورژن جدید بزرگتر از ورژن محلی است $\rightarrow$ جایگزینی با نسخه جدید
            val updatedFlashcard=flashcard.copy(id = localItem.id)
            // The card carries the local row's id, so the existing row is overwritten in place
            // instead of a second row being added.
            update(updatedFlashcard) // از @Update استفاده می کنیم که PK را حفظ می کند
            // Only a strictly greater version is written. An equal version returns false below.
            return true
        } else {
            // اگر ورژن بزرگتر نبود (مساوی یا کوچکتر $\rightarrow$ Skip
            return false
        }
    }

    //endregion

    // --- عملیات پیدا کردن فایل‌های Flashcard برای مهاجرت/پردازش ---

    @Query("SELECT id AS parentRecordId, 'front_image' AS fileRole, front_image_url as serverUrl FROM flashcards WHERE front_image_url IS NOT NULL")
    suspend fun getFrontImageUrlsToMigrate(): List<DownloadableFileProjection>

    /**
     * One projection row per flashcard with a non-null URL. fileRole is a fixed literal and
     * parentRecordId is the local flashcard id. An empty-string URL still passes the IS NOT NULL
     * filter.
     */
    @Query("SELECT id AS parentRecordId, 'back_image' AS fileRole, back_image_url as serverUrl FROM flashcards WHERE back_image_url IS NOT NULL")
    suspend fun getBackImageUrlsToMigrate(): List<DownloadableFileProjection>

    /**
     * Same shape as the image queries, with role 'front_audio' taken from front_audio_url.
     */
    @Query("SELECT id AS parentRecordId, 'front_audio' AS fileRole, front_audio_url as serverUrl FROM flashcards WHERE front_audio_url IS NOT NULL")
    suspend fun getFrontAudioUrlsToMigrate(): List<DownloadableFileProjection>

    /**
     * Same shape, with role 'back_audio' taken from back_audio_url.
     */
    @Query("SELECT id AS parentRecordId, 'back_audio' AS fileRole, back_audio_url as serverUrl FROM flashcards WHERE back_audio_url IS NOT NULL")
    suspend fun getBackAudioUrlsToMigrate(): List<DownloadableFileProjection>
}
