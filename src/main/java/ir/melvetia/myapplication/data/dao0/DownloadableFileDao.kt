package ir.melvetia.myapplication.data.dao0

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.DownloadableFile
import kotlinx.coroutines.flow.Flow

/**
 * Status codes as the queries below use them: only 2 counts as downloaded, getFilesToDownload
 * picks up 0 and 4, getPendingDownloads picks up 1 and 4, and getPendingUrlsByFilter takes
 * anything above 0. Keep these sets in step when adding a status.
 */
@Dao
abstract class DownloadableFileDao {

    /**
     * Counts this parent's files with this role, whatever their status.
     */
    @Query("SELECT COUNT(*) FROM downloadable_files WHERE parent_record_id = :flashcardId AND file_role = :fileRole")
    abstract suspend fun exists(flashcardId: Int, fileRole: String): Int

    /**
     * REPLACE deletes any row that conflicts and inserts this one, so the stored localPath and
     * status are overwritten by the argument's values. Returns the new rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insert(file: DownloadableFile): Long

    /**
     * If no row has this id, nothing changes and no error is raised.
     */
    @Query("""
        UPDATE downloadable_files
        SET local_path = :newLocalPath, status = :newStatus
        WHERE id = :fileId
    """)
    abstract suspend fun updateFileStatusAndPath(fileId: Int, newLocalPath: String?, newStatus: Int)

    /**
     * به‌روزرسانی وضعیت و مسیر محلی یک فایل بر اساس آدرس سرور آن.
     */
    @Query("""
    UPDATE downloadable_files 
    SET local_path = :path, 
        status = :status 
    WHERE server_url = :url
""")
    abstract suspend fun updateFileStatusAndPathByUrl(url: String, path: String?, status: Int)

    /**
     * Same REPLACE rule as insert: each conflicting row is deleted and rewritten, losing its
     * download state.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAll(files: List<DownloadableFile>)

    /**
     * Matches on the primary key. A file with no stored row leaves the table unchanged.
     */
    @Update
    abstract suspend fun update(file: DownloadableFile)

    /**
     * Returns null when no row has this id. insertOrUpdateWithVersionCheck relies on that.
     */
    @Query("SELECT * FROM downloadable_files WHERE id = :id")
    abstract suspend fun getById(id: Int): DownloadableFile?

    /**
     * درج یک فایل جدید و مدیریت خطای یکتا (UNIQUE constraint).
     * در صورت تعارض، درج با خطا متوقف می‌شود (ABORT).
     */
    @Insert
    abstract suspend fun insertFile(file: DownloadableFile)

    /**
     * وضعیت دانلود یک فایل مشخص را با استفاده از LiveData دریافت می‌کند.
     * با توجه به استفاده از Projection، بازگشت نوع LiveData<FileStatusProjection> دقیق است.
     */
    @Query("SELECT status, local_path FROM downloadable_files WHERE id = :fileId")
    abstract fun getFileStatusById(fileId: Int): LiveData<FileStatusProjection>

    /**
     * لیستی از فایل‌هایی را که آماده برای دانلود هستند، برمی‌گرداند.
     */
    @Query("SELECT * FROM downloadable_files WHERE status = 0 ")
    abstract suspend fun getFilesToDownload(): List<DownloadableFile>

    // آمار کلی پیشرفت دانلود (تعداد کل و تعداد دانلودشده) برای همه فایل‌ها
    @Query("""
        SELECT 
            COUNT(*) as totalCount, 
            SUM(CASE 
                WHEN status = 2 THEN 1 
                WHEN status = 3 THEN 0
                ELSE 0 
            END) as completedCount 
        FROM downloadable_files
    """)
    abstract fun getDownloadProgressFlow2(): Flow<DownloadProgressStats>

    /**
     * لیستی از فایل‌ها را بر اساس شناسه رکورد پدر برمی‌گرداند.
     */
    @Query("SELECT * FROM downloadable_files WHERE parent_record_id = :parentId")
    abstract suspend fun getFilesForParent(parentId: Int): List<DownloadableFile>


