/*
 * Opens the app's Room database on its real file and checks DAO behavior, one feature per test.
 * The features are the shipped asset at version 5, class lists joined to school names and student
 * counts, weighted averages and soft delete. The rest are sync flags, version-checked upserts,
 * schedule slots, the download queue and the flashcard tree. The singleton field is cleared by
 * reflection before each test's instance is built and again after it is closed, so each test gets
 * a freshly built database.
 */
package ir.melvetia.myapplication.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.melvetia.myapplication.data.entity.AttendanceRecord
import ir.melvetia.myapplication.data.entity.ChapterEntity
import ir.melvetia.myapplication.data.entity.DownloadStatus
import ir.melvetia.myapplication.data.entity.DownloadableFile
import ir.melvetia.myapplication.data.entity.FlashcardDeckEntity
import ir.melvetia.myapplication.data.entity.FlashcardEntity
import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.data.entity.LessonEntity
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.SchoolEntity
import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.SessionType
import ir.melvetia.myapplication.data.entity.StudentClass
import ir.melvetia.myapplication.data.entity.SubjectEntity
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.data.entity.WeeklyScheduleEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppDatabaseTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * forgetInstance runs first and returns Unit, which let ignores, so getDatabase cannot hand
     * back an earlier test's closed instance.
     */
    private val db = forgetInstance().let { AppDatabase.getDatabase(ctx) }

    /** A test before this one may have left the singleton open on its own (deleted) files. */
    private fun forgetInstance() = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)

    @After
    fun closeDatabase() {
        // The instance is closed before the field is cleared, so the next test's getDatabase
        // builds a new instance instead of reusing this closed one.
        db.close()
        forgetInstance()
    }

    @Test
    fun newInstallOpensTheShippedAssetAtVersion5() = runBlocking {
        // A fresh install is expected to open at schema version 5 and to have written the file
        // my-database.
        assertEquals(5, db.openHelper.readableDatabase.version)
        assertTrue(ctx.getDatabasePath("my-database").exists())
        // Right after install, no school rows are waiting for upload.
        assertTrue(db.schoolDao().getUnsyncedSchools().isEmpty())
    }

    @Test
    fun teachersClassComesBackWithSchoolNameAndStudentCount() = runBlocking {
        // schoolId 700 matches both the school's schoolCode and serverId, and each StudentClass
        // uses classId 11, the class's serverId; the joins below are checked against these values.
        db.schoolDao().insertOrUpdateSchool(SchoolEntity(name = "مدرسه نمونه", schoolCode = 700, serverId = 700))
        db.classDao().insertClass(ClassEntity(schoolId = 700, name = "هفتم الف", paie = 7, capacity = 30,
            teacherId = 5, gradeId = 7, gradeName = "هفتم", serverId = 11))
        db.studentClassDao().insertStudentClass(StudentClass(studentNationalCode = "001", classId = 11))
        db.studentClassDao().insertStudentClass(StudentClass(studentNationalCode = "002", classId = 11))

        // Both queries filter by teacherId 5; the second counts the two StudentClass rows, so
        // studentCount is 2.
        val classes = db.schoolClassLisoDao01().getSchoolClasseslistWithSchoolName(5)
        assertEquals(listOf("هفتم الف"), classes.map { it.name })
        assertEquals("مدرسه نمونه", classes.single().schoolName)
        assertEquals(2, db.schoolClassLisoDao01().getFullClassStatsWithSchoolName(5).single().studentCount)
        // getStudentsForClass returns a Flow; first() takes its current value.
        assertEquals(listOf("001", "002"), db.studentClassDao().getStudentsForClass(11).first().map { it.studentNationalCode })
    }

    @Test
    fun weightedAverageWeighsEachGradeByItsSession() = runBlocking {
        // Session 1 is a quiz with weight 1 and session 2 an exam with weight 3; each grade names
        // its session through sessionNumber, which matches the session id.
        db.sessionDao().insertOrUpdateSessionsClass(SessionEntity(id = "1", classId = 1, title = "a", sessionType = SessionType.QUIZ, weightFactor = 1f))
        db.sessionDao().insertOrUpdateSessionsClass(SessionEntity(id = "2", classId = 1, title = "b", sessionType = SessionType.EXAM, weightFactor = 3f))
        fun grade(session: String, value: Double) = GradeEntity(schoolId = 1, teacherId = "t1", date = "2025-10-05", studentId = "s1",
            gradeValue = value, classId = 1, sessionNumber = session, grade = value.toFloat())
        db.gradeDao().insertGrade(grade("1", 12.0))
        db.gradeDao().insertGrade(grade("2", 20.0))

        // (12×1 + 20×3) / (1 + 3) = 72 / 4 = 18, against a plain mean of 16; the tolerance allows
        // for floating-point error.
        assertEquals(18.0, db.gradeDao().getWeightedAverageByStudent("s1")!!, 1e-9)
    }

    @Test
    fun softDeletedUserIsNoLongerFound() = runBlocking {
        // insertUser returns the new row id as a Long; softDeleteUser takes it as an Int.
        val id = db.usersDao().insertUser(Users(username = "st1", firstName = "Ali", lastName = "Rezaei", roleId = 3)).toInt()
        assertNotNull(db.usersDao().getUserByUsername("st1"))

        db.usersDao().softDeleteUser(id)

        // getUserByUsername leaves out the soft-deleted user, so it now returns null.
        assertNull(db.usersDao().getUserByUsername("st1"))
    }

    @Test
    fun unsyncedAttendanceIsListedUntilMarkedSynced() = runBlocking {
        val dao = db.attendanceRecordDao()
        // A newly inserted attendance row is the single unsynced row.
        dao.insertAttendance(AttendanceRecord(studentId = "001", sessionNumber = 1, status = "غایب", classId = 11))
        val pending = dao.getUnsyncedAttendances()
        assertEquals(1, pending.size)

        // Marks the local row synced and records server id 900; it then drops out of the pending
        // list and is found by that server id.
        dao.updateAttendanceSyncStatus(isSynced = true, serverId = 900, localId = pending.single().id)

        assertTrue(dao.getUnsyncedAttendances().isEmpty())
        assertEquals(pending.single().id, dao.getByServerId(900)?.id)
    }

    @Test
    fun serverRowIsStoredOnceAndOnlyANewerVersionReplacesIt() = runBlocking {
        val dao = db.subjectDao()
        // These DAO calls run on Dispatchers.IO rather than on the test's own thread.
        withContext(Dispatchers.IO) {
            // The first insert for serverId 31 returns true.
            assertTrue(dao.insertOrUpdateWithVersionCheck(SubjectEntity(serverId = 31, name = "ریاضی", gradeId = 7, version = 2)))
            val localId = dao.getByServerId(31)!!.id
            // The same version 2 is not newer, so the call returns false.
            assertEquals(false, dao.insertOrUpdateWithVersionCheck(SubjectEntity(serverId = 31, name = "قدیمی", gradeId = 7, version = 2)))
            // Version 3 replaces the row: the name changes, but the local id read after the first
            // insert is kept.
            assertTrue(dao.insertOrUpdateWithVersionCheck(SubjectEntity(serverId = 31, name = "ریاضی ۱", gradeId = 7, version = 3)))
            val stored = dao.getByServerId(31)!!
            assertEquals(localId, stored.id)
            assertEquals("ریاضی ۱", stored.name)
        }
    }

    @Test
    fun classScheduleSlotIsSavedAndReadBackForTheClass() = runBlocking {
        db.classDao().insertClass(ClassEntity(schoolId = 700, name = "هشتم ب", paie = 8, capacity = 25,
            teacherId = 5, gradeId = 8, gradeName = "هشتم", serverId = 12))
        // The schedule is keyed by the class's local id, which is read back through its serverId
        // 12.
        val classId = db.classDao().getClassByServerId(12)!!.id

        // Day 2, slot 3; subject, teacher, room and description may all be null.
        db.weeklyScheduleDao().upsertSchedule(WeeklyScheduleEntity(class_id = classId, day_of_week = 2, time_slot = 3,
            subject_id = null, teacher_id = null, room_number = null, description = null, gradeName = "ریاضی", schoolCode = 700))

        val slots = db.weeklyScheduleDao().getWeeklyScheduleByClassId(classId)
        assertEquals(listOf(2 to 3), slots.map { it.day_of_week to it.time_slot })
        // getScheduleItem finds the same row by class, day and slot.
        assertEquals(slots.single().id, db.weeklyScheduleDao().getScheduleItem(classId, 2, 3)?.id)
    }

    @Test
    fun downloadedFileLeavesTheQueueWithItsLocalPath() = runBlocking {
        val dao = db.fileDao()
        dao.insert(DownloadableFile(id = 1, parentRecordId = 70, fileRole = "front_image", serverUrl = "u/1.png",
            updatedTime = "2025-01-01 10:00:00", createdTime = "2025-01-01 10:00:00"))
        // The inserted file is listed as waiting for download.
        assertEquals(listOf(1), dao.getFilesToDownload().map { it.id })

        // Matched by serverUrl, the file gets its local path and SUCCESS, which takes it out of
        // the queue.
        dao.updateFileStatusAndPathByUrl("u/1.png", "/files/1.png", DownloadStatus.SUCCESS)

        assertTrue(dao.getFilesToDownload().isEmpty())
        assertEquals("/files/1.png", dao.getById(1)?.localPath)
    }

    @Test
    fun flashcardTreeCountsADecksCardsThroughItsLessonChapterAndSubject() = runBlocking {
        withContext(Dispatchers.IO) {
            // Each level points at its parent's serverId: the chapter at subject 31, the lesson at
            // chapter 41, the deck at lesson 51 and the cards at deck 61. The subject's gradeId 7
            // ends the chain.
            db.subjectDao().insert(SubjectEntity(serverId = 31, name = "علوم", gradeId = 7))
            db.chapterDao().insert(ChapterEntity(serverId = 41, subjectId = 31, name = "فصل ۱"))
            db.LessonDao().insert(LessonEntity(serverId = 51, chapterId = 41, name = "درس ۱"))
            db.flashcardDeckDao().insert(FlashcardDeckEntity(lesson_id = 51, deckType = "public", serverId = 61))
            for (card in 1..2) db.flashcardDao().insert(FlashcardEntity(deckId = 61, frontText = "q$card", frontImageUrl = null,
                frontAudioUrl = null, backText = "a$card", backImageUrl = null, backAudioUrl = null, serverId = 80 + card))
        }

        // Queried for user u1 at the current time; with no review rows made by this test, both
        // cards count as due today.
        val deck = db.treeDao().getDecksWithCounts("u1", System.currentTimeMillis()).single()

        // The single deck row carries every id up the chain to grade 7.
        assertEquals(listOf(7, 31, 41, 51, 61), listOf(deck.grade_id, deck.subject_id, deck.chapter_id, deck.lesson_id, deck.deck_id))
        assertEquals(2, deck.total_cards)
        assertEquals(2, deck.due_today_cards)
    }
}
