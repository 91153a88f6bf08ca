/*
 * Reads and writes school rows in Room, with some class and teacher queries, for both screens and
 * sync. Screens get Flow or LiveData streams that emit again whenever the queried table changes,
 * while sync code uses the one-shot suspend reads, the isSynced filters and updateSyncStatus.
 * Server data is merged in one of two ways. insertAll and insertOrUpdateSchool replace by primary
 * key, while insertOrUpdateWithVersionCheck matches on serverId and keeps the higher version. The
 * non-suspend one-shot queries such as getByServerId run on the calling thread.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.SchoolEntity
import ir.melvetia.myapplication.data.entity.Teacher
import kotlinx.coroutines.flow.Flow

@Dao
interface SchoolDao {
    /**
     * REPLACE follows SQLite: a row with the same primary key is deleted and the new one inserted
     * in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
     fun insert(school: SchoolEntity)
    /**
     * Matches on the primary key; if no row has that key, nothing changes.
     */
    @Update
     fun update(school: SchoolEntity)
    /**
     * A Flow that emits the full list again after every change to the schools table.
     */
    @Query("SELECT * FROM schools ")
     fun getAllSchools(): Flow<List<SchoolEntity>>
    @Query("DELETE FROM schools")
    suspend fun clear()
    /**
     * Looks up by serverId rather than the local id and returns null when no school matches.
     */
    @Query("SELECT name FROM schools WHERE serverId = :schoolId")
    suspend fun getSchoolNameById(schoolId: Int): String?
    @Query("SELECT * FROM schools WHERE school_code = :schoolCode")
    suspend fun getSchoolByCode(schoolCode: Int): SchoolEntity?

    @Query("SELECT * FROM users WHERE userType = 'USER' ORDER BY lastName, firstname DESC")
    fun getAllTeachers(): LiveData<List<Teacher>>
    @Update
    suspend fun updateSchool(school: SchoolEntity)

    /** A change of a synced class row: isChanged takes it to the next class upload. */
    @Query("UPDATE classes SET teacher_id = :teacherId, isChanged = 1 WHERE id = :classId ")
    suspend fun updateTeacherForClass(classId: Int, teacherId: Int?)
    // حذف مدرسه‌هایی که برای حذف علامت خورده‌اند
    @Query("DELETE FROM schools WHERE isSynced = 2")
    suspend fun deleteMarkedSchools()

    // متد برای پیدا کردن مدرسه‌هایی که نیاز به همگام‌سازی دارند
    @Query("SELECT * FROM schools WHERE isSynced = 0")
    suspend fun getUnsyncedSchools(): List<SchoolEntity>

    // متد برای درج یا به‌روزرسانی لیستی از مدرسه‌ها از سرور
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(schools: List<SchoolEntity>)

    // متد برای بروزرسانی فقط وضعیت همگام‌سازی یک مدرسه خاص
    @Query("UPDATE schools SET isSynced = :isSynced, serverId = :serverId  WHERE id = :localId")
    suspend fun updateSyncStatus(localId: Int, isSynced: Boolean, serverId: Int?)

    /**
     * Matches the local primary key, not serverId.
     */
    @Query("SELECT * FROM schools WHERE id = :schoolId")
    suspend fun getSchoolById(schoolId: Int): SchoolEntity?
    // متد برای درج یا به‌روزرسانی
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateSchool(schoolEntity: SchoolEntity)

    @Query("SELECT * FROM classes WHERE id = :name")
    suspend fun getAllClassesOnce(name: String): List<ClassEntity>

    /**
     * With IGNORE, a clashing row is left as it was and Room returns -1 instead of the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertSchool(school: SchoolEntity): Long
    /**
     * Not suspend, so the lookup runs on the caller's thread; LIMIT 1 picks a single row if
     * several share a serverId.
     */
    @Query("SELECT * FROM schools WHERE serverId = :serverId LIMIT 1")
     fun getByServerId(serverId: Int): SchoolEntity?
    @Query("SELECT * FROM semester_settings LIMIT 1")
 suspend fun getSchoolLevel(): Int?
    @Query("SELECT * FROM schools WHERE school_code = :code LIMIT 1")
    fun getSchoolByServerSchoolCode(code: Long): SchoolEntity?

     @Update
    suspend fun updateClass(classEntity: ClassEntity)
      // دریافت زنگ‌ها به صورت LiveData که به تغییرات جدول گوش می‌دهد
    @Query("SELECT * FROM classes WHERE deleted = 0 ORDER BY name ASC")
    fun getAllClasses(): LiveData<List<ClassEntity>>

    /**
     * Deletes by primary key only; other field values in the argument are not compared.
     */
    @Delete
    suspend fun deleteSchool(school: SchoolEntity)

    /**
     * Matches classes by remoteId, and unlike the Int? overload above it leaves isChanged
     * untouched.
     */
    @Query("""
    UPDATE classes 
    SET teacherUsername = :teacherUsername 
    WHERE remoteId = :classId
""")
    /**
     * Overloads are chosen by the second argument's type: a String picks this one, while an Int or
     * a null literal picks the teacherId version.
     */
    suspend fun updateTeacherForClass(classId: Int, teacherUsername: String)

    /**
     * Also resets isSynce to 0 in the same statement as the teacher change.
     */
    @Query("UPDATE classes SET teacherUserName = :teacherId , isSynce = 0 WHERE remoteId = :classId")
    suspend fun updateClassTeacher(classId: Int, teacherId: Int?)

    /**
     * Emits a list that holds at most one school because of LIMIT 1, and an empty list when no
     * serverId matches.
     */
    @Query("SELECT * FROM schools WHERE serverId = :id LIMIT 1")
    fun getSchoolByServerId(id: Int): LiveData<List<SchoolEntity>>

    // درج مدرسه‌ی جدید، یا به‌روزرسانی آن فقط وقتی نسخه‌ی سرور جدیدتر است
    fun insertOrUpdateWithVersionCheck(school: SchoolEntity): Boolean {
        // A school without a serverId is never written and gives false.
        val serverId = school.serverId
        if (serverId != null) {
            // A plain query on the calling thread, because this default method is not suspend.
            val existing = getByServerId(serverId)
            if (existing == null) {
                insert(school)
                return true
            }
            // Only a strictly higher version wins: existing 3 against incoming 3 gives false,
            // while incoming 4 updates the row.
            if (school.version > existing.version) {
                // Copies in the existing local id so that @Update, which matches on primary key,
                // hits the stored row.
                update(school.copy(id = existing.id))
                return true
            }
        }
        return false
    }
}