    /**
     * آخرین نسخه فایل دانلودی از سرور را درج می‌کند یا به‌روزرسانی می‌نماید.
     * تنها در صورتی آپدیت می‌کند که ورژن سرور بزرگتر از ورژن لوکال باشد.
     * اگر یوآرال (فایل سرور) تغییر کرده باشد، آیتم جدید همان‌طور که هست ذخیره می‌شود.
     * اگر یوآرال ثابت باشد، سایر فیلدها به‌روزرسانی می‌شوند بدون اینکه وضعیت دانلود (مسیر و وضعیت) حذف شود.
     *
     * @param newItem آیتم حاوی اطلاعات جدید از سرور.
     * @return True اگر عملیات موفقیت‌آمیز بود و اطلاعات لوکال تغییر کرد، در غیر این صورت False.
     */
    @Transaction
    open suspend fun insertOrUpdateWithVersionCheck(newItem: DownloadableFile): Boolean {
        // The lookup is by id, not by serverUrl, so the same URL under a new id is treated as a
        // new file.
        val localItem = getById(newItem.id)

        // A first-seen item is stored exactly as given, including its own localPath and status.
        if (localItem == null) {
            // 1. اگر آیتم قبلاً وجود ندارد، آن را درج کن
            insert(newItem)
            // Runs inside the @Transaction, so the read and this write happen as one unit.
            return true
        }

        // 2. بررسی شرط اصلی (Insert OR Update on version > local.version)
        if (newItem.version > localItem.version) {

            // 3. تعیین مقادیر فیلدهای ثابت (localPath و status)
            val (finalLocalPath, finalStatus) = if (newItem.serverUrl != localItem.serverUrl) {
                // 3.1. آدرس فایل عوض شده:
                // مقادیر آیتم جدید بدون تغییر استفاده می‌شوند.
                Pair(
                    /*finalLocalPath=*/
                    newItem.localPath,
                    /*finalStatus=*/
                    newItem.status
                )
            } else {
                // 3.2. یوآرال تغییر نکرده:
                // مسیر و وضعیت دانلود موجود را حفظ کن.
                Pair(
                    /*finalLocalPath=*/
                    localItem.localPath,
                    /*finalStatus=*/
                    localItem.status
                )
            }

            // 4. ساختن آیتم نهایی برای آپدیت
            val itemToUpdate = newItem.copy(
                localPath = finalLocalPath,
                status = finalStatus
            )

            // 5. اجرای آپدیت در دیتابیس
            update(itemToUpdate)

            // Only a strictly greater version gets here. An equal version falls through to false,
            // even if other fields differ.
            return true
        }

        // اگر ورژن جدید بزرگتر نبود، هیچ عملیاتی انجام نمی‌شود (False)
        return false
    }

    /**
     * جریان (Flow) آمار دانلود فایل‌های فلش‌کارت‌های یک پایه، درس، فصل، بخش یا دسته را برمی‌گرداند.
     */
    @Query("""
        SELECT 
            COUNT(*) as totalCount,
            SUM(CASE WHEN status = 2 THEN 1 ELSE 0 END) as completedCount
        FROM downloadable_files 
        WHERE server_url IN (
            SELECT f.front_image_url FROM flashcards f 
            JOIN flashcard_decks d ON f.deck_id = d.server_id
            JOIN lessons l ON d.lesson_id = l.server_id
            JOIN chapters c ON l.chapter_id = c.server_id
            JOIN subjects s ON c.subject_id = s.server_id
            WHERE (:type = 'GRADE_ID' AND s.grade_id = :id) 
               OR (:type = 'SUBJECT_ID' AND s.server_id = :id)
               OR (:type = 'CHAPTER_ID' AND c.server_id = :id)
               OR (:type = 'LESSON_ID' AND l.server_id = :id)
               OR (:type = 'DECK_ID' AND d.server_id = :id)
            UNION
            SELECT f.front_audio_url FROM flashcards f JOIN flashcard_decks d ON f.deck_id = d.server_id JOIN lessons l ON d.lesson_id = l.server_id JOIN chapters c ON l.chapter_id = c.server_id JOIN subjects s ON c.subject_id = s.server_id
            WHERE (:type = 'GRADE_ID' AND s.grade_id = :id) OR (:type = 'SUBJECT_ID' AND s.server_id = :id) OR (:type = 'CHAPTER_ID' AND c.server_id = :id) OR (:type = 'LESSON_ID' AND l.server_id = :id) OR (:type = 'DECK_ID' AND d.server_id = :id)
            UNION
            SELECT f.back_image_url FROM flashcards f JOIN flashcard_decks d ON f.deck_id = d.server_id JOIN lessons l ON d.lesson_id = l.server_id JOIN chapters c ON l.chapter_id = c.server_id JOIN subjects s ON c.subject_id = s.server_id
            WHERE (:type = 'GRADE_ID' AND s.grade_id = :id) OR (:type = 'SUBJECT_ID' AND s.server_id = :id) OR (:type = 'CHAPTER_ID' AND c.server_id = :id) OR (:type = 'LESSON_ID' AND l.server_id = :id) OR (:type = 'DECK_ID' AND d.server_id = :id)
            UNION
            SELECT f.back_audio_url FROM flashcards f JOIN flashcard_decks d ON f.deck_id = d.server_id JOIN lessons l ON d.lesson_id = l.server_id JOIN chapters c ON l.chapter_id = c.server_id JOIN subjects s ON c.subject_id = s.server_id
            WHERE (:type = 'GRADE_ID' AND s.grade_id = :id) OR (:type = 'SUBJECT_ID' AND s.server_id = :id) OR (:type = 'CHAPTER_ID' AND c.server_id = :id) OR (:type = 'LESSON_ID' AND l.server_id = :id) OR (:type = 'DECK_ID' AND d.server_id = :id)
        )
    """)
    abstract fun getDownloadProgressFlow(type: String, id: Int): Flow<DownloadProgressStats>

