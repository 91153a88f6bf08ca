package ir.melvetia.myapplication.data.dao0

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.Users
import kotlinx.coroutines.flow.Flow

@Dao
interface UsersDao {
    @Insert
    fun insert(user: Users)

    @Query("SELECT * FROM users ORDER BY firstname DESC")
    fun getAllUsers(): LiveData<List<Users>>

    @Query("SELECT * FROM users WHERE role = :roleId ORDER BY firstname ASC")
    fun getUsersByRole(roleId: Int): LiveData<List<Users>>

    @Update
    fun update(user: Users)

    @Update
    suspend fun updateUser(user: Users)

    @Delete
    suspend fun deleteUser(user: Users)

    @Query("DELETE FROM users")
    suspend fun clear()

    /**
     * Keeps the row, but the lookups below that require status = 1 stop returning this user.
     */
    @Query("UPDATE users SET status = 0 WHERE id = :userId")
    suspend fun softDeleteUser(userId: Int)

    /**
     * REPLACE means a row with the same primary key is deleted and this user is inserted in its
     * place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateUsers(user: Users)


    /**
     * Renames every row with this nationalCode, not just one.
     */
    @Query("UPDATE users SET firstname = :newFirstName, lastName = :newLastName WHERE nationalCode = :studentNationalCode")
    suspend fun updateUserNameAndLastName(newFirstName:String, newLastName: String, studentNationalCode: Long)


    @Query("SELECT * FROM users WHERE id = :id LIMIT 1")
    suspend fun getUsergetById(id: Int): Users?


    @Insert
    suspend fun insertUser(user: Users):Long


    @Query("SELECT * FROM users WHERE serverId = :serverId LIMIT 1")
    fun getByServerId(serverId: Int): Users?

    @Transaction
    fun insertOrUpdateWithVersionCheck(user: Users): Boolean {
        // No serverId returns false. Only a strictly higher version replaces the stored row, and
        // the row keeps its local id; equal or older versions are ignored.
        val serverId = user.serverId ?: return false
        val existing = getByServerId(serverId)
        if (existing == null) {
            insert(user)
            return true
        }
        return if (user.version > existing.version) {
            update(user.copy(id = existing.id))
            true
        } else false
    }

    @Query("SELECT * FROM users WHERE isSync = 0")
    suspend fun getUnsyncedUsers(): List<Users>

    /**
     * Leaves serverId untouched, whereas updateUserSyncStatus sets both.
     */
    @Query("UPDATE users SET isSync = 1 WHERE id = :userId")
    suspend fun markUserAsSynced(userId: Int)

    @Query("UPDATE users SET isSync = :upSync, serverId = :serverId WHERE id = :id")
    suspend fun updateUserSyncStatus(id: Int, upSync: Boolean, serverId: Int?)


    @Transaction
    @Query("SELECT s.id, s.username, s.firstname, s.lastName, s.serverId, s.nationalCode, " +
            "u.firstname AS parent_firstname, " +
            "u.lastName AS parent_lastName, " +
            "u.nationalCode AS parent_nationalCode,s.dateOfBirth " +
            "FROM users AS s " +
            "INNER JOIN users AS u ON s.parents = u.username " +
            "WHERE s.username = :studentUsername " +
            "AND s.role = 3 " +
            "AND s.status = 1 " +
            "AND u.status = 1 " +
            "LIMIT 1")
    /**
     * A child is linked to a parent by s.parents holding the parent's username. The INNER JOIN
     * drops children whose parent row is missing, and both rows need status 1.
     */
    fun getSelectedChildFull(studentUsername: String): kotlinx.coroutines.flow.Flow<parentChild?>


