/*
 * Queues a parent's full data sync as a two-stage WorkManager chain: twenty download workers form
 * one parallel stage, and a single notification-token upload follows them. Every request carries
 * the same tag, and the method returns LiveData built from that tag, so callers watch the whole
 * set as one list. The object holds no state of its own, and each call builds fresh requests and
 * hands them to WorkManager.
 */
package ir.melvetia.myapplication.ui.synceHelper

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager

import ir.melvetia.myapplication.sync.newSync.ClassesSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.LessonsSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.NotificationSyncWorker
import ir.melvetia.myapplication.sync.newSync.SchoolSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.StudentClassSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.SubjectsSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.WeeklyScheduleSync
import ir.melvetia.myapplication.sync.newSync.toServer.NotificationTokensSyncToServerWorker
import ir.melvetia.myapplication.sync.parents.DescriptiveGradeLevelSycWorkerFromServerForParents
import ir.melvetia.myapplication.sync.parents.ExamsSyncWorkerFromServerParents
import ir.melvetia.myapplication.sync.parents.UserFromServerForParents
import ir.melvetia.myapplication.sync.parents.messagesSyncefromServerForParents
import ir.melvetia.myapplication.sync.students.AttendanceSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.CommentsSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.GradesSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.SessionsSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.StudentSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.TeacherFromServerForStudent
import ir.melvetia.myapplication.sync.students.TeacherSchoolWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.UsersFromServerForStudent
import ir.melvetia.myapplication.sync.teacher.descriptiveGradeSycWorkerFromServerForTeacher

/**
 * Stateless holder for the enqueue method, so any caller with a Context can start the sync without
 * creating an instance.
 */
object parentSynceHelper {

    /**
     * شروع سینک کردن تمام داده‌های یک دانش‌آموز
     *
     * @param context کانتکست برنامه
     */
    fun enqueueSyncForParents(context: Context) : LiveData<List<WorkInfo>> {

        // WorkManager keeps enqueued requests in its own store, so the chain still runs if the
        // calling screen goes away after this method returns.
        val workManager = WorkManager.getInstance(context)


        // All twenty download requests start together and finish in any order, so none of them
        // can rely on another in this list having run first.
        val chain1 = listOf(
            OneTimeWorkRequestBuilder<NotificationSyncWorker>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<UserFromServerForParents>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<DescriptiveGradeLevelSycWorkerFromServerForParents>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<messagesSyncefromServerForParents>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<LessonsSyncWorkerFromServer>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<ExamsSyncWorkerFromServerParents>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<descriptiveGradeSycWorkerFromServerForTeacher>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<SchoolSyncWorkerFromServer>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<SubjectsSyncWorkerFromServer>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<StudentSyncWorkerFromServerForStudent>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<StudentClassSyncWorkerFromServer>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<AttendanceSyncWorkerFromServerForStudent>()
                .addTag("student_full_sync_work")
                .build(),


            OneTimeWorkRequestBuilder<CommentsSyncWorkerFromServerForStudent>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<GradesSyncWorkerFromServerForStudent>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<SessionsSyncWorkerFromServerForStudent>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<ClassesSyncWorkerFromServer>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<TeacherSchoolWorkerFromServerForStudent>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<TeacherFromServerForStudent>()
                .addTag("student_full_sync_work")
                .build(),
            OneTimeWorkRequestBuilder<UsersFromServerForStudent>()
                .addTag("student_full_sync_work")
                .build(),

            OneTimeWorkRequestBuilder<WeeklyScheduleSync>()
                .addTag("student_full_sync_work")
                .build()

        )





        // The token upload depends on every request in the first list. If any of the twenty
        // fails or is cancelled, this request is marked the same way and never runs.
        val chain4 = listOf(
            OneTimeWorkRequestBuilder<NotificationTokensSyncToServerWorker>()
                .addTag("student_full_sync_work")
                .build()
        )


        // Nothing is scheduled until enqueue() is called. The continuation object is not kept, so
        // the tag is the only way to find these requests later. Calling the method twice is not
        // unique work: it queues a second set of 21 requests beside the first. The tag literal
        // appears 23 times in this method (20 + 1 requests, the log and the query), and every copy
        // must match, or the returned LiveData misses the requests whose tag differs.
        workManager.beginWith(chain1)
            .then(chain4)
            .enqueue()

        // enqueue() returns before any worker runs, so this log confirms only that the requests
        // were handed to WorkManager, not that any of them has started.
        Log.d("parentSynceHelper", "Student sync chain enqueued with tag: student_full_sync_work")

        // Each emission is the full list of WorkInfo for the tag. After a single fresh call it
        // holds 21 entries; the run is complete when all 21 reach SUCCEEDED. If one download
        // fails, that entry shows FAILED and the token entry also ends FAILED without running.
        // Finished requests from earlier calls stay in the list until WorkManager prunes them, so
        // counts can exceed 21.
        return workManager.getWorkInfosByTagLiveData("student_full_sync_work")
    }


}
