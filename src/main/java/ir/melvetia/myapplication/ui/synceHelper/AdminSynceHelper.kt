package ir.melvetia.myapplication.ui.synceHelper

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import ir.melvetia.myapplication.sync.admin.AttendanceSyncFromServerForAdmin
import ir.melvetia.myapplication.sync.admin.CommentsFromServerForAdmin
import ir.melvetia.myapplication.sync.admin.SessionFromServerForAdmin
import ir.melvetia.myapplication.sync.admin.StudentFromServerForAdmin
import ir.melvetia.myapplication.sync.admin.StudentUsersFromServerForAdmin
import ir.melvetia.myapplication.sync.admin.classesSyncToserverForAdmin
import ir.melvetia.myapplication.sync.admin.gradesFromServerForAdmin
import ir.melvetia.myapplication.sync.admin.studentSyncWorkerForAdmin
import ir.melvetia.myapplication.sync.admin.teacherFromServerForAdmin
import ir.melvetia.myapplication.sync.admin.teacherSchoolFromServerForAdmin
import ir.melvetia.myapplication.sync.admin.teacherWorkSyncToServerForAdmin
import ir.melvetia.myapplication.sync.admin.toServer.CommentsSyncToServerWorker
import ir.melvetia.myapplication.sync.admin.toServer.SchoolSyncToServerWorker
import ir.melvetia.myapplication.sync.admin.toServer.SessionSyncToServerWorker
import ir.melvetia.myapplication.sync.admin.toServer.StudentClassesSyncToServerWorker
import ir.melvetia.myapplication.sync.admin.toServer.TeacherSchoolSyncToServerWorker
import ir.melvetia.myapplication.sync.admin.toServer.attendanceSyncToServerWorker
import ir.melvetia.myapplication.sync.admin.userSynceWorkerForAdminToserver
import ir.melvetia.myapplication.sync.admin.usersAsTeacherFromServerForAdmin
import ir.melvetia.myapplication.sync.newSync.AchievementsFromServer
import ir.melvetia.myapplication.sync.newSync.ClassesSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.ExamsSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.NotificationSyncWorker
import ir.melvetia.myapplication.sync.newSync.SchoolSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.StudentClassSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.WeeklyScheduleSync
import ir.melvetia.myapplication.sync.newSync.LessonsSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.SubjectsSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.messagesSyncefromServer
import ir.melvetia.myapplication.sync.newSync.toServer.ExamsSyncToServerWorker
import ir.melvetia.myapplication.sync.newSync.toServer.NotificationTokensSyncToServerWorker
import ir.melvetia.myapplication.sync.teacher.DescriptiveGradeLevelSycWorkerFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.descriptiveGradeSycWorkerFromServerForTeacher
import ir.melvetia.myapplication.sync.weeklySchedule.WeeklyScheduleSyncToServerWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest

/* * ایجاد یک OneTimeWorkRequest با کمترین پیچیدگی.
 */
inline fun <reified T : ListenableWorker> createWorker(
    tag: String,
    inputData: Data? = null
): OneTimeWorkRequest {

    // T is reified so its class is known at runtime. The tag lets callers observe or cancel the
    // work by tag.
    val builder = OneTimeWorkRequest.Builder(T::class.java)
        .addTag(tag)

    // Without input data, the request keeps WorkManager's empty default.
    inputData?.let { builder.setInputData(it) }

    return builder.build()
}

// ============================================
// SyncHelper برای Admin
// ============================================
object adminSynceHelper {