    @Transaction
    @Query("SELECT s.id, s.username, s.firstname, s.lastName, s.serverId, s.nationalCode, " +
            "u.firstname AS parent_firstname, " +
            "u.lastName AS parent_lastName, " +
            "u.nationalCode AS parent_nationalCode,s.dateOfBirth " +
            "FROM users AS s " +
            "INNER JOIN users AS u ON s.parents = u.username " +
            "WHERE u.username = :parentUsername " +
            "AND s.role = 3 " +
            "AND s.status = 1 " +
            "AND u.status = 1 " +
            "LIMIT 1")
    /**
     * There is no ORDER BY, so LIMIT 1 keeps whichever matching child SQLite returns first.
     */
    fun getFirstListedChildFull(parentUsername: String): Flow<parentChild?>



    @Transaction
    @Query("SELECT s.id, s.username, s.firstname, s.lastName, s.serverId, s.nationalCode, " +
            "u.firstname AS parent_firstname, " +
            "u.lastName AS parent_lastName, " +
            "u.nationalCode AS parent_nationalCode, s.dateOfBirth " +
            "FROM users AS s " +
            "INNER JOIN users AS u ON s.parents = u.username " +
            "WHERE u.username = :parentUsername " +
            "AND s.role = 3 " +
            "AND s.status = 1 " +
            "AND u.status = 1 ")
    fun getAllStudentsForAParent(parentUsername: String): kotlinx.coroutines.flow.Flow<List<getAllStudentsForAParentDataClass>>


    @Query("SELECT * FROM users WHERE role=3 AND status=1 AND parents = :parentUsername  ORDER BY users.id ASC LIMIT 1")
   fun getFirstListedChild(parentUsername: String): kotlinx.coroutines.flow.Flow<Users?>

     @Query("SELECT * FROM users WHERE username = :username and status = 1 LIMIT 1")
     suspend fun getUserByUsername(username: String): Users?


     @Query("SELECT * FROM users WHERE username = :username and status = 1 LIMIT 1")
     fun getUserByUsernameFlow(username: String): Flow<Users?>

     @Query(
          """
      SELECT
          U.paie
      FROM
          users AS U
      INNER JOIN
          users AS P ON U.parents = P.username
      WHERE
          U.username = :studentId AND U.status = 1
          LIMIT 1
      """
     )
     /**
      * Emits null when no active user has this username or when the user's parents value matches
      * no username.
      */
     fun getStudentPaie(studentId: String): Flow<Int?>


     @Query(
          """
      SELECT
          SUM(CASE WHEN calculateGrade.type = 'p' THEN calculateGrade.score ELSE 0 END) AS positiveScore,
          SUM(CASE WHEN calculateGrade.type = 'n' THEN calculateGrade.score ELSE 0 END) AS negativeScore
      FROM
          calculateGrade
      WHERE
          calculateGrade.student = :studentId
      GROUP BY
          calculateGrade.student
      """
     )
     /**
      * Because of GROUP BY, a student without calculateGrade entries gets no row at all, so the
      * Flow emits null. Types other than 'p' and 'n' add nothing.
      */
     fun getStudentOverallData(studentId: String): Flow<StudentDisciplineInfo?>


     /**
      * 'unixepoch' reads QuizOrExamTimeset as seconds since the Unix epoch, so 86400 formats as
      * the day after the epoch. Room keeps only the first row, which is the newest exam.
      */
     @Query("""
    SELECT 
        exams.description,
        exams.QuizOrExamTimeset,
        course.name AS courseName,
        classroom.name AS subjectName,
        schedule.name AS teacherName,         -- نام معلم
        schedule.lastName AS teacherlastname,  -- نام خانوادگی معلم
        strftime('%Y-%m-%d', exams.QuizOrExamTimeset, 'unixepoch') AS formattedDate
    FROM 
        exams
    INNER JOIN 
        course ON exams.course = course.id
    INNER JOIN 
        classroom ON exams.courseMaterial = classroom.id 
    INNER JOIN 
        schedule ON exams.schedule = schedule.id   -- JOIN جدید برای int
    WHERE 
        exams.student = :studentID
    ORDER BY 
        exams.QuizOrExamTimeset DESC
""")
     fun lastExam(studentID: String): Flow<lastExam?>


