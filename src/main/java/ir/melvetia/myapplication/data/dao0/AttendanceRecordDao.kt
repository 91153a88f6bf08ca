/*
 * Room access to attendance_records, plus ranked report queries over attendance, grades and
 * skill_ability_points. The sync path works like this: getUnsyncedAttendances picks rows with
 * isSynced 0 or isChanged 1, and after an upload markAsSynced, updateAttendanceSyncStatus or
 * updateSyncStatus write the result back by local id. Screens observe rows through the LiveData
 * queries, which re-run when their tables change. Each report returns StudentDataLog rows of
 * firstName, lastName and metric. The names come from correlated subqueries on users, matched by
 * username = nationalCode, so a student with no users row still ranks, with null names.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.AttendanceRecord
import ir.melvetia.myapplication.ui.manager.log.StudentDataLog

/**
 * Methods without suspend and without an observable return type run synchronously on the calling
 * thread.
 */
@Dao
interface AttendanceRecordDao {


    // این متد برای دریافت رکوردهای یک دانش‌آموز در یک کلاس خاص است
    @Query("SELECT * FROM attendance_records WHERE studentId = :studentId AND classId = :classId AND date = :date LIMIT 1")
    fun getAttendancesByClassAndDate1Id(studentId: Long, classId: Int, date: String): AttendanceRecord?

    @Query("DELETE FROM attendance_records")
    suspend fun clear()

    /**
     * REPLACE handles a primary-key or unique-index conflict by deleting the old row and inserting
     * this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttendance(record: AttendanceRecord)

    /**
     * Matches by primary key, so a record whose id has no stored row changes nothing.
     */
    @Update
    suspend fun updateAttendance(record: AttendanceRecord)

    /**
     * Deletes by primary key only; the other fields of the passed record are not compared.
     */
    @Delete
    suspend fun deleteAttendance(record: AttendanceRecord)

    /**
     * Has the same REPLACE behaviour as insertAttendance, so it only acts as an update when a key
     * or unique constraint collides.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(record: AttendanceRecord)

    /**
     * There is no LIMIT here, so if several rows share a serverId, Room maps only the first row
     * returned.
     */
    @Query("SELECT * FROM attendance_records WHERE serverId = :serverId")
    suspend fun getByServerId(serverId: Int): AttendanceRecord?

    // دریافت رکوردهای غیبت یک دانش‌آموز
    @Query("SELECT * FROM attendance_records WHERE studentId = :studentId AND isPresent = 0 ORDER BY createdAt DESC")
    suspend fun getAbsencesByStudentId(studentId: String): List<AttendanceRecord>

    // دریافت رکوردهای تاریخچه غیبت‌های موجه و غیرموجه از دیتابیس لوکال
    @Query("""
    SELECT 
        g.name AS grade_name, 
        ar.createdAt AS created_at, 
        ar.createdBy AS description, 
        ar.isJustified AS is_justified
    FROM attendance_records AS ar
    INNER JOIN classes AS g ON ar.classId = g.id
    WHERE ar.studentId = :studentId 
    AND ar.status = 'absent' 
    ORDER BY ar.createdAt DESC
""")
    /**
     * Only absences (status 'absent') with a matching classes row by classId are returned; the inner
     * join drops the rest. createdBy is returned as description, and each alias must equal an
     * AttendanceRecord2 property name.
     */
    suspend fun getAbsencesByStudentId2(studentId: String): List<AttendanceRecord2>

    /**
     * Newest date first; the LiveData emits again after any write to attendance_records.
     */
    @Query("SELECT * FROM attendance_records WHERE studentId = :studentId ORDER BY date DESC")
    fun getAttendancesByStudent(studentId: String): LiveData<List<AttendanceRecord>>

    // محاسبه تعداد غیبت‌ها باید شامل هر دو نوع موجه و غیرموجه باشد
    @Query("SELECT COUNT(*) FROM attendance_records WHERE studentId = :studentId AND status = 'absent'")
    suspend fun getAbsenceCount(studentId: String): Int

    /**
     * The classId argument is compared with classes.class_in_school, not classes.id, so records of
     * every class row with that class_in_school on the given date are returned. The LiveData
     * re-emits when either joined table changes.
     */
    @Query(
        """
    SELECT * FROM attendance_records
    INNER JOIN classes ON attendance_records.classId = classes.id
    WHERE classes.class_in_school = :classId 
      AND attendance_records.date = :date
"""
    )
    fun getAttendancesByClassAndDate(
        classId: Int,
        date: String
    ): LiveData<List<AttendanceRecord>>

    // برای یافتن رکوردهای Sync نشده و هماهنگ کردن با سرور
    @Query("SELECT * FROM attendance_records WHERE isSynced = 0 OR isChanged = 1")
    suspend fun getUnsyncedAttendances(): List<AttendanceRecord>