    /**
     * شروع همگام‌سازی کامل برای ادمین
     *
     * @param context کانتکست اپلیکیشن
     * @return LiveData برای مانیتورینگ وضعیت همگام‌سازی
     */
    fun enqueueSyncForAdmin(context: Context): LiveData<List<WorkInfo>> {
        // Four stages run one after another, and the requests inside each stage run in parallel
        // with no order among them. Every request in a stage depends on every request in the stage
        // before it. So both first-stage uploads must succeed before either of the two second-stage
        // uploads starts, and the twenty-one downloads in stage four wait for all nine third-stage
        // uploads. If any request fails or is cancelled, WorkManager marks every request after it
        // in the chain the same way. A single failing upload therefore stops all later stages, and
        // this run downloads nothing. All to-server workers sit in the first three stages and all
        // from-server workers in the last, so no download starts while an upload is still pending.
        // The user upload is the only request given input data: the int 2 under the key "roleId".
        // Requests within one stage can't rely on each other having finished, so a worker that
        // needs another's result belongs in a later stage.
        val workManager = WorkManager.getInstance(context)

        // Chain 1: BEGIN WITH
        val chain1 = workManager
            .beginWith(
                listOf(
                    OneTimeWorkRequestBuilder<userSynceWorkerForAdminToserver>()
                        .setInputData(workDataOf("roleId" to 2))
                        .addTag(ADMIN_SYNC_TAG)
                        .build(),
                    OneTimeWorkRequestBuilder<SchoolSyncToServerWorker>()
                        .addTag(ADMIN_SYNC_TAG)
                        .build()
                )
            )

        // Chain 2: Users Server Sync (PARALLEL, بعد از Chain 1)
        val chain2 = listOf(
            OneTimeWorkRequestBuilder<classesSyncToserverForAdmin>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<teacherWorkSyncToServerForAdmin>()
                .addTag(ADMIN_SYNC_TAG)
                .build()
        )

        // Chain 3: Users Work Server Sync (PARALLEL, بعد از Chain 2)
        val chain3 = listOf(
            // Students after the classes: their rows send the server's class id, known from the class upload
            OneTimeWorkRequestBuilder<studentSyncWorkerForAdmin>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<TeacherSchoolSyncToServerWorker>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<SessionSyncToServerWorker>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<CommentsSyncToServerWorker>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<attendanceSyncToServerWorker>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<StudentClassesSyncToServerWorker>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<WeeklyScheduleSyncToServerWorker>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<ExamsSyncToServerWorker>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<NotificationTokensSyncToServerWorker>()
                .addTag(ADMIN_SYNC_TAG)
                .build()
        )

        // Chain 4: Fetch from Server - All Other Workers (PARALLEL, بعد از Chain 3)
        val chain4 = listOf(
            OneTimeWorkRequestBuilder<NotificationSyncWorker>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<StudentClassSyncWorkerFromServer>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<AchievementsFromServer>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),

            OneTimeWorkRequestBuilder<descriptiveGradeSycWorkerFromServerForTeacher>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<DescriptiveGradeLevelSycWorkerFromServerForTeacher>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),

            OneTimeWorkRequestBuilder<ClassesSyncWorkerFromServer>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<SchoolSyncWorkerFromServer>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<ExamsSyncWorkerFromServer>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<messagesSyncefromServer>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),

            OneTimeWorkRequestBuilder<AttendanceSyncFromServerForAdmin>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<CommentsFromServerForAdmin>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<StudentFromServerForAdmin>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<StudentUsersFromServerForAdmin>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<usersAsTeacherFromServerForAdmin>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<teacherFromServerForAdmin>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<teacherSchoolFromServerForAdmin>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<gradesFromServerForAdmin>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<SessionFromServerForAdmin>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            OneTimeWorkRequestBuilder<WeeklyScheduleSync>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            // The timetable's lesson names
            OneTimeWorkRequestBuilder<LessonsSyncWorkerFromServer>()
                .addTag(ADMIN_SYNC_TAG)
                .build(),
            // The subject names of the students' descriptive grades
            OneTimeWorkRequestBuilder<SubjectsSyncWorkerFromServer>()
                .addTag(ADMIN_SYNC_TAG)
                .build()
        )

        // اجرای زنجیره - Sequential بین Chains، Parallel داخل هر Chain
        chain1
            .then(chain2)
            .then(chain3)
            .then(chain4)
            .enqueue()

        // This is not unique work. Calling the method again while a run is still pending queues a
        // second full set of 34 requests alongside the first instead of replacing it. The returned
        // LiveData lists every request stored with ADMIN_SYNC_TAG, including finished ones from
        // earlier runs that WorkManager has not yet pruned. An observer should therefore not
        // assume the list holds only this run, or that all of its entries reaching a finished
        // state means this call is done. Counting succeeded entries against 34 only works when a
        // single run is present.
        Log.d("SyncHelper", "Admin sync chain enqueued with tag: $ADMIN_SYNC_TAG")

        // Return LiveData to observe progress
        return workManager.getWorkInfosByTagLiveData(ADMIN_SYNC_TAG)
    }

    /**
     * Tag برای فیلتر کردن workers هنگام observe کردن progress
     */
    const val ADMIN_SYNC_TAG = "admin_full_sync_work"
}