    // آمار کلی پیشرفت دانلود (تعداد کل و تعداد دانلودشده) برای همه فایل‌ها
    @Query("""
        SELECT 
            COUNT(*) as totalCount, 
            SUM(CASE WHEN status = 2 THEN 1 ELSE 0 END) as completedCount 
        FROM downloadable_files
    """)
    abstract fun getDownloadProgressFlow(): Flow<DownloadProgressStats>


    /**
     * لیست URL های فایل‌های دانلودنشده (وضعیت 0 یا 3) فلش‌کارت‌های یک پایه، درس، فصل، بخش یا دسته را برمی‌گرداند.
     */
    @Query("""
        SELECT server_url FROM downloadable_files 
        WHERE (status = 0 OR status = 3)
        AND server_url IN (
            SELECT f.front_image_url FROM flashcards f 
            JOIN flashcard_decks d ON f.deck_id = d.server_id
            JOIN lessons l ON d.lesson_id = l.server_id
            JOIN chapters c ON l.chapter_id = c.server_id
            JOIN subjects s ON c.subject_id = s.server_id
            WHERE (:type = 'GRADE_ID' AND s.grade_id = :id) 
               OR (:type = 'SUBJECT_ID' AND s.server_id = :id)
               OR (:type = 'CHAPTER_ID' AND c.server_id = :id)
               OR (:type = 'LESSON_ID' AND l.server_id = :id)
               OR (:type = 'DECK_ID' AND d.server_id = :id)
            UNION
            SELECT f.front_audio_url FROM flashcards f JOIN flashcard_decks d ON f.deck_id = d.server_id JOIN lessons l ON d.lesson_id = l.server_id JOIN chapters c ON l.chapter_id = c.server_id JOIN subjects s ON c.subject_id = s.server_id
            WHERE (:type = 'GRADE_ID' AND s.grade_id = :id) OR (:type = 'SUBJECT_ID' AND s.server_id = :id) OR (:type = 'CHAPTER_ID' AND c.server_id = :id) OR (:type = 'LESSON_ID' AND l.server_id = :id) OR (:type = 'DECK_ID' AND d.server_id = :id)
            UNION
            SELECT f.back_image_url FROM flashcards f JOIN flashcard_decks d ON f.deck_id = d.server_id JOIN lessons l ON d.lesson_id = l.server_id JOIN chapters c ON l.chapter_id = c.server_id JOIN subjects s ON c.subject_id = s.server_id
            WHERE (:type = 'GRADE_ID' AND s.grade_id = :id) OR (:type = 'SUBJECT_ID' AND s.server_id = :id) OR (:type = 'CHAPTER_ID' AND c.server_id = :id) OR (:type = 'LESSON_ID' AND l.server_id = :id) OR (:type = 'DECK_ID' AND d.server_id = :id)
            UNION
            SELECT f.back_audio_url FROM flashcards f JOIN flashcard_decks d ON f.deck_id = d.server_id JOIN lessons l ON d.lesson_id = l.server_id JOIN chapters c ON l.chapter_id = c.server_id JOIN subjects s ON c.subject_id = s.server_id
            WHERE (:type = 'GRADE_ID' AND s.grade_id = :id) OR (:type = 'SUBJECT_ID' AND s.server_id = :id) OR (:type = 'CHAPTER_ID' AND c.server_id = :id) OR (:type = 'LESSON_ID' AND l.server_id = :id) OR (:type = 'DECK_ID' AND d.server_id = :id)
        )
    """)
    abstract suspend fun getPendingUrlsByFilter(type: String, id: Int): List<String>

    /**
     * لیست تمام فایل‌های حذف‌نشده‌ای که وضعیت آن‌ها 0 است
     */
    @Query("SELECT * FROM downloadable_files WHERE status = 0 AND deleted = 0")
    abstract suspend fun getPendingDownloads(): List<DownloadableFile>
}
