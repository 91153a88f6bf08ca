/*
 * Reads and writes rows of the students_classes table through Room, which generates each annotated
 * method. Screens can observe the table through the Flow queries. Rows with syncStatus 0 form the
 * pending set, and updateSyncStatusStudentClasses records a result for one of them. Incoming
 * server rows are merged through insertOrUpdateWithVersionCheck, which matches on serverId and
 * compares the version field. The non-suspend methods block the calling thread.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.StudentClass
import kotlinx.coroutines.flow.Flow

@Dao
interface StudentClassDao {

    @Query("SELECT * FROM students_classes")
    fun getAllStudentClasses(): Flow<List<StudentClass>>


    @Query("SELECT * FROM students_classes WHERE serverId = :serverId LIMIT 1")
    fun findByServerId(serverId: Int): StudentClass?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(studentClass: StudentClass)


    /**
     * Merges one server row. A null serverId returns false and writes nothing. An unknown serverId
     * is inserted, and a higher version overwrites the stored row; anything else returns false.
     * For example, with version 3 stored, an incoming version 4 updates and returns true, while an
     * incoming 3 or 2 returns false. The lookup and the write are separate calls to
     * findByServerId, insert and update.
     */
    fun insertOrUpdateWithVersionCheck(studentClass: StudentClass): Boolean {
        val serverId = studentClass.serverId ?: return false
        val existing = findByServerId(serverId)

        return when {
            existing == null -> {
                // شاگرد جدید است
                insert(studentClass)
                true
            }
            // The stored id is copied onto the incoming row before the update so the write lands
            // on the row already in the table.
            studentClass.version > existing.version -> {
                // نسخه=ی جدید دارد: به‌روزرسانی لازم است
                update(studentClass.copy(id = existing.id)) // id را نگه می‌داریم
                true
            }
            else -> false // تغییری نیست
        }
    }

    @Update
    fun update(studentClass: StudentClass)

    @Delete
    suspend fun delete(studentClass: StudentClass)

    @Query("SELECT * FROM students_classes WHERE classId = :classId")
    fun getStudentsForClass(classId: Int): Flow<List<StudentClass>>

    /**
     * Emits the student's links in ascending id order and emits again whenever Room sees the table
     * change.
     */
    @Query("SELECT * FROM students_classes WHERE studentNationalCode = :studentId ORDER BY id ASC")
    fun getClassesForStudent(studentId: String): Flow<List<StudentClass>>

    @Query("SELECT * FROM students_classes WHERE studentNationalCode = :studentId And classId = :classID Limit 1")
    fun getClassesForStudent1(studentId: String, classID: Int): StudentClass?

    //sync


        // دریافت کلاس‌های همگام‌سازی نشده
        @Query("SELECT * FROM students_classes WHERE syncStatus = 0")
        suspend fun getUnsyncedStudentClasses(): List<StudentClass>

        // دریافت رابطه‌ی بر اساس سرور آیدی
        @Query("SELECT * FROM students_classes WHERE serverId = :serverId LIMIT 1")
        suspend fun getStudentClassByServerIdSync(serverId: Int): StudentClass?

        @Query("SELECT * FROM students_classes WHERE serverId = :serverId")
        suspend fun getStudentClassByServerId(serverId: Int): StudentClass?

        // اضافه یا بروزرسانی دسته‌جمعی
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        suspend fun insertAll(studentClasses: List<StudentClass>)

        @Insert(onConflict = OnConflictStrategy.REPLACE)
        suspend fun insertOrUpdateStudentsClass(studentClass: StudentClass)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStudentClass(studentClass: StudentClass)

    @Query("DELETE FROM students_classes")
    suspend fun clear()


        /**
         * Sets syncStatus and serverId on the row with this local id; a null newServerId writes
         * null into serverId.
         */
        @Query("UPDATE students_classes SET syncStatus = :syncStatus, serverId = :newServerId WHERE id = :id")
        suspend fun updateSyncStatusStudentClasses(
            id: Int,
            syncStatus: Int,
            newServerId: Int?
        )


    @Query("UPDATE students_classes SET endDate = 'deleted' WHERE endDate = 'NULL' AND studentNationalCode = :studentNationalCode")
    suspend fun markPreviousClassesAsDeleted(studentNationalCode: String)
}
