/*
 * Part of the stand-in for the school's server: the one table of its sync endpoints. Each line maps a path under
 * /Api/ (as the app's URL names it after ${RetrofitClient.BASE_URL}) to what it does (Sync.kt):
 *   Push(table, arrayKey, localKey = "local_id", echoAs = "local_id", renames = sent name -> stored name)
 *   Pull(table, arrayKey, filter = RowFilter.SCHOOL, renames = served name -> stored name)
 * Stored field names are the ones the pulls' mappers read; seed.json uses them too. To add an endpoint, add a line.
 */
package ir.melvetia.schoolstub

import ir.melvetia.schoolstub.RowFilter.Companion.ALL
import ir.melvetia.schoolstub.RowFilter.Companion.OWN_SCHOOL
import ir.melvetia.schoolstub.RowFilter.Companion.SELF_AND_STUDENTS
import ir.melvetia.schoolstub.RowFilter.Companion.classes
import ir.melvetia.schoolstub.RowFilter.Companion.role
import ir.melvetia.schoolstub.RowFilter.Companion.students
import ir.melvetia.schoolstub.RowFilter.Companion.user

/**
 * Holds one fixed map from request path to Endpoint, which SchoolServerStub.handle consults after
 * dropping the leading "/Api/", so each key has to equal that remainder exactly (case included,
 * without a leading slash). A path missing from the map gets a 404 before the token is even
 * checked. Lines that name no filter pass RowFilter.SCHOOL, the Pull default. The same table may
 * appear under several paths and array keys, so the app's different panels read one shared set of
 * rows. Each value is a shared instance, so any path reaching the same Endpoint object shares its
 * answers.
 */
object Endpoints {
    private const val PULL = "sync/serverToPhone/"

