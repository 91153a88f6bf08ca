package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.FlashcardDeckEntity
import kotlinx.coroutines.flow.Flow

/**
 * واسط دسترسی به داده‌های مجموعه‌های فلش‌کارت (FlashcardDecks).
 */
@Dao
interface FlashcardDeckDao {
    /**
     * جریان داده (Flow) برای دریافت لیست تمام مجموعه‌های فلش‌کارت عمومی.
     */
    @Query("SELECT * FROM flashcard_decks WHERE is_public = 1 AND deleted = 0 ORDER BY updated_at DESC")
    fun getAllPublicDecks(): Flow<List<FlashcardDeckEntity>>

    /**
     * واکشی یک مجموعه فلش‌کارت خاص با استفاده از شناسه محلی (ID).
     */
    @Query("SELECT * FROM flashcard_decks WHERE id = :id LIMIT 1")
    suspend fun getDeckById(id: Int): FlashcardDeckEntity?

    /**
     * درج یک مجموعه فلش‌کارت جدید.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(deck: FlashcardDeckEntity)

    /**
     * به‌روزرسانی یک مجموعه فلش‌کارت موجود.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(deck: FlashcardDeckEntity)

    // -----------------------------------------------------------------------------------------------------------
    // متدهای مدیریت سینک (Sync)
    // -----------------------------------------------------------------------------------------------------------

    /**
     * واکشی تمام مجموعه‌های فلش‌کارت ایجاد شده یا آپدیت شده توسط کاربر
     * که هنوز با سرور همگام نشده‌اند (isSynced = 0).
     */
    @Query("SELECT * FROM flashcard_decks WHERE is_synced = 0")
    suspend fun getUnsyncedDecks(): List<FlashcardDeckEntity>

    /**
     * علامت‌گذاری یک فلش‌کارت Deck محلی بر اساس شناسه محلی (localId) به عنوان همگام‌شده.
     * @param localId کلید اصلی (ID) رکورد محلی در جدول flashcard_decks.
     * @param serverId شناسه‌ای که سرور به این رکورد اختصاص داده است.
     * @param serverUpdatedAt زمان آخرین آپدیت، کپی شده از سرور (برای تطابق زمانی).
     */
    @Query("UPDATE flashcard_decks SET is_synced = 1, server_id = :serverId, updated_at = :serverUpdatedAt WHERE id = :localId")
    suspend fun markAsSynced(localId: Int, serverId: Int, serverUpdatedAt: String)

    /**
     * حذف نرم یک مجموعه فلش‌کارت (اعمال Soft Delete).
     * @param id شناسه رکورد محلی.
     */
    @Query("UPDATE flashcard_decks SET deleted = 1, is_synced = 0 WHERE id = :id")
    suspend fun markAsDeleted(id: Int)
    //-------------------------------------------------------------------------------
    // تابع کمکی برای جستجو بر اساس server_id
    @Query("SELECT * FROM flashcard_decks WHERE server_id = :serverId")
    fun getByServerId(serverId: Int): FlashcardDeckEntity?

    // درج تمام مجموعه‌های فلش‌کارت
    @Insert(onConflict = OnConflictStrategy.REPLACE) //“Upserts”
    suspend fun insertAll(decks: List<FlashcardDeckEntity>)

    /**
     * Not suspend, and it calls blocking DAO methods, so it runs entirely on the caller's thread.
     */
    fun insertOrUpdateWithVersionCheck(deck: FlashcardDeckEntity): Boolean {
        // A deck without a server id is skipped and reports false.
        val serverId = deck.serverId ?: return false

        // The match is by server_id, not by the deck's local id.
        val localItem = getByServerId(serverId)

        if (localItem == null) {
            // insert uses IGNORE: if the deck's id already belongs to a row, nothing is written,
            // yet true is still returned.
            insert(deck) // وجود نداشت: Insert
            return true
        }

        // An equal version is treated as already applied and skipped.
        if (deck.version > localItem.version) {
            // ورژن جدید بزرگتر: به‌روزرسانی با حفظ شناسه محلی
            val updatedItem = deck.copy(id = localItem.id)
            // @Update here uses REPLACE. If the new values collide with another row on a unique
            // constraint, that other row is deleted.
            update(updatedItem) // فقط در صورتی که جدول Primary Key داشته باشد

            return true
        } else {
            // ورژن قدیمی یا مساوی: Skip (نادیده گرفتن)
            return false
        }
    }
    //-----------------------------------------------------------------------------
}