     @Query("""
    SELECT d.materialGrade, s.firstname AS courseName, 
    c.QuizOrExamTimeset, c.description
    FROM dailygrade AS d
    INNER JOIN exams AS c ON d.test = c.id
    INNER JOIN course AS s ON d.course = s.id
    WHERE d.materialGrade IS NOT NULL
    AND d.student = :studentId
    ORDER BY d.id DESC
    LIMIT 3
""")
     /**
      * Skips rows with a NULL materialGrade and returns at most three, newest by dailygrade id.
      */
     fun getTwoRecentGradeSummaries(studentId: String): Flow<List<RecentGradeSummary>>


     @Query("""
    SELECT comment, rate, teacher
    FROM dailycomment
    WHERE student = :studentID
    ORDER BY timeset DESC
    LIMIT 1
""")
     /**
      * Returns the newest comment by timeset; the Flow emits null when the student has none.
      */
     fun getLastComment(studentID: String): Flow<LastCommentSummary?>


     @Query("""
        SELECT d.name, ts.start, sch.day, u.firstname, u.lastName
        FROM dailyschedule as sc 
        INNER JOIN classroom as d ON sc.courseMaterial = d.id
        INNER JOIN timeslots as ts ON sc.timeslot = ts.id
        INNER JOIN schedule as sch ON sc.schedule = sch.id
        INNER JOIN users as u ON sch.user = u.id
        WHERE sc.student=:studentId 
""")
     /**
      * INNER JOINs drop any entry whose classroom, timeslot, schedule or teacher row is missing.
      */
     fun getScheduleEventsForStudent(studentId: String): Flow<List<ScheduleEventInDb>>

     @Query("""
    SELECT
        c.name as name,
        c.description AS description,
        c.timeset AS timeset,
        users.firstname AS firstname,
        users.lastName AS lastName
    FROM dailygrade AS d
    INNER JOIN category AS c ON d.category = c.id
    LEFT JOIN users ON d.teacher = users.id
    WHERE d.student = :studentId
    ORDER BY d.timeset DESC
    LIMIT 4
""")
     /**
      * The LEFT JOIN keeps grades whose teacher has no users row; firstname and lastName then come
      * back null.
      */
     fun getDescriptiveGrades(studentId: String): Flow<List<DescriptiveGradeResult>>


     @Query("""
        SELECT exams.description ,exams.content, exams.timeset ,dailygrade.materialGrade ,schedule.particularGrade
        FROM exams 
        INNER JOIN dailygrade ON exams.id = dailygrade.test
        INNER JOIN schedule ON exams.schedule = schedule.id
        WHERE user = :studentId
""")
     fun getRecentSubjectAveragesFlow(studentId: String): Flow<List<SubjectAverageScore>>
     @Query("""
    SELECT
        IFNULL(T2.description, IFNULL(T1.description, 'بدون عنوان')) AS description, -- ستون 'description' نهایی
        CASE
            WHEN T2.timeset IS NOT NULL THEN T2.timeset -- اگر دلیل در T2 باشد، از آن زمان استفاده می‌شود
            ELSE T1.timeset -- در غیر این صورت (اگر فقط کامنت باشد یا دلیل در T1 باشد)، از زمان کامنت استفاده می‌شود
        END AS displayTimeset -- <<< محاسبه نهایی ستون 'timeset'
    FROM
        dailycomment AS T1
    LEFT JOIN
        extraclass AS T2 ON T1.test = T2.id
    WHERE
        T1.student = :studentId
    ORDER BY
        T1.timeset DESC -- مرتب‌سازی بر اساس timeset کامنت
    LIMIT
        3
""")
     /**
      * The LEFT JOIN keeps comments with no extraclass row; those fall back to their own
      * description and time.
      */
     fun getRecentCommentSummary(studentId: String): Flow<List<RecentCommentSummary>>


     @Query("SELECT * FROM users")
    suspend fun getAllUsersList(): List<Users>
}
