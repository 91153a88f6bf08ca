/*
 * Reads and writes the users table through the Teacher type, which Room treats as a partial entity
 * of Users, so inserts and updates touch only the columns Teacher maps. The read queries differ in
 * filtering: some restrict by userType, some by the active flag, and some return every user row.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.Teacher
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.model.TeacherStudent
import kotlinx.coroutines.flow.Flow

@Dao
interface TeacherDao {

    /**
     * Returns the new row id. With REPLACE, a key conflict deletes the old row and inserts this
     * one.
     */
    @Insert(entity = Users::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(teacher: Teacher):Long

    /**
     * Returns how many rows were deleted, or 0 when the id is absent.
     */
    @Query("DELETE FROM users WHERE id = :teacherId")
    suspend fun delete(teacherId: Int): Int

    /**
     * Only rows with userType 'USER' are emitted. getActiveTeachers and getAllTeachersList do not
     * apply this filter.
     */
    @Query("SELECT * FROM users WHERE userType = 'USER'")
    fun getAllTeachers(): Flow<List<Teacher>>

    @Query("DELETE FROM users")
    suspend fun clear()

    @Update(entity = Users::class)
    suspend fun update(teacher: Teacher): Int

    @Query("SELECT * FROM users WHERE active = 1")
    fun getActiveTeachers(): Flow<List<Teacher>>




    @Query("SELECT * FROM users WHERE username = :username")
    suspend fun getTeacherByUsername(username: String): Teacher?



    @Query("SELECT s.nationalCode, u.firstname, u.lastName, c.name AS className FROM users AS u INNER JOIN students AS s ON s.nationalCode = u.username INNER JOIN classes AS c ON s.classId = c.server_id WHERE u.role = 5 AND c.teacher_id = :teacherId")
    fun getStudentsForTeacher(teacherId: String): Flow<List<TeacherStudent>>



    @Query("SELECT * FROM users WHERE serverId = :serverId")
    suspend fun getByServerId(serverId: Int): Teacher?



    @Query("SELECT * FROM users where id = :teacherId")
    suspend fun getTeacherById(teacherId: Int): Teacher?

    @Query("SELECT * FROM users where id = :teacherId")
    suspend fun getTeacherById(teacherId: String): Teacher?


    @Query("SELECT * FROM users where id = :personalId")
    suspend fun getTeacherByPersonalId(personalId:Int): Teacher?

    @Query("SELECT * from users")
    suspend fun getAllTeachersList(): List<Teacher>

    @Insert(entity = Users::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateTeacher(teacher: Teacher)

    /**
     * Room stores the Boolean isSynced as 1 or 0, together with the server id; a null serverId
     * writes null.
     */
    @Query("UPDATE users SET isSync = :isSynced, serverId = :serverId WHERE id = :id")
    suspend fun updateTeacherSyncStatus(id: Int, isSynced: Boolean, serverId: Int?)


}