    /**
     * Clearing isChanged takes the row out of getUnsyncedAttendances until it is edited again.
     * serverId is not touched here.
     */
    @Query("UPDATE attendance_records SET isSynced = 1, isChanged = 0 WHERE id = :id")
    suspend fun markAsSynced(id: Int)

    /**
     * Has the same lookup as getByServerId, but blocking and with an explicit LIMIT 1.
     */
    @Query("SELECT * FROM attendance_records WHERE serverId = :id LIMIT 1")
    fun getAttendanceRecordByServerId(id: Int): AttendanceRecord?

    @Query("SELECT * FROM attendance_records WHERE studentId = :studentId")
    suspend fun getAttendanceRecordsPartial(studentId: String): List<LastRecordPartial>


    /**
     * Counts only absences that are not justified, per student, with the ten highest first. For
     * example, three absent rows of which one has isJustified 1 give metric 2. Students with no
     * such rows do not appear.
     */
    @Query("""
            SELECT
                (SELECT u.firstname FROM users AS u WHERE u.username = s.nationalCode) AS firstName,
                (SELECT u.lastName FROM users AS u WHERE u.username = s.nationalCode) AS lastName,
                COUNT(ar.id) AS metric
            FROM
                attendance_records AS ar
            INNER JOIN students AS s ON ar.studentId = s.nationalCode
            WHERE
                ar.status = 'absent' AND ar.isJustified = 0
            GROUP BY
                s.nationalCode
            ORDER BY
                metric DESC
            LIMIT 10
    """)
    suspend fun getMostAbsentStudents(): List<StudentDataLog>

    /**
     * Averages all of a student's grades. Only students with class_in_school 1, 2 or 3 and at
     * least five grade rows are included. For example, scores 12, 15, 18, 16 and 19 give metric
     * 16.
     */
    @Query("""
    SELECT
        (SELECT u.firstname FROM users AS u WHERE u.username = s.nationalCode) AS firstName,
        (SELECT u.lastName FROM users AS u WHERE u.username = s.nationalCode) AS lastName,
        AVG(g.grade_value) AS metric
    FROM
        grades AS g
    INNER JOIN students AS s ON g.student_id = s.nationalCode
    WHERE
        g.student_id IN (
            SELECT studentId FROM students WHERE class_in_school IN (1, 2, 3)
        )
        AND g.student_id IN (
            SELECT student_id FROM grades GROUP BY student_id HAVING COUNT(id) >= 5
        )
    GROUP BY
        s.nationalCode
    ORDER BY
        metric DESC
    LIMIT 5
""")
    suspend fun getTopElementaryStudentsByAverage(): List<StudentDataLog>

    /**
     * Counts 'present' rows per student, ten highest first. A student with four present and two
     * absent rows gets metric 4.
     */
    @Query("""
            SELECT
                (SELECT u.firstname FROM users AS u WHERE u.username = s.nationalCode) AS firstName,
                (SELECT u.lastName FROM users AS u WHERE u.username = s.nationalCode) AS lastName,
                COUNT(ar.id) AS metric
            FROM
                attendance_records AS ar
            INNER JOIN students AS s ON ar.studentId = s.nationalCode
            WHERE
                ar.status = 'present'
            GROUP BY
                s.nationalCode
            ORDER BY
                metric DESC
            LIMIT 10
    """)
    suspend fun getBestPresentLog(): List<StudentDataLog>

    /**
     * Sums scoreChange per student, and negative changes lower the total. For example, +3, +2 and
     * -1 give metric 4. The five highest come first.
     */
    @Query("""
        SELECT
            (SELECT u.firstname FROM users AS u WHERE u.username = s.nationalCode) AS firstName,
            (SELECT u.lastName FROM users AS u WHERE u.username = s.nationalCode) AS lastName,
            SUM(sob.scoreChange) AS metric
        FROM
            skill_ability_points AS sob
        INNER JOIN students AS s ON sob.studentId = s.nationalCode
        GROUP BY
            s.nationalCode
        ORDER BY
            metric DESC
        LIMIT 5
""")
    suspend fun getTopRewardedStudents(): List<StudentDataLog>

    /**
     * Same sum as getTopRewardedStudents, with the five highest totals first.
     */
    @Query("""
            SELECT
            (SELECT u.firstname FROM users AS u WHERE u.username = s.nationalCode) AS firstName,
            (SELECT u.lastName FROM users AS u WHERE u.username = s.nationalCode) AS lastName,
            SUM(sob.scoreChange) AS metric
            FROM
                skill_ability_points AS sob
            INNER JOIN students AS s ON sob.studentId = s.nationalCode
            GROUP BY
                s.nationalCode
            ORDER BY
                metric DESC
            LIMIT 5
        """)
    suspend fun getTopPositiveStudents(): List<StudentDataLog>

