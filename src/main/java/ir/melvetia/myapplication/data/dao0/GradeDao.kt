package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.model.ActivityItemForStudentLast
import ir.melvetia.myapplication.model.ActivityQueryResult2
import ir.melvetia.myapplication.model.GradeSessionStudentInfo
import ir.melvetia.myapplication.model.StudentActivityDbResult

/**
 * Grades have a local id and an optional server_id. softDelete and softDeleteGrade reset is_synced
 * to 0, so a deletion is uploaded like any other edit.
 */
@Dao
interface GradeDao {
    /**
     * لیستی از نمرات که هنوز همگام‌سازی نشده‌اند را برمی‌گرداند.
     * @return لیستی از آبجکت‌های GradeEntity.
     */
    @Transaction
    @Query(
        value = """
            SELECT * FROM grades
            WHERE is_synced = false 
            AND datetime(updated_at, '-1 months') <= datetime('now', 'localtime')
        """
    )
    /**
     * Rows whose updated_at is NULL or not a parseable date never match, because datetime()
     * returns NULL for them.
     */
    suspend fun getUnsyncedGrades(): List<GradeEntity>

    @Query(
        value = """
            SELECT * FROM grades
            WHERE is_synced = false 
            AND datetime(updated_at, '-1 months') <= datetime('now', 'localtime')
            AND datetime(updated_at, '-10 minutes') <= datetime('now', 'localtime')
        """
    )
    suspend fun getUnsyncedAttendances(): List<GradeEntity>

    /**
     * علامت‌گذاری یک رکورد نمره به عنوان همگام‌سازی شده پس از آپلود موفقیت‌آمیز.
     * @param id شناسه محلی (PK) نمره
     * @param isSynced وضعیت همگام‌سازی جدید (معمولاً true)
     */
    @Query("UPDATE grades SET is_synced = :isSynced WHERE id = :localId")
    suspend fun updateGradeSyncStatus(isSynced: Boolean, localId: Int)

    /**
     * Passing null for serverId clears server_id rather than leaving it unchanged.
     */
    @Query("UPDATE grades SET is_synced = :isSynced, server_id = :serverId WHERE id = :id")
    suspend fun updateGradeSyncStatus(isSynced: Boolean, id: Int, serverId: Int?)

    /**
     * درج نمره جدید.
     * در صورت تعارض (شناسه تکراری)، رکورد جدید نادیده گرفته می‌شود.
     * @param grade رکورد نمره برای درج
     * @return شناسه ردیف درج شده یا -1 در صورت نادیده گرفتن.
     */
    // ===========================================================
// 1. INSERT
// ===========================================================
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertNewGrade(grade: GradeEntity): Long // برای ثبت نمره جدید با server_id

    /**
     * With the default ABORT strategy, a duplicate key throws instead of being ignored or
     * replaced. Returns the new rowid.
     */
    @Insert
    suspend fun insertGrade0(grade: GradeEntity): Long


    // ===========================================================
// 2. UPDATE
// ===========================================================
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateGrade(grade: GradeEntity): Int // برای ویرایش نمره موجود


    // ===========================================================
// 3. Probable Duplicates
// ===========================================================
    @Query("SELECT * FROM grades WHERE server_id= :serverId")
    suspend fun getByServerId(serverId: Int): GradeEntity? // تشخیص وجود رکورد تکراری (server_id)

    /**
     * ۱. دریافت نمرات اخیر به صورت خام
     * اختلاف زمانی ۲ تا ۴۸ ساعت پیاده‌سازی شده است.
     */
    @Query(
        """
        SELECT 
            s.id as student_id, 
            s.first_name, 
            s.last_name, 
            s.avatar_url_local as avatarUrl, 
            e.title, 
            es.session_date as date, 
            (p.is_present = 1 OR (p.participation_score IS NOT NULL AND p.participation_score > 0)) as isPositive,
            me.name as mistakeLabel,
            COALESCE(p.behavior_score, '') as behaviorLabel
        FROM participations p
        JOIN exam_sessions es ON p.exam_session_id = es.id
        JOIN exams e ON es.exam_id = e.id
        JOIN students s ON p.student_id = s.id
        LEFT JOIN mistake_examples me ON s.selected_mistake_example_id = me.id
        JOIN enrollments en ON e.class_id = en.class_id
        WHERE 
            p.student_id = :studentId AND en.student_id = :studentId
            AND e.is_deleted = 0 
            AND ((p.participation_score IS NOT NULL AND p.participation_score > 0) OR (me.name IS NOT NULL AND me.name != '') OR es.is_exam = 1)
            AND (strftime('%s', 'now') - strftime('%s', es.session_date)) BETWEEN 7200 AND 172800
        ORDER BY s.id, isPositive DESC, es.session_date DESC
    """)
    /**
     * Only sessions between 2 and 48 hours old are included (7200 to 172800 seconds, inclusive).
     * Example: a session 3 hours ago (10800 s) is kept, while one 49 hours ago, one dated in the
     * future, or one with an unparseable session_date is dropped. isPositive is 1 when the student
     * is present or has a score above 0. A NULL behavior_score becomes ''.
     */
    suspend fun getRecentNumericalGradesAsActivities(studentId: String): List<ActivityItemForStudentLast>

