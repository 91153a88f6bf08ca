/*
 * Stores class sessions in Room for both screens and sync. Screens observe Flows of sessions, and
 * of each student's grade in one session. Sync code reads rows with isSynced = 0 and writes
 * results back through updateSyncStatus, updateAttendanceSyncStatus or updateServerId. Inserts
 * come in three conflict modes: REPLACE overwrites the stored row, ABORT throws on a duplicate
 * key, and IGNORE keeps the existing row.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.SessionEntity
import java.util.Date
import kotlinx.coroutines.flow.Flow

@Dao
interface SessionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSession(session: SessionEntity): Long

    /**
     * On a duplicate key Room throws SQLiteConstraintException, so callers must catch it; on
     * success it returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT) // می‌خواهیم در صورت تکرار، عملیات شکست بخورد
    suspend fun insertNewSession(session: SessionEntity): Long

    @Query("""
    UPDATE sessions
    SET weight_percent = :weight,updated_at = :time
    WHERE id = :id""")
    /**
     * Returns the number of rows changed, so 0 means no session has that id.
     */
    suspend fun updateSessionWeight(id: String, weight: Double,time: Date):Int

    /**
     * Uses equality on the stored date, so the Date passed must convert to exactly the stored
     * value.
     */
    @Query("SELECT * FROM sessions WHERE class_id = :classId AND session_date = :sessionDate LIMIT 1")
    suspend fun getSessionByClassAndDate(classId: Int, sessionDate: Date): SessionEntity?

    @Query("SELECT * FROM sessions WHERE id = :sessionId")
    suspend fun getSessionById(sessionId: String): SessionEntity?

    @Query("SELECT * FROM sessions WHERE serverId = :serverId")
    suspend fun getSessionByServerId(serverId: String): SessionEntity?

    @Query("SELECT * FROM sessions WHERE class_id = :classId AND title = :title AND session_date = :sessionDate LIMIT 1")
    suspend fun getSessionByTitleAndDate(classId: Int, title: String, sessionDate: Date): SessionEntity?

    @Update
    suspend fun updateSession(session: SessionEntity)

     @Delete
    suspend fun deleteSession(session: SessionEntity)

    @Query("DELETE FROM sessions WHERE class_id = :classId")
    suspend fun deleteSessionsByClassId(classId: Int)

    @Query("DELETE FROM sessions WHERE id = :sessionId")
    suspend fun deleteSessionById(sessionId: Int)

    @Query("DELETE FROM sessions")
    suspend fun clear()

    /**
     * Newest sessions first, and a new emission after every change to sessions.
     */
    @Query("SELECT * FROM sessions ORDER BY session_date DESC")
    fun getAllSessions(): Flow<List<SessionEntity>>

    @Query("SELECT * FROM sessions WHERE class_id = :classId ORDER BY session_date DESC")
    fun getSessionsByClassId(classId: Int): Flow<List<SessionEntity>>


     /**
      * Rows whose keys already exist are skipped silently while the rest are inserted.
      */
     @Insert(onConflict = OnConflictStrategy.Companion.IGNORE)
    suspend fun insertSessions(sessions: List<SessionEntity>)
    /**
     * Follows the same IGNORE rule for a single session: an existing row with the same key stays
     * unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.IGNORE)
   suspend fun insertOrUpdateSessionsClass(studentClass: SessionEntity)


    /**
     * Returns how many rows matched the primary key, either 0 or 1.
     */
    @Update
    suspend fun updateSession1(session: SessionEntity): Int


    /**
     * Lists every student of the session's class, joined through the class server_id. The LEFT
     * JOIN keeps students without a grade, with grade_value null. For example, three students with
     * one graded gives three rows, two of them without a grade.
     */
    @Query("""
        SELECT s.id, s.class_id, s.description, s.session_date,s.created_at,
               st.nationalCode as studentId, st.name, st.last_name, g.grade_value
        FROM students st
        INNER JOIN classes c ON st.classId = c.server_id
        INNER JOIN sessions s ON s.class_id = c.server_id
        LEFT JOIN grades g ON g.session_number = s.id AND g.student_id = st.nationalCode AND g.class_id = c.server_id
        WHERE s.id = :sessionNumber
         ORDER BY st.last_name ASC
    """)
    /**
     * The Flow emits again when any of the four joined tables changes.
     */
    fun studentListBySessionId(sessionNumber: String): Flow<List<SessionWithStudentGrade>>

/**
 * Sets the sync flag and attendanceServerId together in one statement.
 */
@Query("UPDATE sessions SET isSynced = :isSynced, attendanceServerId = :newServerId WHERE id = :id")
suspend fun updateSyncStatus(id: String, isSynced: Boolean, newServerId: Long?)
    @Query("SELECT class_id FROM sessions WHERE id = :serverID")
    suspend fun getSchoolIDbyClassId(serverID: Int): Int


    // متد برای پیدا کردن حضورهایی که نیاز به همگام‌سازی دارند
    @Query("SELECT * FROM sessions WHERE isSynced = 0")
    suspend fun getUnsyncedAttendances(): List<SessionEntity>

    // متد برای بروزرسانی وضعیت همگام‌سازی
    @Query("UPDATE sessions SET isSynced = :isSynced WHERE id = :id")
    suspend fun updateAttendanceSyncStatus(isSynced: Boolean, id: String)
    /**
     * LIMIT 1 returns one row even if several share the serverId.
     */
    @Query("SELECT * FROM sessions WHERE serverId = :serverId LIMIT 1")
    suspend fun getByServerId(serverId: Int): SessionEntity?

    // The server's id of an uploaded session, which its download is matched on
    @Query("UPDATE sessions SET serverId = :serverId WHERE id = :id")
    suspend fun updateServerId(id: String, serverId: Long)
}