    /**
     * Same sum as getTopPositiveStudents, but ascending: the five lowest totals first.
     */
    @Query("""
            SELECT
            (SELECT u.firstname FROM users AS u WHERE u.username = s.nationalCode) AS firstName,
            (SELECT u.lastName FROM users AS u WHERE u.username = s.nationalCode) AS lastName,
            SUM(sob.scoreChange) AS metric
            FROM
                skill_ability_points AS sob
            INNER JOIN students AS s ON sob.studentId = s.nationalCode
            GROUP BY
                s.nationalCode
            ORDER BY
                metric ASC
            LIMIT 5
        """)
    suspend fun getTopWarningStudents(): List<StudentDataLog>

    /**
     * Only negative scoreChange rows are summed, lowest total first, so a student with only
     * positive changes never appears.
     */
    @Query("""
            SELECT
            (SELECT u.firstname FROM users AS u WHERE u.username = s.nationalCode) AS firstName,
            (SELECT u.lastName FROM users AS u WHERE u.username = s.nationalCode) AS lastName,
            SUM(sob.scoreChange) AS metric
            FROM
                skill_ability_points AS sob
            INNER JOIN students AS s ON sob.studentId = s.nationalCode
            WHERE sob.scoreChange < 0
            GROUP BY
                s.nationalCode
            ORDER BY
                metric ASC
            LIMIT 5
        """)
    suspend fun getTopNegativeStudents(): List<StudentDataLog>

    /**
     * Averages grades per student, lowest first, five rows. It uses the same class_in_school and
     * five-grade filters as getTopElementaryStudentsByAverage. For example, scores 8, 10, 12, 9
     * and 11 give metric 10.
     */
    @Query("""
            SELECT (SELECT u.firstname FROM users AS u WHERE u.username = s.nationalCode) AS firstName,
                    (SELECT u.lastName FROM users AS u WHERE u.username = s.nationalCode) AS lastName,
                    AVG(g.grade_value) AS metric
        FROM grades AS g
            INNER JOIN students AS s ON g.student_id = s.nationalCode
            WHERE g.student_id IN (
                SELECT studentId FROM students WHERE class_in_school IN (1, 2, 3)
            ) AND g.student_id IN (
                SELECT student_id FROM grades GROUP BY student_id HAVING COUNT(student_id) >= 5
            )
            GROUP BY s.nationalCode
            ORDER BY metric ASC
            LIMIT 5
""")
    suspend fun getAttentionNeededElementaryStudentsByAverage(): List<StudentDataLog>

    /**
     * Average of all grades per student with no minimum grade count. The five highest come first.
     */
    @Query("""
    SELECT
        (SELECT u.firstname FROM users AS u WHERE u.username = s.nationalCode) AS firstName,
        (SELECT u.lastName FROM users AS u WHERE u.username = s.nationalCode) AS lastName,
        AVG(g.grade_value) AS metric
    FROM
        grades AS g
    INNER JOIN students AS s ON g.student_id = s.nationalCode
    GROUP BY
        s.nationalCode
    ORDER BY
        metric DESC
    LIMIT 5
""")
    suspend fun getBestGradeLog(): List<StudentDataLog>

    /**
     * Same average as getBestGradeLog, with the five lowest first.
     */
    @Query("""
    SELECT
        (SELECT u.firstname FROM users AS u WHERE u.username = s.nationalCode) AS firstName,
        (SELECT u.lastName FROM users AS u WHERE u.username = s.nationalCode) AS lastName,
        AVG(g.grade_value) AS metric
    FROM
        grades AS g
    INNER JOIN students AS s ON g.student_id = s.nationalCode
    GROUP BY
        s.nationalCode
    ORDER BY
        metric ASC
    LIMIT 5
""")
    suspend fun getLowestGradeLog(): List<StudentDataLog>

    /**
     * Writes isSynced and serverId; isChanged is left unchanged.
     */
    @Query("UPDATE attendance_records SET serverId = :serverId, isSynced = :isSynced WHERE id = :localId")
    suspend fun updateAttendanceSyncStatus(isSynced: Boolean, serverId: Int, localId: Int)


    /**
     * The Int isSynced is written as given, and a null serverId stores NULL. isChanged is left
     * unchanged, so a row with isChanged 1 stays in getUnsyncedAttendances.
     */
    @Query("UPDATE attendance_records SET isSynced = :isSynced, serverId = :serverId WHERE id = :localId")
    suspend fun updateSyncStatus(localId: Int, isSynced: Int, serverId: Int?)
}
