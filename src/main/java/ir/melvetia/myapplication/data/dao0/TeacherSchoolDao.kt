/*
 * Room access for teacher_schools links between teachers and schools. Rows with syncStatus 0 form
 * the pending set. Because Room stores the Boolean as 1 or 0, updateSyncStatus with true and a
 * server id takes a row out of that set, and false puts it back.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.TeacherSchoolEntity

@Dao
interface TeacherSchoolDao {

    /**
     * With REPLACE, a conflicting key deletes the stored link and inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTeacherSchool(teacherSchool: TeacherSchoolEntity)

    @Update
    suspend fun updateTeacherSchool(teacherSchool: TeacherSchoolEntity)

    @Delete
    suspend fun deleteTeacherSchool(teacherSchool: TeacherSchoolEntity)

    @Query("SELECT * FROM teacher_schools WHERE teacherId = :teacherId")
    suspend fun getSchoolsByTeacher(teacherId: String): List<TeacherSchoolEntity>

    // رابط‌های همگام‌سازی نشده برای همگام‌سازی با سرور
    @Query("SELECT * FROM teacher_schools WHERE syncStatus = 0")
    suspend fun getUnsyncedTeacherSchools(): List<TeacherSchoolEntity>

    //در صورت نیاز
    @Query("SELECT * FROM teacher_schools")
    suspend fun getAllTeacherSchoolRelations(): List<TeacherSchoolEntity>

    //پاک کردن تمام رکوردهای جدول
    @Query("DELETE FROM teacher_schools")
    suspend fun clear()

    // به روزرسانی وضعیت همگام‌سازی
    @Query("UPDATE teacher_schools SET syncStatus = :isSynced, serverId = :serverId WHERE id = :id")
    suspend fun updateSyncStatus(id: Int, isSynced: Boolean, serverId: Int?)




    /**
     * LIMIT 1 returns the first match when several links share a serverId, and null when none
     * match.
     */
    @Query("SELECT * FROM teacher_schools WHERE serverId = :serverId LIMIT 1")
    suspend fun getByServerId(serverId: Int): TeacherSchoolEntity?


}