    val byPath: Map<String, Endpoint> = mapOf(
        "sync/ack/ack_classes.php" to Ack,
        "${PULL}newApi/get_latest_notification.php" to Latest("notifications"),

        // admin sync (sync/admin, sync/weeklySchedule)
        "sync/user_sync2.php" to Push("users", "users", localKey = "username", echoAs = "local_username"),
        "sync/schoolSyncToServer.php" to Push("schools", "schools"),
        "sync/student_sync.php" to Push("students", "students", renames = mapOf("id" to "server_id", "parent_phone" to "mobile")),
        "sync/class_sync.php" to Push("classes", "classes"),
        "sync/teacher_sync.php" to Push("teachers", "teachers", localKey = "username", echoAs = "local_username"),
        "sync/teacherSchool.php" to Push("teacher_schools", "teacher_schools"),
        "sync/sessionSynceToServer.php" to Push("sessions", "sessions", renames = mapOf("session_id" to "sessionID")),
        "sync/commentSyncToServer.php" to Push("comments", "comments"),
        "sync/attendanceSyncToServer.php" to Push("attendance_records", "attendance", renames = mapOf(
            "sessionNumber" to "session_number", "isJustified" to "is_justified", "local_class_id" to "class_id", "serverId" to "server_id")),
        "sync/StudentClassSyncToServer.php" to Push("student_classes", "StudentClass", renames = mapOf(
            "classId" to "class_id", "serverClassId" to "class_server_id", "serverId" to "server_id")),
        "sync/WeeklyScheduleSyncToServer.php" to Push("weekly_schedule", "weekly_schedule"),
        "${PULL}forAdminPanel/getStudents.php" to Pull("students", "students", renames = mapOf("remote_id" to "id")),
        "${PULL}forAdminPanel/CommentsFromServerForAdmin.php" to Pull("comments", "comments", students()),
        "${PULL}newApi/AttendanceSyncFromServerForAdmin.php" to Pull("attendance_records", "Attendances"),
        "${PULL}forAdminPanel/studentsAsUser.php" to Pull("users", "studentsAsUser", role(5)),
        "${PULL}forAdminPanel/teacherAsUser.php" to Pull("users", "teacherAsUser", role(4)),
        "${PULL}forAdminPanel/teachers.php" to Pull("teachers", "teachers"),
        "${PULL}forAdminPanel/teachersSchool.php" to Pull("teacher_schools", "teachersSchool"),
        "${PULL}forAdminPanel/gradesAdmin.php" to Pull("grades", "gradesAdmin"),
        "${PULL}forAdminPanel/sessionAdmin.php" to Pull("sessions", "sessionAdmin", renames = mapOf("server_id" to "id")),
        "${PULL}forAdminPanel/schoolAdmin.php" to Pull("schools", "schoolAdmin", OWN_SCHOOL),
        "${PULL}forAdminPanel/classesAdmin.php" to Pull("classes", "classesAdmin", renames = mapOf("server_id" to "id")),
        "${PULL}forAdminPanel/studentClasses.php" to Pull("student_classes", "student_classes"),
        "${PULL}get_classes.php" to Pull("classes", "classes"),

        // teacher, student and parent sync (sync/newSync, sync/teacher, sync/students, sync/parents)
        "sync/gradeSynceToServer.php" to Push("grades", "grades", localKey = "id"),
        "sync/descriptive_grade_sync.php" to Push("descriptive_grades", "descriptive_grades"),
        "sync/attendance_sync.php" to Push("attendance_records", "attendances", renames = mapOf("isJustified" to "is_justified")),
        "sync/ExamsSyncToServer.php" to Push("exams", "exams"),
        "sync/NotificationTokensSyncToServer.php" to Push("notification_tokens", "notification_tokens"),
        "sync/UserFlashcardProgressSyncToServer.php" to Push("user_flashcard_progress", "user_flashcard_progress"),
        "sync/sync_feedback.php" to Push("card_feedbacks", "feedback"),
        "${PULL}newApi/exams_api.php" to Pull("exams", "exams"),
        "${PULL}newApi/getSchool.php" to Pull("schools", "schools", OWN_SCHOOL),
        "${PULL}newApi/lessons_api.php" to Pull("lessons", "lessons", ALL),
        "${PULL}newApi/flashcard_decks_api.php" to Pull("flashcard_decks", "flashcard_decks", ALL),
        "${PULL}newApi/flashcards_api.php" to Pull("flashcards", "flashcards", ALL),
        "${PULL}newApi/descriptiveGradeSycWorkerFromServerForTeacher.php" to Pull("descriptive_grades", "descriptive_grades", students()),
        "${PULL}newApi/DescriptiveGradeLevelSycWorkerFromServerForTeacher.php" to Pull("descriptive_grade_levels", "descriptive_grade_levels", ALL),
        "${PULL}forParentPanel/DescriptiveGradeLevelSycWorkerFromServerForParents.php" to Pull("descriptive_grade_levels", "descriptive_grade_levels", ALL),
        "${PULL}forTeacherPanel/commentsFromServerForTeacher.php" to Pull("comments", "comments", students()),
        "${PULL}forTeacherPanel/attendanceFromServerForTeacher.php" to Pull("attendance_records", "Attendances", students()),
        "${PULL}forStudentPanel/UsersFromServerForStudent.php" to Pull("users", "data", SELF_AND_STUDENTS),
        "${PULL}forParentPanel/UserFromServerForParents.php" to Pull("users", "Users", SELF_AND_STUDENTS),
        "${PULL}forParentPanel/messages_api.php" to Pull("messages", "messages"),
        "${PULL}newApi/achievements_api.php" to Pull("achievements", "achievements", students()),
        "${PULL}newApi/attendances_api.php" to Pull("attendance_records", "attendances", students()),
        "${PULL}newApi/chapters_api.php" to Pull("chapters", "chapters", ALL),
        "${PULL}newApi/classes_api.php" to Pull("classes", "classes"),
        "${PULL}newApi/downloadable_files_api.php" to Pull("downloadable_files", "downloadablefile", ALL),
        "${PULL}newApi/student_classes_api.php" to Pull("student_classes", "student_classes", students()),
        "${PULL}newApi/subjects_api.php" to Pull("subjects", "subjects", ALL),
        "${PULL}newApi/user_flashcard_progress_api.php" to Pull("user_flashcard_progress", "user_flashcard_progress", user("user_id")),
        "${PULL}newApi/users_api.php" to Pull("users", "users"),
        "${PULL}newApi/weekly_schedule_api.php" to Pull("weekly_schedule", "weekly_schedule", classes(), mapOf("schedule_id" to "id")),
        "${PULL}forTeacherPanel/classesSyncWorkerFromServerForTeacher.php" to Pull("classes", "classes"),
        "${PULL}forTeacherPanel/GradesFromServerForTeacher.php" to Pull("grades", "Grades", students()),
        "${PULL}forTeacherPanel/SchoolsFromServerForTeacher.php" to Pull("schools", "schools", OWN_SCHOOL),
        "${PULL}forTeacherPanel/sessionsFromServerForTeacher.php" to Pull("sessions", "sessions"),
        "${PULL}forTeacherPanel/StudentsClassesFromServerForTeacher.php" to Pull("student_classes", "studentClasses", students()),
        "${PULL}forTeacherPanel/StudentsFromServerForTeacher.php" to Pull("students", "students", renames = mapOf("server_id" to "id")),
        "${PULL}forTeacherPanel/WeeklyScheduleFromServerForTeacher.php" to Pull("weekly_schedule", "weeklySchedule", renames = mapOf("schedule_id" to "id")),
        "${PULL}forStudentPanel/AttendanceSyncWorkerFromServerForStudent.php" to Pull("attendance_records", "attendances", students()),
        "${PULL}forStudentPanel/ClassesFromServerForStudent.php" to Pull("classes", "data"),
        "${PULL}forStudentPanel/CommentsSyncWorkerFromServerForStudent.php" to Pull("comments", "comments", students()),
        "${PULL}forStudentPanel/GradesSyncWorkerFromServerForStudent.php" to Pull("grades", "grades", students()),
        "${PULL}forStudentPanel/SchoolsSyncWorkerFromServerForStudent.php" to Pull("schools", "data", OWN_SCHOOL),
        "${PULL}forStudentPanel/SessionsSyncWorkerFromServerForStudent.php" to Pull("sessions", "sessions"),
        "${PULL}forStudentPanel/StudentClassesSyncWorkerFromServerForStudent.php" to Pull("student_classes", "data", students()),
        "${PULL}forStudentPanel/StudentSyncWorkerFromServerForStudent.php" to Pull("students", "students", students("national_code"), mapOf("server_id" to "id")),
        "${PULL}forStudentPanel/TeacherFromServerForStudent.php" to Pull("teachers", "teachers"),
        "${PULL}forStudentPanel/TeacherSchoolWorkerFromServerForStudent.php" to Pull("teacher_schools", "teacher_schools"),
    )
}
