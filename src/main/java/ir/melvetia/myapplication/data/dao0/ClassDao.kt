/*
 * Room access to classes. It covers lookups by local id, server_id, name, nationalCode, school and
 * teacher, a version-checked merge of server rows, and sync flags. insertOrUpdateWithVersionCheck
 * pairs getByServerId with insert or update and keeps the local id. After an upload,
 * updateClassSyncStatus records the server id and clears isChanged, and the two
 * setServerClassIdOf… queries copy that id onto unsynced links and students that still refer to
 * the local row.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.ClassEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ClassDao {
    /**
     * Ordered by class_in_school; the LiveData re-emits on any change to classes.
     */
    @Query("SELECT * FROM classes WHERE teacher_id = :teacherId ORDER BY class_in_school ASC")
    fun getClassesForTeacher(teacherId: String): LiveData<List<ClassEntity>>

    @Query("SELECT * FROM classes WHERE id = :id")
    suspend fun getClassById(id: Int): ClassEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(classEntity: ClassEntity)

    @Update
    fun update(classEntity: ClassEntity)

    @Query("SELECT * FROM classes WHERE server_id = :serverId LIMIT 1")
    fun getByServerId(serverId: Int): ClassEntity?

    /**
     * متد اصلی برای بررسی نسخه و درج یا به‌روزرسانی
     * اگر رکورد جدید ساخته یا آپدیت شد، true برمی‌گرداند
     */
    fun insertOrUpdateWithVersionCheck(classEntity: ClassEntity): Boolean {
        // A row without serverId cannot be matched, so it is skipped and reported as false.
        if (classEntity.serverId == null) return false

        val existingItem = getByServerId(classEntity.serverId)

        // When no stored row has this serverId, the entity is inserted as given, including its own
        // id.
        if (existingItem == null) {
            insert(classEntity)
            return true
        } else {
            // A missing version counts as 1 for the incoming row and as -1 for the stored row. So
            // an unversioned incoming row replaces an unversioned stored one (1 > -1). Incoming 3
            // against stored 3 changes nothing and returns false.
            val classEntity1 = classEntity.version ?: 1
            val existingItem1 = existingItem.version ?: -1
            if (classEntity1 > existingItem1) {
                // باید ID لوکال را حفظ کنیم
                update(classEntity.copy(id = existingItem.id))
                return true
            }
        }
        return false
    }

    @Query("SELECT * FROM classes WHERE is_synced = 0 OR isChanged = 1")
    suspend fun getUnsyncedClasses(): List<ClassEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertClass(classEntity: ClassEntity)

    @Update
    suspend fun updateClass(classEntity: ClassEntity)

    /**
     * Rows with deleted set are left out.
     */
    @Query("SELECT * FROM classes WHERE name = :name AND deleted = 0")
    suspend fun getAllClassesOnce(name: String): List<ClassEntity>

    @Query("SELECT * FROM classes WHERE server_id = :id")
    suspend fun getClassByServerId(id: Int): ClassEntity?

    @Query("UPDATE classes SET is_synced = :isSynced, isChanged = 0, server_id = :serverId WHERE id = :localId")
    suspend fun updateClassSyncStatus(localId: Int, serverId: Int, isSynced: Boolean)

    /** The server's id of a class row, once its upload is answered, for the unsynced links that name the row locally. */
    @Query("UPDATE students_classes SET serverClassId = :serverId WHERE classId = :localId AND syncStatus = 0")
    suspend fun setServerClassIdOfLinks(localId: Int, serverId: Int)

    /** The same for the unsynced students of the class row. */
    @Query("UPDATE students SET serverClassId = :serverId WHERE classId = :localId AND isSynced = 0")
    suspend fun setServerClassIdOfStudents(localId: Int, serverId: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateClass(classEntity: ClassEntity)

    /**
     * Returns the local id of the first class with this nationalCode, or null when none matches.
     */
    @Query("SELECT id FROM classes WHERE nationalCode = :nationalCode LIMIT 1")
    suspend fun getPaieByStudentNationalCode(nationalCode: String): Int?

    @Query("SELECT gradeId FROM students WHERE nationalCode = :studentId LIMIT 1")
    suspend fun getPaieForStudent(studentId: String): Int

    /**
     * Filters by nationalCode and returns whole rows; Room gives an empty list when nothing
     * matches.
     */
    @Query("SELECT * FROM classes WHERE nationalCode = :nationalCode")
    suspend fun getClassIdByName(nationalCode: String): List<ClassEntity>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateClasses(classEn: ClassEntity)

    @Query("SELECT * FROM classes WHERE name = :className")
    suspend fun getClassesByName(className: String): List<ClassEntity>?

    @Query("SELECT * FROM classes WHERE school_id = :schoolId")
    suspend fun getClassesBySchoolId(schoolId: Int): List<ClassEntity>

    /**
     * Takes the first row with this server_id, or null.
     */
    @Query("SELECT * FROM classes WHERE server_id = :id LIMIT 1")
    suspend fun getClassesByServerIdForAdmin(id: Int): ClassEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertClasses(classes: List<ClassEntity>)

    /**
     * A hard delete; no deleted flag or sync state is recorded.
     */
    @Query("DELETE FROM classes WHERE id = :id")
    suspend fun deleteClassById(id: Int)
    @Query("DELETE FROM classes")
    suspend fun clear()

    @Query("DELETE FROM classes")
    suspend fun deleteAll()

    /** One row per class: a class keeps a row per lesson, all under its name. */
    @Query("SELECT * FROM classes GROUP BY name")
    fun getAllClasses(): Flow<List<ClassEntity>>

}
