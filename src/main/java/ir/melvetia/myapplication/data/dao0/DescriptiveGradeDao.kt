/*
 * Room data access for descriptive grades kept locally and exchanged with a server. Reads join
 * descriptive_grades to sessions, subjects, grade levels, users, students and classes to build
 * rows for a student, a class or a teacher, and these views skip rows with deleted = 1, since
 * deletion sets a flag instead of removing the row. The is_synced = 0 queries supply rows to
 * upload, and markAsSynced or the sync-status updates record the outcome by local id. Server data
 * comes back through insertOrUpdateGrade, which matches on server_id and keeps the local primary
 * key.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.DescriptiveGradeEntity
import ir.melvetia.myapplication.data.entity.DescriptiveGradeLevelEntity
import ir.melvetia.myapplication.model.ActivityItemForStudentLast
import ir.melvetia.myapplication.model.ActivityQueryResult2
import ir.melvetia.myapplication.model.DescriptiveGradeInfo
import ir.melvetia.myapplication.model.StudentActivityDbResult
import ir.melvetia.myapplication.ui.manager.log.StudentDataLog
import ir.melvetia.myapplication.viewmodel.DescriptiveGradeInfo2
import kotlinx.coroutines.flow.Flow

@Dao
interface DescriptiveGradeDao {
    /**
     * Soft-deleted grades are included here because deleted is not filtered.
     */
    @Query("SELECT * FROM descriptive_grades WHERE session_id = :sessionId")
    suspend fun getGradesForSession(sessionId: String): List<DescriptiveGradeEntity>

    /**
     * On a key conflict the existing row is replaced and the new row id is returned.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(grade: DescriptiveGradeEntity): Long

    /**
     * LEFT JOINs keep a grade even when its session, subject or level is missing, leaving those
     * name columns null; subjects are matched on server_id but sessions and levels on local id.
     */
    @Query(
        """
        SELECT 
            d.id,
            d.score_level_id,
            d.created_at AS date,
            d.teacher_comment AS teacherComment,
            d.updated_at,
            d.teacher_id,
            d.session_id,
            d.student_id,
            d.class_id,
            d.is_synced,
            d.deleted,
            d.version,
            s.name AS subject_name,
            gl.name AS score_level_name,
             gl.description AS score_level_description,
            t.title AS session_title
        FROM descriptive_grades d
        LEFT JOIN sessions t ON d.session_id = t.id
        LEFT JOIN subjects s ON d.subject_id = s.server_id
         LEFT JOIN descriptive_grade_levels gl ON d.score_level_id = gl.id
        WHERE d.student_id = :studentId AND d.deleted = 0
        ORDER BY d.created_at DESC
    """
    )
    suspend fun getDescriptiveGradesForStudent(studentId: String): List<DescriptiveGradeInfo2>

    /**
     * Emits the whole level table and emits again when it changes.
     */
    @Query("SELECT * FROM descriptive_grade_levels")
    fun getAllGradeLevels(): Flow<List<DescriptiveGradeLevelEntity>>

    /**
     * Class membership comes from matching student_id against the nationalCode of students in the
     * class, not from d.class_id.
     */
    @Query(
        """
        SELECT 
            u.firstname AS studentName,
            u.lastName AS studentLastName,
            gl.id AS levelId,
            t.title AS session_title,
            d.teacher_comment AS teacherComment
        FROM descriptive_grades d
         JOIN descriptive_grade_levels gl ON d.score_level_id = gl.id
         JOIN sessions t ON d.session_id = t.id
         JOIN users u ON u.username = d.student_id
        WHERE d.student_id IN (
            SELECT nationalCode FROM students WHERE classid = :classId
        ) AND d.deleted = 0
    """
    )
    /**
     * The inner JOINs drop grades whose level, session or student's user row is missing. The Flow
     * emits again whenever the queried tables change.
     */
    fun getDescriptiveGradeInfoForClass(classId: Int): Flow<List<DescriptiveGradeInfo>>

    /**
     * Unlike the class query above, this one filters on the grade's own class_id.
     */
    @Query(
        """
        SELECT * FROM descriptive_grades 
        WHERE student_id = :studentId AND class_id = :classId AND deleted = 0
    """
    )
    fun getGradesForStudentInClass(
        studentId: String,
        classId: Int
    ): Flow<List<DescriptiveGradeEntity>>

    /**
     * Deleted rows are not filtered out, so soft deletions are included for upload.
     */
    @Query("SELECT * FROM descriptive_grades WHERE is_synced = 0")
    suspend fun getUnsyncedDescriptiveGrades(): List<DescriptiveGradeEntity>

    @Query(
        "UPDATE descriptive_grades SET is_synced = :isSynced WHERE id = :id"
    )
    /**
     * Addresses the row by local id only.
     */
    suspend fun updateDescriptiveGradeSyncStatus(isSynced: Boolean, id: Int)

    @Query("""
    UPDATE descriptive_grades 
    SET deleted = 1, updated_at = :updatedAt 
    WHERE id = :id
""")
    /**
     * Leaves is_synced untouched, unlike softDelete further down, so an already synced row is not
     * re-queued by this call.
     */
    suspend fun softDeleteDescriptiveGrade(id: Int, updatedAt: String)

    /**
     * Averages the level score per student over synced, undeleted grades; scores 3 and 4 give 3.5.
     * The full name is returned under firstName and is null if either name part is null.
     */
    @Query("""
    SELECT s.first_name || ' ' || s.last_name AS firstName,
           ROUND(AVG(gl.score), 2) AS metric
    FROM descriptive_grades d
    INNER JOIN students s ON d.student_id = s.studentId
    INNER JOIN descriptive_grade_levels gl ON d.score_level_id = gl.id
    WHERE d.is_synced = 1 AND d.deleted = 0 AND type = 'elementary'
    GROUP BY s.studentId
    ORDER BY metric DESC
""")
    suspend fun getTopElementaryStudentsByAverage(): List<StudentDataLog>

    /**
     * The class name fills subjectName and teacher_comment fills levelName; the left join leaves
     * subjectName null when no class has that server_id.
     */
    @Query("""
        SELECT d.id, d.created_at AS date, c.name AS subjectName, d.score_level_id AS gradeLevelId, d.teacher_comment AS levelName
        FROM descriptive_grades d
        LEFT JOIN classes c ON c.server_id = d.class_id
        WHERE d.student_id = :studentId AND d.deleted = 0
        ORDER BY d.created_at DESC
    """)
    /**
     * Returns the student's descriptive grades that are not deleted, newest first.
     */
    suspend fun getAllDescriptiveGradesForStudent(studentId: String): List<StudentActivityDbResult>

    /**
     * Inner joins drop grades without a matching subject or level, while the session title stays
     * optional; at most the 6 newest are returned.
     */
    @Query("""
    SELECT d.created_at AS date, s.name AS relatedItem, l.name AS description,
           t.name AS sessionTitle, d.updated_at, d.version
    FROM descriptive_grades d
    JOIN subjects s ON d.subject_id = s.server_id
    JOIN descriptive_grade_levels l ON d.score_level_id = l.id
    LEFT JOIN dars_session t ON d.session_id = t.dars_session_id
    WHERE d.student_id = :studentId AND d.deleted = 0
    ORDER BY d.created_at DESC
    LIMIT 6
""")
    suspend fun getRecentDescriptiveGradesAsActivities(studentId: String): List<ActivityItemForStudentLast>

    /**
     * Left joins keep a grade when its user or class row is missing, with those name fields null.
     */
    @Query("""
SELECT
    d.id AS tableId,
    u.firstname AS studentName,
    u.lastName AS studentLastName,
    c.name AS className,
    d.score_level_id AS gradeLevelId,
    d.teacher_comment AS entityName,
    d.created_at AS createdAt
FROM descriptive_grades d
LEFT JOIN users u ON u.username = d.student_id
LEFT JOIN classes c ON c.server_id = d.class_id
WHERE d.teacher_id = :teacherId
    AND d.deleted = 0
    AND d.created_at IS NOT NULL
ORDER BY d.created_at DESC
LIMIT 8
""")
    /**
     * Returns at most the 8 newest. Rows with a null created_at are excluded.
     */
    suspend fun getLatestDescriptiveGradesByTeacher(teacherId: String): List<ActivityQueryResult2>

    /**
     * Same rows as getUnsyncedDescriptiveGrades.
     */
    @Query("SELECT * FROM descriptive_grades WHERE is_synced = 0")
    suspend fun getUnsyncedGrades(): List<DescriptiveGradeEntity>

    /**
     * Blocking, and called from insertOrUpdateGrade inside its transaction.
     */
    @Query("SELECT * FROM descriptive_grades WHERE server_id = :serverId")
    fun getGradeByServerId(serverId: Int): DescriptiveGradeEntity?

    // Method for syncing (inserts or updates from server)
    @Transaction
    fun insertOrUpdateGrade(grade: DescriptiveGradeEntity) {
        // grade.serverId must be non-null, or !! throws before anything is written; the lookup and
        // the write share one transaction.
        val existing = getGradeByServerId(grade.serverId!!)
        if (existing == null) {
            // No local row has this server id yet, so the grade is added as new.
            insert(grade)
        } else {
            // @Update matches by primary key, so without the local id it would target a different
            // row or none.
            update(grade.copy(id = existing.id)) // keep the local ID
        }
    }

    /**
     * A grade whose primary key matches no row changes nothing.
     */
    @Update
    fun update(grade: DescriptiveGradeEntity)

    /**
     * Called after an upload to store the server's id and timestamp and clear the pending flag.
     */
    @Query("UPDATE descriptive_grades SET is_synced = 1, server_id = :serverId, updated_at = :serverUpdatedAt WHERE id = :localId")
    suspend fun markAsSynced(localId: Int, serverId: Int, serverUpdatedAt: String)

    /**
     * Resetting is_synced makes the unsynced queries return the row so the deletion reaches the
     * server.
     */
    @Query("UPDATE descriptive_grades SET deleted = 1, is_synced = 0, updated_at = :updatedAt WHERE id = :id")
    suspend fun softDelete(id: Int, updatedAt: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(descriptiveGrades: List<DescriptiveGradeEntity>)

    /**
     * If several undeleted rows match, Room returns only the first.
     */
    @Query("SELECT * FROM descriptive_grades WHERE student_id = :studentId AND session_id = :sessionId AND deleted = 0")
    suspend fun getGradeForStudentInSession(studentId: String, sessionId: String): DescriptiveGradeEntity?

    @Query("UPDATE descriptive_grades SET is_synced = :isSynced, server_id = :serverId WHERE id = :localId")
    fun updateSyncStatus(localId: Int, serverId: Int?, isSynced: Boolean)
}
