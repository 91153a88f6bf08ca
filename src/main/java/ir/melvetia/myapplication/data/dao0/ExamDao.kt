package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.ExamEntity
import ir.melvetia.myapplication.model.ExamWithClassName
import ir.melvetia.myapplication.model.ExamWithClassName2
import kotlinx.coroutines.flow.Flow

/**
 * Exams have a local id and an optional server_id. Local edits and soft deletes reset is_synced so
 * that they are uploaded again.
 */
@Dao
interface ExamDao {

    /**
     * درج تمام آزمون‌های دریافت‌شده از سرور.
     * اگر آزمونی با همین شناسه وجود داشته باشد، اطلاعات آن بازنویسی می‌شود.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(exams: List<ExamEntity>)

    /**
     * درج یک آزمون جدید و بازگرداندن ID آن.
     */
    @Insert
    suspend fun insert(exam: ExamEntity): Long

    /**
     * Not suspend, so it blocks the calling thread. insertOrUpdate calls it from a coroutine.
     */
    @Update
    fun update(exam: ExamEntity)

    /**
     * Returns null when no exam carries this server_id. If several do, Room maps only the first
     * row.
     */
    @Query("SELECT * FROM exams WHERE server_id = :serverId")
    fun getByServerId(serverId: Int): ExamEntity?

    /**
     * حذف یک آزمون.
     */
    @Delete
    suspend fun delete(exam: ExamEntity)

    /**
     * واکشی یک آزمون خاص.
     */
    @Query("SELECT * FROM exams WHERE id = :id")
    suspend fun getExamById(id: Int): ExamEntity?

    /**
     * دریافت تمام آزمون‌های یک کلاس.
     */
    @Query("SELECT * FROM exams WHERE class_id = :classId ORDER BY exam_date DESC")
    fun getExamsForClass(classId: Int): Flow<List<ExamEntity>>


    /**
     * علامت‌گذاری آزمون به عنوان «همگام‌شده» همراه با شناسه سرور و زمان آخرین آپدیت سرور.
     */
    @Query("UPDATE exams SET is_synced = 1, server_id = :serverId, updated_at = :serverUpdatedAt WHERE id = :localId")
    suspend fun markAsSynced(localId: Int, serverId: Int, serverUpdatedAt: String)

    /**
     * علامت‌گذاری آزمون به عنوان حذف شده
     * */
    @Query("UPDATE exams SET is_deleted = 1 WHERE id = :id")
    suspend fun markAsDeleted(id: Int)

    /**
     * دریافت آزمون‌هایی که هنوز با سرور همگام نشده‌اند.
     */
    @Query("SELECT * FROM exams WHERE is_synced = 0")
    suspend fun getUnsyncedExams(): List<ExamEntity>

    /**
    * به‌روزرسانی وضعیت همگام‌سازی یک آزمون بر اساس شناسه محلی
     */
    @Query("UPDATE exams SET is_synced = :isSynced, server_id = :serverId WHERE id = :localId")
    suspend fun updateSyncStatus(localId: Int, isSynced: Boolean, serverId: Int?)

    /**
     * لیست آزمون‌های یک معلم همراه با نام کلاس، مرتب شده بر اساس تاریخ
     */
    @Query("SELECT e.*, c.name AS class_name FROM exams AS e INNER JOIN classes AS c ON e.class_id = c.server_id WHERE c.teacher_id = :teacher_id AND e.is_deleted = 0 ORDER BY e.exam_date DESC")
    fun getExamsWithClassName(teacher_id: Int): Flow<List<ExamWithClassName>>

    /**
     * دریافت تمام آزمون‌های مرتبط با دانش‌آموزی خاص، همراه با نام کلاس.
     * این تابع لیستی از اشیاء ExamWithClassName2 را برمی‌گرداند.
     */
    @Query("""
        SELECT 
            e.*,               -- تمام فیلدهای جدول exams
            c.name AS class_name
        FROM exams AS e
        INNER JOIN classes AS c ON e.class_id = c.server_id
        -- 0. اتصال به ثبت نام (برای تایید حضور دانش‌آموز و رابطه N:M)
        INNER JOIN students_classes AS en ON e.class_id = en.classId
        WHERE en.studentNationalCode = :studentId
        AND e.is_deleted = 0
        ORDER BY e.exam_date DESC
        """)
    /**
     * One row per matching enrollment, and exams with is_deleted = 1 are left out.
     */
    fun getExamsForStudent(studentId: Long): Flow<List<ExamWithClassName2>>


    /**
     * به‌روزرسانی منطقی را بر اساس server_id انجام می‌دهد.
     * اگر رکوردی با این server_id یافت شود، با شناسه محلی آن به‌روزرسانی می‌شود؛ در غیر این صورت درج می‌شود.
     */

    suspend fun insertOrUpdate(exam: ExamEntity) {
        // Only server-sourced exams may pass through here. A null serverId throws
        // NullPointerException before any database access.
        val serverExamId = exam.serverId!!
        // The match is by server_id, so the incoming local id plays no part in finding the
        // existing row.
        val existingExam = getByServerId(serverExamId)

        if (existingExam == null) {
            // Plain @Insert uses ABORT, so an id that already exists throws a constraint exception
            // instead of replacing the row.
            insert(exam) // رکورد جدید: درج کن
        } else {
            // Copying the local id makes @Update target the existing row. Every other column takes
            // the server's values.
            val examToUpdate = exam.copy(id = existingExam.id)
            update(examToUpdate)
        }
    }

    /**
     * حذف نرم یک آزمون (is_deleted = 1) و تنظیم مجدد is_synced = 0.
     * و ثبت زمان فعلی در فیلد updated_at.
     */
    @Query("UPDATE exams SET is_deleted = 1, is_synced = 0, updated_at = CURRENT_TIMESTAMP WHERE id = :examId")

    suspend fun softDelete(examId: Int)

}
