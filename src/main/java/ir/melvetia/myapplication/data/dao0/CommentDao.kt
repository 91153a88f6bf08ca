/*
 * Room access to comments. It covers reads by student, class and teacher, inserts, soft and hard
 * deletes, and sync state kept in isSynced and serverId. The two soft deletes differ: softDelete
 * sets deletedAt and clears isSynced, so the row returns to getUnsyncedComments, while
 * softDeleteComment sets updated_at and leaves isSynced as it was. Reads that filter isDeleted = 0
 * hide soft-deleted rows; getCommentsByStudent0, getCommentsByStudent, getAllComments and
 * getCommentsByStudent10 include them. The activity queries project columns by alias into model
 * classes.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.model.ActivityItemForStudentLast
import ir.melvetia.myapplication.model.ActivityQueryResult2
import ir.melvetia.myapplication.model.StudentActivityDbResult
import kotlinx.coroutines.flow.Flow

@Dao
interface CommentDao {
    /**
     * An exact class_id match; soft-deleted comments are excluded, newest first.
     */
    @Query("SELECT * FROM comments WHERE studentId = :studentId AND (class_id = :classId) AND isDeleted = 0 ORDER BY created_at DESC")
    suspend fun getCommentsByStudentAndClass(studentId: Long, classId: Int): List<CommentEntity>

    // درج نظر (ترکیبی از درج و آپدیت)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateComments(commentEntity: CommentEntity)

    // حذف نرم یک نظر
    @Query("UPDATE comments SET isDeleted = 1, deletedAt = :updatedAt, isSynced = 0 WHERE id = :id")
    suspend fun softDelete(id: Int, updatedAt: String?)

    /**
     * The Flow re-emits after writes to comments and still includes soft-deleted rows.
     */
    @Query("SELECT * FROM comments WHERE studentId = :studentId ORDER BY created_at DESC")
    fun getCommentsByStudent0(studentId: Long): Flow<List<CommentEntity>>

    /**
     * Selects only on isSynced, so comments passed to softDelete come back here, while isDeleted
     * is not checked.
     */
    @Query("SELECT * FROM comments WHERE isSynced = 0")
    suspend fun getUnsyncedComments(): List<CommentEntity>

    /**
     * Returns this teacher's five newest comments that are not deleted. Comments whose student is
     * missing from users are dropped by the join. Aliases must match ActivityQueryResult2 property names.
     */
    @Query(
        """
        SELECT 
            c.id as tableId, 
            s.firstname as studentName, 
            s.lastName as studentLastName, 
            cl.name as className, 
            c.type as commentType, 
            c.comment_text as commentText, 
            c.created_at as createdAt
        FROM comments AS c
        INNER JOIN users AS s ON c.studentId = s.username
        LEFT JOIN classes AS cl ON cl.server_id = c.class_id
        WHERE c.teacher_id = :teacherId AND c.isDeleted = 0
        ORDER BY c.created_at DESC 
        LIMIT 5
    """
    )
    suspend fun getLatestCommentsByTeacher(teacherId: String): List<ActivityQueryResult2>

    /**
     * آخرین فعالیت‌های آموزشی یک دانش‌آموز را بر اساس شناسه سرور او واکشی می‌کند.
     */
    @Query("""
        SELECT 
            -- فیلدهای عمومی
            created_at as createdAt, 
            type,
            
            -- فیلدهای مخصوص کامنت
            comment_text as description,
            
            -- فیلدهای مخصوص نمره
            final_score as score,
            topic,
            studentId,
            
            -- فیلدهای مخصوص امتیاز انضباطی
            scoreChange as pointCount,
            content as skillName,
            is_negative as isNegative,
            
            -- فیلدهای مخصوص تشویق و اخطار ثابت (Static)
            student_name as studentName,
            student_lastname as studentLastName

        FROM recent_student_activities
        WHERE student_remote_id = :studentId 
        ORDER BY created_at DESC
        LIMIT 5
    """)
    /**
     * Reads recent_student_activities, not comments, filtered by student_remote_id. It returns the
     * five newest entries, aliased into ActivityItemForStudentLast.
     */
    suspend fun getRecentCommentsAsActivities(studentId: String): List<ActivityItemForStudentLast>




    /**
     * All six fields must match exactly; any difference in text or in the created timestamp string
     * gives null.
     */
    @Query("SELECT * FROM comments WHERE studentId = :studentId AND type = :type AND comment_text = :des AND created_at = :created AND teacher_id = :teacherID AND class_id = :classID LIMIT 1")
    suspend fun getCommentsByStudent1(
        studentId: Long,
        type: String,
        des: String,
        created: String,
        teacherID: Long,
        classID: Int
    ): CommentEntity?

    @Insert
    suspend fun insertComments1(comments: CommentEntity)

    /**
     * REPLACE deletes any row whose key collides and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertComments(comments: List<CommentEntity>)

    /**
     * Returns the first comment with this serverId, or null.
     */
    @Query("SELECT * FROM comments WHERE serverId = :serverId LIMIT 1")
    suspend fun getByServerId(serverId: Int): CommentEntity?

    @Query("SELECT * FROM comments WHERE studentId = :studentId")
    suspend fun getCommentsByStudent(studentId: Long): List<CommentEntity>

    @Update
    suspend fun updateComment(comment: CommentEntity)

    /**
     * Only isSynced is written; serverId and isChanged-style fields are untouched.
     */
    @Query("UPDATE comments SET isSynced = :isSynced WHERE id = :commentId")
    suspend fun updateCommentSyncStatus(isSynced: Boolean, commentId: Int)

    /**
     * Returns every row sharing the serverId, possibly an empty list.
     */
    @Query("SELECT * FROM comments WHERE serverId = :id")
    suspend fun getCommentByServerId(id: Int): List<CommentEntity>

    /**
     * Matches the local id column, not serverId.
     */
    @Query("SELECT * FROM comments WHERE id = :id")
    suspend fun getCommentByServerId1(id: Int): CommentEntity?

    @Query("SELECT * FROM comments")
    suspend fun getAllComments(): List<CommentEntity>

    /**
     * The LEFT JOIN on server_id keeps comments with no matching class, giving a null subjectName.
     * A comment matched by several class rows appears once per match.
     */
    @Query("SELECT cm.id, c.name AS subjectName, cm.created_at AS date, cm.type AS commentType, cm.comment_text AS commentDescription FROM comments cm LEFT JOIN classes c ON c.server_id = cm.class_id WHERE cm.studentId = :studentId AND cm.isDeleted = 0 ORDER BY cm.created_at DESC")
    suspend fun getAllCommentsForStudent(studentId: String): List<StudentActivityDbResult>

    /**
     * A null serverId writes NULL into the column.
     */
    @Query("UPDATE comments SET isSynced = :synced, serverId = :serverId WHERE id = :id")
    suspend fun updateSyncStatusComments(id: Int, synced: Boolean, serverId: Int?)

    /**
     * Leaves isSynced as it is, unlike softDelete.
     */
    @Query("UPDATE comments SET isDeleted = 1, updated_at = :updatedAt WHERE id = :id")
    suspend fun softDeleteComment(id: Int, updatedAt: String)

    /**
     * Removes the row outright, so no deletion remains to be synced.
     */
    @Query("DELETE FROM comments WHERE id = :id")
    suspend fun deleteComment(id: Int)

    @Query("""
    SELECT * FROM comments
    WHERE studentId = :studentId
    ORDER BY created_at DESC
""")
    /**
     * Rows are mapped into CommentEntity2 by column name, newest first, with soft-deleted rows
     * included.
     */
    suspend fun getCommentsByStudent10(studentId: Long): List<CommentEntity2>

    /**
     * The default conflict strategy aborts, so a colliding primary key throws instead of
     * replacing.
     */
    @Insert
    suspend fun insertComment(comment: CommentEntity)

    /**
     * Deletes every comment row, whether synced or not.
     */
    @Query("DELETE FROM comments")
    suspend fun clear()

}