    /**
     * isPositive uses an inclusive 10.0 threshold: 10.0 gives 1, 9.99 gives 0, and a NULL
     * grade_value gives 0. mistakeLabel and behaviorLabel are always NULL here.
     */
    @Query("""
        SELECT 
            cg.id, 
            c.name as subjectName, 
            cg.created_at as date, 
            cg.grade_value as score
        FROM grades cg
        LEFT JOIN classes c ON c.server_id = cg.class_id
        WHERE cg.student_id = :studentId AND cg.is_deleted = 0
        ORDER BY cg.created_at DESC
    """)
    /**
     * Returns the student's grades that are not deleted, newest first.
     */
    suspend fun getAllGradesForStudent(studentId: String): List<StudentActivityDbResult>

    // ===========================================================
// 4. INSERT/UPDATE
// ===========================================================
    /**
     * سعی در درج نمره. اگر رکورد تکراری باشد (IGNORE)، این عملیات هیچ تغییری در نمرات اعمال نمی‌کند.
     * @param grade نمره جدید.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertGrade(grade: GradeEntity)

    // ===========================================================
// 4. INSERT OR REPLACE
// ===========================================================
    /**
     * اگر رکورد تکراری بود، Replace
     * */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplaceGrade(grade: GradeEntity): Long // بازگرداندن rowid در صورت موفقیت

    /**
     * REPLACE deletes the conflicting row and inserts a new one, so columns not set on the
     * argument are not carried over.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrReplace(grade: GradeEntity)



    /**
     * درج نمره؛ اگر رکورد تکراری باشد، جایگزین (REPLACE) می‌شود.
     * @param grade نمره جدید (یا به‌روزرسانی) که باید مدیریت شود.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateGrades(grade: GradeEntity)

    /**
     * Removes every grade, including unsynced rows and soft-deleted rows that have not yet been
     * uploaded.
     */
    @Query("DELETE FROM grades")
    suspend fun clear()

    /**
     * به‌روزرسانی سریع و مستقیم مقادیر نمره و زمان آپدیت.
     * @param studentId شناسه دانش‌آموز
     * @param sessionNumber شماره جلسه
     * @param classId شناسه کلاس (کلید خارجی)
     */
    @Query("""
        UPDATE grades SET grade_value = :gradeValue, grade = :grade, updated_at = :updatedAt, is_synced = 0 
        WHERE student_id = :studentId AND session_number = :sessionNumber AND class_id = :classId
    """)
    /**
     * Matches on the (student_id, session_number, class_id) triple, so it can touch several rows
     * or none. is_synced is cleared, so the edit is uploaded again.
     */
    suspend fun updateGradeManually(studentId: String, sessionNumber: String, classId: Int, gradeValue: Double, grade: Float, updatedAt: String)

    /**
     * A hard delete by primary key, unlike softDelete, which keeps the row flagged for sync.
     */
    @Delete
    suspend fun deleteGrade(grade: GradeEntity)

    /**
     * واکشی رکورد نمره بر اساس شناسه محلی (PK)
     */
    @Query("SELECT * FROM grades WHERE id = :gradeId")
    suspend fun getGradeById(gradeId: Int): GradeEntity?

    // دریافت نمرات یک دانش‌آموز
    @Query("SELECT * FROM grades WHERE student_id = :studentId")
    suspend fun getGradesByStudent(studentId: String): List<GradeEntity>

    // --- ۳. Projection Entities (برای انتقال داده‌ها از Query) ---

    @Query("""
        SELECT cs.session_date, cs.title, u.specialty AS grade_name, cg.grade_value
        FROM grades AS cg
        INNER JOIN sessions AS cs ON cg.session_number = cs.id
        INNER JOIN users AS u ON u.username = cg.teacher_id AND u.userType = 'USER'
        WHERE cg.student_id = :studentId
        ORDER BY cs.session_date DESC
        LIMIT 5
    """)
    /**
     * Takes the 5 latest sessions by stored session_date. For text dates, the order is correct
     * only if they sort lexically, for example yyyy-MM-dd.
     */
    suspend fun getGradeSessionInfoByStudentId(studentId: String): List<GradeSessionInfo>

