/*
 * Defines the app's single Room database. The entity list fixes its tables at schema version 5,
 * the abstract getters hand out the DAOs, and DateConverter maps date fields to columns. Callers
 * share one instance through getDatabase, which builds it under a lock on the first call. The
 * first open copies a bundled asset file, version 4 files are upgraded with MIGRATION_4_5, and the
 * database uses write-ahead logging. clearAndResetAllTables empties every table on the IO
 * dispatcher and then compacts the file.
 */
package ir.melvetia.myapplication.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import ir.melvetia.myapplication.data.dao0.AchievementDao
import ir.melvetia.myapplication.data.dao0.AttendanceRecordDao
import ir.melvetia.myapplication.data.dao0.CardFeedbackDao
import ir.melvetia.myapplication.data.dao0.ChapterDao
import ir.melvetia.myapplication.data.dao0.ClassDao
import ir.melvetia.myapplication.data.dao0.CommentDao
import ir.melvetia.myapplication.data.dao0.DescriptiveGradeDao
import ir.melvetia.myapplication.data.dao0.DescriptiveGradeLevelDao
import ir.melvetia.myapplication.data.dao0.DownloadableFileDao
import ir.melvetia.myapplication.data.dao0.ExamDao
import ir.melvetia.myapplication.data.dao0.FlashcardDao
import ir.melvetia.myapplication.data.dao0.FlashcardDeckDao
import ir.melvetia.myapplication.data.dao0.GradeDao
import ir.melvetia.myapplication.data.dao0.LessonDao
import ir.melvetia.myapplication.data.dao0.MessageDao
import ir.melvetia.myapplication.data.dao0.MessageRecipientDao
import ir.melvetia.myapplication.data.dao0.NotificationTokenDao
import ir.melvetia.myapplication.data.dao0.SchoolDao
import ir.melvetia.myapplication.data.dao0.SchoolEntityDao
import ir.melvetia.myapplication.data.dao0.SessionDao
import ir.melvetia.myapplication.data.dao0.StudentClassDao
import ir.melvetia.myapplication.data.dao0.StudentDao
import ir.melvetia.myapplication.data.dao0.StudyDao
import ir.melvetia.myapplication.data.dao0.SubjectDao
import ir.melvetia.myapplication.data.dao0.TeacherDao
import ir.melvetia.myapplication.data.dao0.TeacherSchoolDao
import ir.melvetia.myapplication.data.dao0.TreeDao
import ir.melvetia.myapplication.data.dao0.TuitionDao
import ir.melvetia.myapplication.data.dao0.UserFlashcardProgressDao
import ir.melvetia.myapplication.data.dao0.UsersDao
import ir.melvetia.myapplication.data.dao0.WeeklyScheduleDao
import ir.melvetia.myapplication.data.dao0.teacherPanel.StudentAttendanceDao
import ir.melvetia.myapplication.data.dao0.teacherPanel.schoolClassLisoDao01
import ir.melvetia.myapplication.data.migration.MIGRATION_4_5
import ir.melvetia.myapplication.data.converter.DateConverter
import ir.melvetia.myapplication.data.entity.AchievementEntity
import ir.melvetia.myapplication.data.entity.DarsSessionEntity
import ir.melvetia.myapplication.data.entity.EnrollmentEntity
import ir.melvetia.myapplication.data.entity.ExamSessionEntity
import ir.melvetia.myapplication.data.entity.MistakeExampleEntity
import ir.melvetia.myapplication.data.entity.ParticipationEntity
import ir.melvetia.myapplication.data.entity.PaymentEntity
import ir.melvetia.myapplication.data.entity.RecentStudentActivityEntity
import ir.melvetia.myapplication.data.entity.SemesterSettingsEntity
import ir.melvetia.myapplication.data.entity.SkillAbilityPointEntity
import ir.melvetia.myapplication.data.entity.AttendanceRecord
import ir.melvetia.myapplication.data.entity.CardFeedbackEntity
import ir.melvetia.myapplication.data.entity.ChapterEntity
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.data.entity.DescriptiveGradeEntity
import ir.melvetia.myapplication.data.entity.DescriptiveGradeLevelEntity
import ir.melvetia.myapplication.data.entity.DownloadableFile
import ir.melvetia.myapplication.data.entity.ExamEntity
import ir.melvetia.myapplication.data.entity.FlashcardDeckEntity
import ir.melvetia.myapplication.data.entity.FlashcardEntity
import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.data.entity.LessonEntity
import ir.melvetia.myapplication.data.entity.MessageEntity
import ir.melvetia.myapplication.data.entity.MessageRecipientEntity
import ir.melvetia.myapplication.data.entity.NotificationTokenEntity
import ir.melvetia.myapplication.data.entity.SchoolEntity
import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.Student
import ir.melvetia.myapplication.data.entity.StudentClass
import ir.melvetia.myapplication.data.entity.SubjectEntity
import ir.melvetia.myapplication.data.entity.TeacherSchoolEntity
import ir.melvetia.myapplication.data.entity.TuitionFeeEntity
import ir.melvetia.myapplication.data.entity.TuitionPaymentEntity
import ir.melvetia.myapplication.data.entity.UserFlashcardProgressEntity
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.data.entity.WeeklyScheduleEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Room creates one table per listed entity and checks the file's stored version against 5 when it
 * opens it. Changing an entity's fields or this list needs a higher version and a matching
 * migration. A file at version 4 goes through MIGRATION_4_5, but a file at version 3 has no path,
 * so the destructive fallback wipes it and recreates it empty. exportSchema = false means no
 * schema JSON is written at build time.
 */
