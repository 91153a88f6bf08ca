/*
 * Room access for the students table, with read models that take names from the users table by
 * matching users.username to students.nationalCode. Rows with isSynced 0 form the pending set, and
 * the two sync-status updates mark a row and store its server and remote ids. Deletion comes in
 * two forms: softDeleteStudent only sets the deleted flag, while deleteStudent removes the row.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.Student
import kotlinx.coroutines.flow.Flow

@Dao
interface StudentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStudent(student: Student)


    /**
     * The Flow emits the full list again whenever Room reports a change to the students table.
     */
    @Query("SELECT *FROM students")
    fun getAllStudents(): Flow<List<Student>>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateStudents(student: Student)

    @Query("SELECT * FROM students WHERE serverId = :serverId")
    suspend fun getByServerId(serverId: Int): Student?

    @Query("SELECT *FROM students where nationalCode=:nationalCode")
    suspend fun getStudentByNationalCode(nationalCode: String?):Student?


    @Query("SELECT * FROM students WHERE isSynced = 0")
    suspend fun getUnsyncedStudents(): List<Student>


    /**
     * Returns one row per class link of the student, because the LEFT JOINs repeat the student for
     * each students_classes row. A student with no link still yields one row, with a null
     * className. An unknown code gives an empty list.
     */
    @Query(
        """
SELECT (SELECT u.firstname FROM users AS u WHERE u.username = s.nationalCode) AS name,
(SELECT u.lastName FROM users AS u WHERE u.username = s.nationalCode) AS lastName,s.nationalCode,mobile,fatherName,birthDate,c.name AS className
FROM students s
LEFT JOIN students_classes sc ON sc.studentNationalCode = s.nationalCode
LEFT JOIN classes c ON c.id = sc.classId
WHERE s.nationalCode = :stuCode

    """)
    suspend fun studentDetail(stuCode : String): List<StudentDetailDto>



    /**
     * Overwrites all three fields on every row with this nationalCode; none of them can be left
     * unchanged.
     */
    @Query(
        """
        UPDATE students 
        SET 
            fatherName = :fatherName,
            mobile = :mobile,
            birthDate = :birthDate
        WHERE nationalCode = :nationalCode
    """
    )
    suspend fun updateStudentDetails(
        nationalCode: String,
        fatherName: String,
        mobile: String,
        birthDate: String
    )


    /**
     * Unlike getByServerId, this returns every matching row as a list, which is empty when none
     * match.
     */
    @Query("SELECT * from students WHERE serverId=:id")
    suspend  fun getStudentByServerId(id: Int): List<Student>



    @Query(
        """
        SELECT (SELECT u.firstname FROM users AS u WHERE u.username = s.nationalCode) AS name,
            (SELECT u.lastName FROM users AS u WHERE u.username = s.nationalCode) AS lastName, s.fatherName, s.nationalCode, c.name AS className
        FROM students AS s
        LEFT JOIN students_classes AS sc ON sc.studentNationalCode = s.nationalCode
        LEFT JOIN classes AS c ON c.id = sc.classId
        WHERE s.schoolID = :schoolId
        GROUP BY s.nationalCode
        ORDER BY lastName, name
        
    """
    )
    /**
     * Gives one row per student (a student has a link per lesson row of their class), sorted by
     * last name and then name. A student without a class has a null className. This is a blocking
     * call.
     */
    fun getStudentsWithUserInfo(schoolId: Int): List<StudentWithUser>

    /**
     * Keeps the row and only sets the deleted flag; no query in this DAO filters on that flag, so
     * they still return such rows.
     */
    @Query("UPDATE students SET deleted = 1 WHERE id = :studentId")
    suspend fun softDeleteStudent(studentId: Int)

    // ✅ حذف فیزیکی در صورت لزوم
    @Delete
    suspend fun deleteStudent(student: Student)
    @Query("DELETE FROM students")
    suspend fun clear()
    @Update
    suspend fun updateStudent(student: Student)
    /**
     * Requires a non-null serverId. updateStudentSyncStatusAndRemoteId accepts null and then
     * writes null into serverId.
     */
    @Query("UPDATE students SET isSynced = :isSynced, serverId = :serverId, remoteId = :remoteId WHERE id = :localId")
    suspend fun updateStudentSyncStatus(localId: Int, isSynced: Boolean, serverId: Int, remoteId: Int?)


    @Query("UPDATE students SET isSynced = :isSynced, serverId = :serverId,remoteId = :remoteId WHERE id = :id")
    suspend fun updateStudentSyncStatusAndRemoteId(id: Int, isSynced: Boolean, serverId: Int?, remoteId: Int?)




}