    /**
     * دریافت نمرات یک دانش‌آموز در یک کلاس همراه با جزئیات
     */
    @Query("""
SELECT g.date, g.grade_value, se.description AS sessionDescription, se.created_at AS sessionCreatedAt
FROM grades AS g
INNER JOIN students AS s ON g.student_id = s.nationalCode
LEFT JOIN sessions AS se ON se.id = g.session_number
WHERE g.student_id = :studentId AND g.class_id = :classId
""")
    suspend fun getGradesWithSessionDetailsForStudent(studentId: String, classId: Int): List<GradeWithSessionDetails>

    //==========================================================================================

    @Query("""
        SELECT 
            (SUM(cg.grade_value * c.weight_percent) / SUM(c.weight_percent)) AS average
        FROM grades AS cg
        INNER JOIN sessions AS c ON cg.session_number = c.id
        WHERE cg.student_id = :studentId
        GROUP BY cg.student_id
        """)
    /**
     * Weighted by the session's weight. Example: grade 15 with weight 2 and grade 18 with weight 1 gives
     * (30 + 18) / 3 = 16.
     */
    suspend fun getWeightedAverageByStudent(studentId: String): Double?

    @Transaction
    @Query("""
        SELECT 
            g.id AS tableId,
            u.firstname AS studentName,
            u.lastName AS studentLastName,
            c.name AS className,
            g.grade_value AS average,
            g.created_at AS createdAt
        FROM grades g
        LEFT JOIN users u ON u.username = g.student_id
        LEFT JOIN classes c ON c.server_id = g.class_id
        WHERE g.teacher_id = :teacherId AND g.is_deleted = 0
        ORDER BY g.created_at DESC
    """)
    suspend fun getLatestGradesByTeacher(teacherId: String): List<ActivityQueryResult2>


    /**
     * جستجوی رکورد Grade بر اساس تعادل (Tuple) شناسه دانش‌آموز، شماره جلسه، و شناسه کلاس.
     * استفاده از این متد برای منطق Upsert در Manager پیشنهاد می‌شود.
     * @param studentId شناسه دانش‌آموز.
     * @param sessionNumber شماره جلسه.
     * @param classId شناسه کلاس.
     * @return نمونه‌ای از Grade یا null.
     */
    @Query("""
        SELECT * FROM grades 
        WHERE student_id = :studentId AND session_number = :sessionNumber AND class_id = :classId 
    """)
    suspend fun getGrade(studentId: String, sessionNumber: String, classId: Int): GradeEntity?

    // 1. واکشی نمره(ها) بر اساس شناسه سرور
    @Query("SELECT * FROM grades WHERE server_id = :id LIMIT 1")
    suspend fun getGradeByServerId(id: Int): List<GradeEntity>

    // 2. واکشی نمره یتیم (Orphan) بر اساس شناسه سرور
    @Query("SELECT * FROM grades WHERE server_id = :id AND session_number == '0' AND class_id IS NULL LIMIT 1")
    suspend fun getGradeByServerId2(id: Int): GradeEntity?


    // ===========================================================
    // 4. COURSE GRADE SESSION STUDENT INFO (Joined Projection)
    // ===========================================================
    @Query("""
        SELECT g.date, g.grade_value AS gradeValue, g.updated_at AS updatedAt, se.description AS sessionDescription, se.title AS sessionTitle,
            u.firstname AS studentFirstName, u.lastName AS studentLastName, s.fatherName, se.weight_percent AS gactor
        FROM students_classes AS en
        INNER JOIN students AS s ON en.studentNationalCode = s.nationalCode
        INNER JOIN users AS u ON u.username = s.nationalCode
        INNER JOIN grades AS g ON g.student_id = s.nationalCode AND g.class_id = en.classId AND g.is_deleted = 0
        INNER JOIN sessions AS se ON se.id = g.session_number
        WHERE en.classId = :classId
    """)
    /**
     * One row per grade of a student of the class; students with no grade are left out.
     */
    suspend fun getGradeSessionStudentInfoByClassId(classId: Int): List<GradeSessionStudentInfo>

    /**
     * Soft-deletes a record by marking it as deleted locally.
     * @param id The ID of the local record.
     * @param updatedAt The update time to store.
     */

    @Query("UPDATE grades SET is_synced = 0, is_deleted = 1, updated_at = :updatedAt WHERE id = :id")
    suspend fun softDeleteGrade(id: Int, updatedAt: String)

    /**
     * Soft-deletes a record by marking it as deleted locally.
     * @param id The ID of the local record.
     * @param updatedAt The update time to store.
     */
    @Query("UPDATE grades SET is_synced = 0, is_deleted = 1 ,updated_at = :updatedAt  WHERE id = :id")
    suspend fun softDelete(id: Int, updatedAt: String)

    /**
     * به‌روزرسانی یک رکورد نمره موجود.
     * اگر رکورد با شناسه مشخص شده موجود نباشد، هیچ تغییری ایجاد نمی‌کند.
     * @param grade آبجکت نمره با داده‌های ویرایش شده.
     */
    @Update
    suspend fun update(grade: GradeEntity)

}