@Database(
    entities = [
        SessionEntity::class,
        ClassEntity::class,
        SubjectEntity::class,
        SchoolEntity::class,
        Users::class,
        ChapterEntity::class,
        LessonEntity::class,
        Student::class,
        TuitionFeeEntity::class,
        StudentClass::class,
        TeacherSchoolEntity::class,
        DescriptiveGradeLevelEntity::class,
        GradeEntity::class,
        AttendanceRecord::class,
        WeeklyScheduleEntity::class,
        MessageEntity::class,
        DownloadableFile::class,
        NotificationTokenEntity::class,
        ExamEntity::class,
        DescriptiveGradeEntity::class,
        AchievementEntity::class,
        FlashcardEntity::class,
        FlashcardDeckEntity::class,
        UserFlashcardProgressEntity::class,
        CardFeedbackEntity::class,
        CommentEntity::class,
        MessageRecipientEntity::class,
        TuitionPaymentEntity::class,
        SkillAbilityPointEntity::class,
        RecentStudentActivityEntity::class,
        PaymentEntity::class,
        ParticipationEntity::class,
        ExamSessionEntity::class,
        MistakeExampleEntity::class,
        EnrollmentEntity::class,
        DarsSessionEntity::class,
        SemesterSettingsEntity::class,

    ], version = 5, exportSchema = false )
/**
 * Registering DateConverter at database level makes its conversions apply to every entity and DAO
 * here. Any date-typed field or query parameter is stored in whatever column type that converter
 * produces.
 */
@TypeConverters(DateConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun schoolDao(): SchoolDao
    abstract fun teacherDao(): TeacherDao
    abstract fun classDao(): ClassDao
    abstract fun studentDao(): StudentDao
    abstract fun subjectDao(): SubjectDao
    abstract fun chapterDao(): ChapterDao
    abstract fun LessonDao(): LessonDao
    abstract fun studentClassDao(): StudentClassDao
    abstract fun treeDao(): TreeDao
    abstract fun NotificationTokenDao(): NotificationTokenDao
    abstract fun StudentAttendanceDao(): StudentAttendanceDao
    abstract fun sessionDao(): SessionDao
    abstract fun teacherSchoolDao(): TeacherSchoolDao
    abstract fun AchievementDao(): AchievementDao
    abstract fun gradeDao(): GradeDao
    abstract fun attendanceRecordDao(): AttendanceRecordDao
    abstract fun weeklyScheduleDao(): WeeklyScheduleDao
    abstract fun tuitionDao(): TuitionDao
    abstract fun descriptiveGradeLevelDao(): DescriptiveGradeLevelDao
    abstract fun descriptiveGradeDao(): DescriptiveGradeDao
    abstract fun usersDao(): UsersDao
    abstract fun studyDao(): StudyDao
    abstract fun messageDao(): MessageDao
    abstract fun MessageRecipientDao(): MessageRecipientDao
    abstract fun fileDao(): DownloadableFileDao
    abstract fun schoolClassLisoDao01(): schoolClassLisoDao01
    abstract fun examDao(): ExamDao
    abstract fun commentDao(): CommentDao
    abstract fun flashcardDao(): FlashcardDao
    abstract fun flashcardDeckDao(): FlashcardDeckDao
    abstract fun userFlashcardProgressDao(): UserFlashcardProgressDao
    abstract fun cardFeedbackDao(): CardFeedbackDao
    abstract fun schoolEntityDao(): SchoolEntityDao



    companion object {
        /**
         * Makes the write of INSTANCE by the building thread visible to threads that read it on
         * the unlocked fast path below.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Uses double-checked locking: the first read skips the lock once the instance exists, and
         * the lock serialises the single build. applicationContext goes to Room so the shared
         * database keeps no short-lived context alive, whatever the caller passes in.
         */
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Checks again inside the lock. If two threads both saw null, the second one to
                // enter returns the instance the first built instead of creating another. This
                // return leaves getDatabase itself, which Kotlin allows because let and
                // synchronized are inline.
                INSTANCE?.let { return it }
                // Room copies melvetia.db into the file named my-database only when that file does
                // not exist yet. The asset's tables must therefore match the entities above. WAL
                // mode lets reads continue while a write is in progress. A registered migration is
                // always preferred, and the destructive fallback applies only when none covers the
                // version step.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "my-database"
                )
                    // 1. Load the pre-packaged database from the assets folder
                    .createFromAsset("melvetia.db") // Checks if DB exists; if not, copies this file
                    .addMigrations(MIGRATION_4_5)
                    // 2. Enable WAL (Write-Ahead Logging) to allow concurrent reads and writes
                    .setJournalMode(JournalMode.WRITE_AHEAD_LOGGING)

                    .fallbackToDestructiveMigration() // Use cautiously: this deletes data if versions change
                    .build()
                // INSTANCE is assigned only after build() has returned, so a thread on the fast
                // path only ever sees a fully built database.
                INSTANCE = instance
                instance
            }
        }
    }

    /**
     * Helper function to clear all tables and reset state.
     */
    suspend fun clearAndResetAllTables() {
        // Room's clearAllTables refuses to run on the main thread, so the work moves to the IO
        // dispatcher. The caller suspends until both steps finish.
        withContext(Dispatchers.IO) {
            // Deletes every row from every entity table but keeps the tables, the stored version
            // and the file itself. The next open therefore neither recopies the asset nor
            // migrates. VACUUM has to come after the deletes so there are freed pages to release.
            clearAllTables()
            // Run VACUUM to reclaim disk space from deleted data
            openHelper.writableDatabase.execSQL("VACUUM")
        }
    }
}
