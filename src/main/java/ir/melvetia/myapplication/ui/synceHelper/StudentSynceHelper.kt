/*
 * Queues the student's sync as a two-stage WorkManager chain. In the first stage 24 download
 * requests run in parallel. In the second stage 3 upload requests run in parallel, once all
 * downloads have finished. Every request carries STUDENT_SYNC_TAG. The returned LiveData tracks
 * exactly the 27 request ids created by this call, not older work with the same tag. Because of
 * this order, the server's flashcard progress is downloaded before the local progress is uploaded
 * in the same run.
 */
package ir.melvetia.myapplication.ui.synceHelper

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery

import ir.melvetia.myapplication.sync.newSync.ChaptersSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.ClassesSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.DownloadableFileSync
import ir.melvetia.myapplication.sync.newSync.ExamsSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.FlashcardDecksSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.FlashcardsSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.LessonsSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.NotificationSyncWorker
import ir.melvetia.myapplication.sync.newSync.SchoolSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.SubjectsSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.UserFlashcardProgressSyncWorkerFromServer
import ir.melvetia.myapplication.sync.newSync.WeeklyScheduleSync
import ir.melvetia.myapplication.sync.newSync.messagesSyncefromServer
import ir.melvetia.myapplication.sync.newSync.toServer.FeedbackSyncToServerWorker
import ir.melvetia.myapplication.sync.newSync.toServer.NotificationTokensSyncToServerWorker
import ir.melvetia.myapplication.sync.newSync.toServer.UserFlashcardProgressSyncToServerWorker
import ir.melvetia.myapplication.sync.students.AttendanceSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.CommentsSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.GradesSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.SessionsSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.StudentClassesSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.StudentSyncWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.TeacherFromServerForStudent
import ir.melvetia.myapplication.sync.students.TeacherSchoolWorkerFromServerForStudent
import ir.melvetia.myapplication.sync.students.UsersFromServerForStudent
import ir.melvetia.myapplication.sync.teacher.DescriptiveGradeLevelSycWorkerFromServerForTeacher
import ir.melvetia.myapplication.sync.teacher.descriptiveGradeSycWorkerFromServerForTeacher

/**
 * Holds no state except the tag constant. Each call builds new request objects, so there are fresh
 * ids every time.
 */
object StudentSynceHelper {

    /**
     * Every request from every call shares this tag. The chain is not unique work, so a second
     * call while one is still pending queues another 27 tagged requests next to the first. A
     * tag-based query would mix both runs, but the LiveData this method returns does not.
     */
    const val STUDENT_SYNC_TAG = "student_full_sync_work"

    // تابع اصلی برای شروع کل زنجیره سینک برای دانش‌آموزان
    fun enqueueSyncForStudent(context: Context): LiveData<List<WorkInfo>> {
        // Each stage waits for every request in the stage before it. If any download fails or is
        // cancelled, WorkManager marks all three uploads the same way, so nothing is uploaded in
        // that run. Downloads in the first stage have no order among themselves, so none of them
        // can rely on another having finished.
        val workManager = WorkManager.getInstance(context)

        // ---------------- فاز ۱: دریافت همزمان تمام داده‌ها از سرور ----------------
        val fullDownloadRequests = listOf(
            OneTimeWorkRequestBuilder<NotificationSyncWorker>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<DescriptiveGradeLevelSycWorkerFromServerForTeacher>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<messagesSyncefromServer>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<UserFlashcardProgressSyncWorkerFromServer>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<FlashcardDecksSyncWorkerFromServer>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<LessonsSyncWorkerFromServer>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<FlashcardsSyncWorkerFromServer>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<SubjectsSyncWorkerFromServer>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<ChaptersSyncWorkerFromServer>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<ExamsSyncWorkerFromServer>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<descriptiveGradeSycWorkerFromServerForTeacher>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<SchoolSyncWorkerFromServer>().addTag(STUDENT_SYNC_TAG).build(),
            // --- ورکرهای اختصاصی دانش‌آموز ---
            OneTimeWorkRequestBuilder<StudentSyncWorkerFromServerForStudent>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<StudentClassesSyncWorkerFromServerForStudent>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<AttendanceSyncWorkerFromServerForStudent>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<CommentsSyncWorkerFromServerForStudent>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<GradesSyncWorkerFromServerForStudent>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<SessionsSyncWorkerFromServerForStudent>().addTag(STUDENT_SYNC_TAG).build(),


            OneTimeWorkRequestBuilder<ClassesSyncWorkerFromServer>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<TeacherSchoolWorkerFromServerForStudent>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<TeacherFromServerForStudent>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<UsersFromServerForStudent>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<WeeklyScheduleSync>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<DownloadableFileSync>().addTag(STUDENT_SYNC_TAG).build(),

            )

        // ---------------- فاز ۲: ارسال داده‌های دانش‌آموز به سرور ----------------
        val uploadDataRequests = listOf(
            OneTimeWorkRequestBuilder<UserFlashcardProgressSyncToServerWorker>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<NotificationTokensSyncToServerWorker>().addTag(STUDENT_SYNC_TAG).build(),
            OneTimeWorkRequestBuilder<FeedbackSyncToServerWorker>().addTag(STUDENT_SYNC_TAG).build(),

            )

        // اجرای زنجیره: اول دریافت همه چیز، بعد ارسال داده‌های کاربر
        workManager.beginWith(fullDownloadRequests)
            .then(uploadDataRequests)
            .enqueue()

        // enqueue returns before any work runs. Because the query lists only this call's ids, an
        // observer can treat all 27 entries reaching a finished state as the end of this run.
        // Failed or cancelled uploads count as finished there too.
        Log.d("SyncHelper", "Student sync chain enqueued with tag: $STUDENT_SYNC_TAG")

        // Reports on this chain's requests only, not on finished work from earlier calls.
        return workManager.getWorkInfosLiveData(WorkQuery.fromIds((fullDownloadRequests + uploadDataRequests).map { it.id }))
    }
}
