package ir.melvetia.myapplication.ui.synceHelper

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager

import ir.melvetia.myapplication.sync.newSync.AchievementsFromServer
import ir.melvetia.myapplication.sync.newSync.ClassesSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.ExamsSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.NotificationSyncWorker
import ir.melvetia.myapplication.sync.newSync.SchoolSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.StudentClassSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.UsersSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.messagesSyncefromServer
import ir.melvetia.myapplication.sync.newSync.toServer.ExamsSyncToServerWorker
import ir.melvetia.myapplication.sync.newSync.toServer.NotificationTokensSyncToServerWorker
import ir.melvetia.myapplication.sync.teacher.CommentsDatabaseToServerSyncWorker
import ir.melvetia.myapplication.sync.teacher.DescriptiveGradeLevelSycWorkerFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.ExamSycWorkerFromServer
import ir.melvetia.myapplication.sync.teacher.GradesDatabaseToServerSyncWorker
import ir.melvetia.myapplication.sync.teacher.GradesFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.StudentsFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.WeeklyScheduleFromServerForTeacher
import ir.melvetia.myapplication.sync.newSync.LessonsSyncWorkerFromServer
import ir.melvetia.myapplication.sync.teacher.attendanceDatabaseSyncWorker
import ir.melvetia.myapplication.sync.teacher.attendanceFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.commentsFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.descriptiveGradeSycWorkerFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.sessionsDatabaseSyncWorker
import ir.melvetia.myapplication.sync.teacher.sessionsFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.toServer.DescriptiveGradeSyncWorker

/**
 * Holds the teacher sync tag and builds the two-stage teacher chain. TEACHER_SYNC_TAG is a const,
 * so other helpers can tag their requests with it and have them show up in the LiveData returned
 * here.
 */
object teacherSynceHelper {

    /**
     * تگ اصلی برای معلم
     */
    const val TEACHER_SYNC_TAG = "teacher_full_sync_work"


    /**
     * زنجیره همگام سازی معلم
     */
    fun enqueueSyncForTeacher(context: Context): LiveData<List<WorkInfo>> {
        // Two stages: the seven upload requests run in parallel first, then the eighteen download
        // requests run in parallel. Each download depends on all seven uploads, so no download
        // starts until every upload has finished successfully. The flip side is that one failing
        // or cancelled upload marks all eighteen downloads failed or cancelled, and none of them
        // runs in that pass. Inside each stage the order of the list sets no execution order, so a
        // worker that needs another's result must go in the next stage.
        val workManager = WorkManager.getInstance(context)

        // گام اول: آپلود داده‌های ناقص به سرور
        val uploadChain = workManager.beginWith(
            listOf(
                OneTimeWorkRequestBuilder<GradesDatabaseToServerSyncWorker>()
                    .addTag(TEACHER_SYNC_TAG)
                    .build(),
                // DescriptiveGrade
                OneTimeWorkRequestBuilder<DescriptiveGradeSyncWorker>()
                    .addTag(TEACHER_SYNC_TAG)
                    .build(),
                OneTimeWorkRequestBuilder<CommentsDatabaseToServerSyncWorker>()
                    .addTag(TEACHER_SYNC_TAG)
                    .build(),
                // Attendances
                OneTimeWorkRequestBuilder<attendanceDatabaseSyncWorker>()
                    .addTag(TEACHER_SYNC_TAG)
                    .build(),
                // Sessions
                OneTimeWorkRequestBuilder<sessionsDatabaseSyncWorker>()
                    .addTag(TEACHER_SYNC_TAG)
                    .build(),
                // Exams
                OneTimeWorkRequestBuilder<ExamsSyncToServerWorker>()
                    .addTag(TEACHER_SYNC_TAG)
                    .build(),
                // Notification Tokens
                OneTimeWorkRequestBuilder<NotificationTokensSyncToServerWorker>()
                    .addTag(TEACHER_SYNC_TAG)
                    .build()
            )
        )

        // گام دوم: دانلود داده‌های جدید از سرور
        val downloadChain = listOf(
            // Notifications
            OneTimeWorkRequestBuilder<NotificationSyncWorker>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),

            // GradeLevels & DescriptiveGrades
            OneTimeWorkRequestBuilder<AchievementsFromServer>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<descriptiveGradeSycWorkerFromServerForTeacher>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<DescriptiveGradeLevelSycWorkerFromServerForTeacher>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),

            // Exams (بازیابی)
            OneTimeWorkRequestBuilder<ExamSycWorkerFromServer>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),

            // UsersRoles
            OneTimeWorkRequestBuilder<UsersSyncWorkerFromServer>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),

            // Exam Students
            OneTimeWorkRequestBuilder<ExamsSyncWorkerFromServer>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),

            // Classes
            OneTimeWorkRequestBuilder<ClassesSyncWorkerFromServer>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),

            // Schools
            OneTimeWorkRequestBuilder<SchoolSyncWorkerFromServer>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),

            // Student Classes
            OneTimeWorkRequestBuilder<StudentClassSyncWorkerFromServer>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),

            // Students
            OneTimeWorkRequestBuilder<StudentsFromServerForTeacher>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),

            // Grades
            OneTimeWorkRequestBuilder<GradesFromServerForTeacher>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),

            // Comments
            OneTimeWorkRequestBuilder<commentsFromServerForTeacher>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),

            // Attendances
            OneTimeWorkRequestBuilder<attendanceFromServerForTeacher>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),
            // Sessions
            OneTimeWorkRequestBuilder<sessionsFromServerForTeacher>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),

            // Weekly Schedules
            OneTimeWorkRequestBuilder<WeeklyScheduleFromServerForTeacher>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),
            // The schedule's lesson names
            OneTimeWorkRequestBuilder<LessonsSyncWorkerFromServer>()
                .addTag(TEACHER_SYNC_TAG)
                .build(),

            OneTimeWorkRequestBuilder<messagesSyncefromServer>()
                .addTag(TEACHER_SYNC_TAG)
                .build()
        )

        // ترکیب زنجیره‌ها
        uploadChain
            .then(downloadChain)
            .enqueue()

        // This is not unique work. A second call while the first set is still pending queues
        // another full set of 25 requests next to it. The LiveData covers every request stored
        // with TEACHER_SYNC_TAG, including finished ones from earlier runs until WorkManager
        // prunes them. Progress shown from it should therefore not assume a single run or a fixed
        // count of 25 entries.
        Log.d("SyncHelper", "Teacher sync chain enqueued with tag: $TEACHER_SYNC_TAG")

        // Return LiveData to observe progress
        return workManager.getWorkInfosByTagLiveData(TEACHER_SYNC_TAG)
    }


}
