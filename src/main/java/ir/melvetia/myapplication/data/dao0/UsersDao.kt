/*
 * Reads and writes users rows and builds the student and parent views from them. A student is a
 * users row with role 5 whose username equals a students row's nationalCode. That students row
 * names the parent through parent_username, matched to the parent's users username. softDeleteUser
 * sets status 0, and the reads that filter on status 1 then skip the row. Sync works through
 * isSync 0 for local changes, and server rows are merged by serverId with a version check.
 */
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
    /**
     * Uses the default conflict strategy, so a clashing key makes the insert fail.
     */
    @Insert
    fun insert(user: Users)

    /**
     * Rows with status 0 are included; the LiveData updates when users changes.
     */
    @Query("SELECT * FROM users ORDER BY firstname DESC")
    fun getAllUsers(): LiveData<List<Users>>

    /**
     * Compares role with roleId, inactive users included, by first name ascending.
     */
    @Query("SELECT * FROM users WHERE role = :roleId ORDER BY firstname ASC")
    fun getUsersByRole(roleId: Int): LiveData<List<Users>>

    @Update
    fun update(user: Users)

    @Update
    suspend fun updateUser(user: Users)

    @Delete
    suspend fun deleteUser(user: Users)

    /**
     * Removes every row, unlike softDeleteUser, which keeps it.
     */
    @Query("DELETE FROM users")
    suspend fun clear()

    /**
     * The row stays; getAllUsers, getUsersByRole and getAllUsersList still return it.
     */
    @Query("UPDATE users SET status = 0 WHERE id = :userId")
    suspend fun softDeleteUser(userId: Int)

    /**
     * REPLACE: when the key clashes, the stored row is dropped and this one is written in its
     * place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateUsers(user: Users)


    /**
     * Renames the student's users row: its username is the student's national code.
     */
    @Query("UPDATE users SET firstname = :newFirstName, lastName = :newLastName WHERE username = :studentNationalCode")
    suspend fun updateUserNameAndLastName(newFirstName:String, newLastName: String, studentNationalCode: String)


    @Query("SELECT * FROM users WHERE id = :id LIMIT 1")
    suspend fun getUsergetById(id: Int): Users?


    @Insert
    suspend fun insertUser(user: Users):Long


    @Query("SELECT * FROM users WHERE serverId = :serverId LIMIT 1")
    fun getByServerId(serverId: Int): Users?

    @Transaction
    fun insertOrUpdateWithVersionCheck(user: Users): Boolean {
        // A null serverId means no match is possible, so nothing is written.
        val serverId = user.serverId ?: return false
        val existing = getByServerId(serverId)
        if (existing == null) {
            insert(user)
            return true
        }
        // Only a higher version replaces the stored row, keeping its local id. With equal versions
        // the local row stays and false is returned.
        return if (user.version > existing.version) {
            update(user.copy(id = existing.id))
            true
        } else false
    }

    @Query("SELECT * FROM users WHERE isSync = 0")
    suspend fun getUnsyncedUsers(): List<Users>

    /**
     * Sets only the flag; updateUserSyncStatus also stores the server id, which may be null.
     */
    @Query("UPDATE users SET isSync = 1 WHERE id = :userId")
    suspend fun markUserAsSynced(userId: Int)

    @Query("UPDATE users SET isSync = :upSync, serverId = :serverId WHERE id = :id")
    suspend fun updateUserSyncStatus(id: Int, upSync: Boolean, serverId: Int?)


    /**
     * Looks up by the child's username. nationalCode comes from the child's users row, while
     * getAllStudentsForAParent reads it from students.
     */
    @Transaction
    @Query("SELECT s.id, s.username, s.firstname, s.lastName, s.serverId, s.nationalCode, " +
            "u.firstname AS parent_firstname, " +
            "u.lastName AS parent_lastName, " +
            "u.nationalCode AS parent_nationalCode,s.dateOfBirth " +
            "FROM users AS s " +
            "INNER JOIN students AS st ON st.nationalCode = s.username " +
            "INNER JOIN users AS u ON st.parent_username = u.username " +
            "WHERE s.username = :studentUsername " +
            "AND s.role = 5 " +
            "AND s.status = 1 " +
            "AND u.status = 1 " +
            "LIMIT 1")
    /**
     * A child is linked to a parent by its students row's parent_username. The INNER JOINs
     * drop children whose students or parent row is missing, and both users rows need status 1.
     */
    fun getSelectedChildFull(studentUsername: String): kotlinx.coroutines.flow.Flow<parentChild?>


    /**
     * Has no ORDER BY, so which child comes first is the order SQLite returns; getFirstListedChild
     * orders by users.id instead.
     */
    @Transaction
    @Query("SELECT s.id, s.username, s.firstname, s.lastName, s.serverId, s.nationalCode, " +
            "u.firstname AS parent_firstname, " +
            "u.lastName AS parent_lastName, " +
            "u.nationalCode AS parent_nationalCode,s.dateOfBirth " +
            "FROM users AS s " +
            "INNER JOIN students AS st ON st.nationalCode = s.username " +
            "INNER JOIN users AS u ON st.parent_username = u.username " +
            "WHERE u.username = :parentUsername " +
            "AND s.role = 5 " +
            "AND s.status = 1 " +
            "AND u.status = 1 " +
            "LIMIT 1")
    fun getFirstListedChildFull(parentUsername: String): Flow<parentChild?>



    /**
     * GROUP BY with plain columns lets SQLite take each child's other values from one of its
     * duplicate rows. father_name, mobile and address come from the students row.
     */
    @Transaction
    @Query("SELECT s.id, s.username, s.firstname, s.lastName, s.serverId, st.nationalCode, " +
            "u.firstname AS parent_firstname, " +
            "u.lastName AS parent_lastName, " +
            "u.nationalCode AS parent_nationalCode, s.dateOfBirth, " +
            "st.parent_username, st.fatherName AS father_name, st.mobile, st.address " +
            "FROM users AS s " +
            "INNER JOIN students AS st ON st.nationalCode = s.username " +
            "INNER JOIN users AS u ON st.parent_username = u.username " +
            "WHERE u.username = :parentUsername " +
            "AND s.role = 5 " +
            "AND s.status = 1 " +
            "AND u.status = 1 " +
            "GROUP BY s.username")
    /**
     * One row a child, though the users sync can store a username twice.
     */
    fun getAllStudentsForAParent(parentUsername: String): kotlinx.coroutines.flow.Flow<List<getAllStudentsForAParentDataClass>>


    /**
     * Unlike getFirstListedChildFull it does not join the parent's users row, so the child comes
     * back even if that row is missing or inactive.
     */
    @Query("SELECT users.* FROM users INNER JOIN students ON students.nationalCode = users.username WHERE role=5 AND status=1 AND students.parent_username = :parentUsername  ORDER BY users.id ASC LIMIT 1")
   fun getFirstListedChild(parentUsername: String): kotlinx.coroutines.flow.Flow<Users?>

     /**
      * A user with status 0 reads as null.
      */
     @Query("SELECT * FROM users WHERE username = :username and status = 1 LIMIT 1")
     suspend fun getUserByUsername(username: String): Users?


     @Query("SELECT * FROM users WHERE username = :username and status = 1 LIMIT 1")
     fun getUserByUsernameFlow(username: String): Flow<Users?>

     /**
      * The parent join only requires that the parent's users row exists; its status is not
      * checked. Null when nothing matches.
      */
     @Query(
          """
      SELECT
          st.gradeId
      FROM
          users AS U
      INNER JOIN
          students AS st ON st.nationalCode = U.username
      INNER JOIN
          users AS P ON st.parent_username = P.username
      WHERE
          U.username = :studentId AND U.status = 1
          LIMIT 1
      """
     )
     fun getStudentPaie(studentId: String): Flow<Int?>


     /**
      * In the subqueries, AVG over no rows is NULL and COUNT is 0, and only attendance with status
      * 'absent' counts. Example: comments positive, positive, warning give positiveScore 2,
      * warningCount 1, others 0.
      */
     @Query(
          """
      SELECT
          (SELECT gradeId FROM students WHERE nationalCode = :studentId) AS paie,
          (SELECT AVG(grade_value) FROM grades WHERE student_id = :studentId) AS secondaryGpa,
          (SELECT AVG(score_level_id) FROM descriptive_grades WHERE student_id = :studentId) AS elementaryGpa,
          (SELECT COUNT(*) FROM attendance_records WHERE studentId = :studentId AND status = 'absent') AS absentCount,
          SUM(CASE WHEN comments.type = 'positive' THEN 1 ELSE 0 END) AS positiveScore,
          SUM(CASE WHEN comments.type = 'reward' THEN 1 ELSE 0 END) AS rewardCount,
          SUM(CASE WHEN comments.type = 'negative' THEN 1 ELSE 0 END) AS negativeScore,
          SUM(CASE WHEN comments.type = 'warning' THEN 1 ELSE 0 END) AS warningCount
      FROM
          comments
      WHERE
          comments.studentId = :studentId
      GROUP BY
          comments.studentId
      """
     )
     /**
      * Because of GROUP BY, a student without comments gets no row at all, so the Flow emits null.
      * Each comment counts once under its type.
      */
     fun getStudentOverallData(studentId: String): Flow<StudentDisciplineInfo?>


     /**
      * The exams of the student's class; Room keeps only the first row, which is the newest exam.
      */
     @Query("""
    SELECT 
        exams.description,
        exams.type,
        classroom.name AS subjectName,
        exams.exam_date AS formattedDate
    FROM 
        exams
    INNER JOIN 
        classes AS classroom ON exams.class_id = classroom.server_id 
    INNER JOIN 
        students ON students.classId = exams.class_id
    WHERE 
        students.nationalCode = :studentID
    ORDER BY 
        exams.exam_date DESC
""")
     /**
      * subjectName holds the class name; the Flow emits null when no exam matches.
      */
     fun lastExam(studentID: String): Flow<lastExam?>


     /**
      * Grades whose session_number matches no sessions row are dropped by the INNER JOIN;
      * courseName is the session title.
      */
     @Query("""
    SELECT d.grade_value AS materialGrade, s.title AS courseName
    FROM grades AS d
    INNER JOIN sessions AS s ON d.session_number = s.id
    WHERE d.grade_value IS NOT NULL
    AND d.student_id = :studentId
    ORDER BY d.id DESC
    LIMIT 3
""")
     /**
      * Skips rows with a NULL grade and returns at most three, newest by grade id, each named by its session.
      */
     fun getTwoRecentGradeSummaries(studentId: String): Flow<List<RecentGradeSummary>>


     /**
      * The LEFT JOIN keeps comments whose class_id matches no class, with subjectName null.
      */
     @Query("""
    SELECT comments.comment_text AS comment, comments.type, comments.teacher_id AS teacher, comments.created_at AS createdAt,
        comments.studentId, comments.class_id AS classId, classes.name AS subjectName
    FROM comments
    LEFT JOIN classes ON comments.class_id = classes.server_id
    WHERE studentId = :studentID
    ORDER BY comments.created_at DESC
    LIMIT 1
""")
     /**
      * Returns the newest comment by created_at; the Flow emits null when the student has none.
      */
     fun getLastComment(studentID: String): Flow<LastCommentSummary?>


     /**
      * day holds exams.type and start holds exam_date; rows come in no set order.
      */
     @Query("""
        SELECT sc.id, sc.description AS name, sc.exam_date AS start, sc.type AS day
        FROM exams as sc 
        INNER JOIN students as st ON sc.class_id = st.classId
        WHERE st.nationalCode=:studentId 
""")
     /**
      * The exams and homework of the student's class, each dated by its exam_date.
      */
     fun getScheduleEventsForStudent(studentId: String): Flow<List<ScheduleEventInDb>>

     /**
      * Joins on session_id, where grades use session_number; the four newest by created_at come
      * back.
      */
     @Query("""
    SELECT
        c.title as name,
        d.score_level_id AS levelId
    FROM descriptive_grades AS d
    INNER JOIN sessions AS c ON d.session_id = c.id
    WHERE d.student_id = :studentId
    ORDER BY d.created_at DESC
    LIMIT 4
""")
     /**
      * Each descriptive grade named by its session, with its level (1 best .. 4).
      */
     fun getDescriptiveGrades(studentId: String): Flow<List<DescriptiveGradeResult>>


     /**
      * One average per session over all the student's grades, with no date limit or order. AVG
      * skips NULLs, so grades 15, 17 and NULL give 16.
      */
     @Query("""
        SELECT sessions.title AS description, AVG(grades.grade_value) AS materialGrade
        FROM sessions 
        INNER JOIN grades ON sessions.id = grades.session_number
        WHERE grades.student_id = :studentId
        GROUP BY sessions.id
""")
     fun getRecentSubjectAveragesFlow(studentId: String): Flow<List<SubjectAverageScore>>
     /**
      * A comment with NULL text gets a fixed placeholder title. senderName is NULL when no users
      * row has username equal to teacher_id, or when either name part is NULL, since || yields
      * NULL.
      */
     @Query("""
    SELECT
        IFNULL(T1.comment_text, 'بدون عنوان') AS description, -- ستون 'description' نهایی
        T1.created_at AS displayTimeset,
        (SELECT T2.firstname || ' ' || T2.lastName FROM users AS T2 WHERE T2.username = T1.teacher_id LIMIT 1) AS senderName
    FROM
        comments AS T1
    WHERE
        T1.studentId = :studentId
    ORDER BY
        T1.created_at DESC -- مرتب‌سازی بر اساس زمان کامنت
    LIMIT
        3
""")
     /**
      * The student's three newest comments, each with its teacher's name.
      */
     fun getRecentCommentSummary(studentId: String): Flow<List<RecentCommentSummary>>


     /**
      * One-shot list of every row, inactive ones included.
      */
     @Query("SELECT * FROM users")
    suspend fun getAllUsersList(): List<Users>
}
