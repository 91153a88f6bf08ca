/*
 * Forwards flashcard study calls to StudyDao: looking up due cards with optional grade, subject,
 * chapter, lesson and deck filters, and reading or saving one user's progress on a card.
 */
package ir.melvetia.myapplication.data.repository

import ir.melvetia.myapplication.data.dao0.StudyDao
import ir.melvetia.myapplication.data.entity.FlashcardEntity
import ir.melvetia.myapplication.data.entity.UserFlashcardProgressEntity

class StudyRepository(private val studyDao: StudyDao) {

    /**
     * دریافت کارت‌های آماده مرور برای یک کاربر خاص
     */
    suspend fun getDueCards(
        userId: String,
        gradeId: Int?,
        subjectId: Int?,
        chapterId: Int?,
        lessonId: Int?,
        deckId: Int?
    ): List<FlashcardEntity> {
        // The clock is read once per call and passed to the DAO as the reference time, and null
        // filters go to the DAO unchanged.
        val currentTime = System.currentTimeMillis()
        return studyDao.getDueCards(userId, currentTime, gradeId, subjectId, chapterId, lessonId, deckId)
    }

    /**
     * ذخیره یا آپدیت پیشرفت کارت بر اساس پاسخ کاربر
     */
    suspend fun updateUserProgress(progress: UserFlashcardProgressEntity) {
        studyDao.updateUserProgress(progress)
    }

    suspend fun getProgressForCard(userId: String, serverId: Int): UserFlashcardProgressEntity? {
        return studyDao.getProgressForCard(userId, serverId)
    }
}
