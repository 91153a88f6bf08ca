package ir.melvetia.myapplication.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.FlashcardEntity
import ir.melvetia.myapplication.data.entity.UserFlashcardProgressEntity
import ir.melvetia.myapplication.data.repository.StudyRepository
import ir.melvetia.myapplication.model.RatingIntervals
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.roundToInt

class StudyViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: StudyRepository
    private val userId: String

    // کارت‌هایی که در این سشن مطالعه باید مرور شوند
    private val _cardsToReview = MutableLiveData<List<FlashcardEntity>>(emptyList())
    val cardsToReview: LiveData<List<FlashcardEntity>> = _cardsToReview

    // کارت فعلی
    private val _currentCardIndex = MutableLiveData(0)
    val currentCardIndex: LiveData<Int> = _currentCardIndex

    /**
     * Re-evaluated only when the index emits, not when the card list changes, and only kept
     * current while observed; an unobserved currentCard leaves value stale or null.
     */
    val currentCard: LiveData<FlashcardEntity?> = _currentCardIndex.map { index ->
        // برای ایندکس نامعتبر یا لیست خالی null برمی‌گردد
        _cardsToReview.value?.getOrNull(index)
    }

    /**
     * متدی برای دریافت مستقیم کارت فعلی
     * این تابع مستقیماً از MutableLiveData مقدار را می‌خواند، نه از نسخه LiveData
     */
    fun getCurrentCardDirectly(): FlashcardEntity? {
        val index = _currentCardIndex.value ?: return null
        return _cardsToReview.value?.getOrNull(index)
    }

    private val _ratingIntervals = MutableLiveData<RatingIntervals?>()
    val ratingIntervals: LiveData<RatingIntervals?> = _ratingIntervals

    private val _isSessionFinished = MutableLiveData(false)
    val isSessionFinished: LiveData<Boolean> = _isSessionFinished

    // Job محاسبه‌ی فاصله‌ها برای کارت فعلی
    private var calculationJob: Job? = null

    init {
        val studyDao = AppDatabase.getDatabase(application).studyDao()
        repository = StudyRepository(studyDao)
        userId = TokenManager.getTeacherIdFromToken(application.applicationContext).toString()
    }

    /**
     * این تابع لیست اولیه کارت‌هایی که باید مطالعه شوند را بار می‌کند
     */
    fun loadCards(gradeId: Int?, subjectId: Int?, chapterId: Int?, lessonId: Int?, deckId: Int?) {
        // setValue resets the UI immediately, so this must run on the main thread.
        _cardsToReview.value = emptyList()
        _currentCardIndex.value = 0
        _ratingIntervals.value = null
        _isSessionFinished.value = false

        viewModelScope.launch {
            try {
                val dueCards = repository.getDueCards(userId, gradeId, subjectId, chapterId, lessonId, deckId)

                if (dueCards.isEmpty()) {
                    // With no due cards the list stays empty and the session ends at once.
                    _isSessionFinished.postValue(true)
                } else {
                    _cardsToReview.postValue(dueCards)
                    // Re-posting 0 is what makes currentCard pick up the new list, since the map
                    // listens only to the index.
                    _currentCardIndex.postValue(0)
                }
            } catch (e: Exception) {
                // On failure the list stays empty and the session is not marked finished.
                Log.e("StudyViewModel", "Error loading cards", e)
            }
        }
    }

    /**
     * این تابع فقط فاصله‌ها را محاسبه می‌کند و وضعیت را در دیتابیس تغییر نمی‌دهد.
     * اگر کارت فعلی وجود نداشته باشد، کاری انجام نمی‌دهد.
     */
    fun calculateIntervalsForCurrentCard() {
        // استفاده از کارت فعلی با بررسی null-safety
        val card = currentCard.value ?: return

        // Clearing and cancelling stops a previous card's result from being shown for this one.
        _ratingIntervals.value = null // پاک کردن فاصله‌های قبلی
        calculationJob?.cancel() // Job قبلی را کنسل کن

        calculationJob = viewModelScope.launch {
            // When no progress is returned, the card is previewed as new.
            val progress = repository.getProgressForCard(userId, card.serverId ?: -1) // -1 برای serverId خالی
            var goodInterval = 1.0f
            val hardInterval: Float
            val easyInterval: Float

            // Intervals under one day, including the 10-minute relearn, get the fixed new-card
            // preview.
            if (progress == null || progress.status == "new" || progress.intervalDays < 1) {
                // فاصله‌های ثابت برای کارت‌های جدید (بر حسب روز)
                hardInterval = 0.5f // 12 ساعت
                easyInterval = 4f
            } else {
                val intervalDays = progress.intervalDays
                goodInterval = intervalDays * progress.easeFactor // معمولی‌ترین حالت
                easyInterval = 1.3f * goodInterval // سریع‌تر (ضریب بالاتر)
                hardInterval = 1.2f * goodInterval // کمی بیشتر از فاصله‌ی قبلی
            }

            val ratingIntervals = RatingIntervals(
                hardInterval = formatIntervalToString(hardInterval),
                goodInterval = formatIntervalToString(goodInterval),
                easyInterval = formatIntervalToString(easyInterval)
            )

            _ratingIntervals.postValue(ratingIntervals)
        }
    }

    /**
     * **تابع حیاتی ۲:**
     * این تابع بدون تغییر intervalDays و easeFactor، فقط به کارت بعدی می‌رود.
     * زمان مطالعه را محاسبه و ذخیره نمی‌کند.
     */
    fun moveToNextCardWithoutSaving() {
        goToNextCard()
    }
    /**
     * **تابع حیاتی ۲:**
     * این تابع بدون تغییر intervalDays و easeFactor، فقط به کارت بعدی می‌رود.
     * زمان مطالعه را محاسبه و ذخیره نمی‌کند.
     */
    fun goToNextCard() {
        val cards = _cardsToReview.value ?: return
        val nextIndex = (_currentCardIndex.value ?: 0) + 1

        if (nextIndex >= cards.size) {
            _isSessionFinished.value = true
        } else {
            _currentCardIndex.value = nextIndex
            _ratingIntervals.value = null // برای نمایش محاسبه جدید
        }
    }

    /**
     * امتیاز کاربر به کارت فعلی را ثبت می‌کند و به کارت بعدی می‌رود.
     */
    fun onCardRated(rating: Int, studyTimeSeconds: Int) {
        // بررسی اعتبار کارت فعلی
        val card = currentCard.value ?: return
        // Cards without a serverId are neither saved nor advanced past.
        val cardServerId = card.serverId ?: return

        viewModelScope.launch {
            val progress = repository.getProgressForCard(userId, cardServerId) ?: UserFlashcardProgressEntity(
                userId = userId, flashcardId = cardServerId, status = "new"
            )

            var newInterval = progress.intervalDays
            var newEase = progress.easeFactor

            // منطق SM-2
            if (rating == 1) { // "مجدد"
                // 0.007 days is about 10.08 minutes, which the formatter shows as 10 minutes.
                newInterval = 0.007f // 10 دقیقه (برای یادگیری تکراری)
                // Ease never drops below 1.3, however many lapses occur.
                newEase = max(1.3f, newEase - 0.2f)
                progress.status = "learning"
            } else { // "گروه کردن", "معمولی", "سریع"
                if (progress.status == "new" || progress.intervalDays < 1) {
                    // An unexpected rating on a new card keeps its stored interval.
                    newInterval = when (rating) {
                        2 -> 0.5f // 12 ساعت "گروه کردن"
                        3 -> 1f   // 1 روز "معمولی"
                        4 -> 4f   // 4 روز "سریع"
                        else -> newInterval
                    }
                } else {
                    // Reviewed cards scale by ease first: interval 2, ease 2.5 gives 5 days;
                    // rating 2 makes it 6, rating 4 makes it 6.5.
                    newInterval *= newEase
                    if (rating == 2) { // "گروه کردن"
                        newInterval *= 1.2f
                        newEase = max(1.3f, newEase - 0.15f)
                    }
                    if (rating == 4) { // "سریع"
                        newInterval *= 1.3f
                        newEase += 0.15f
                    }
                }
                // Intervals over 21 days count as mastered; a rating of 1 always sets learning.
                progress.status = if (newInterval > 21) "mastered" else "learning"
            }

            // Days to epoch millis: 0.5 days adds 43,200,000 ms; stored as a string.
            val nextReviewMillis = System.currentTimeMillis() + (newInterval * 24 * 60 * 60 * 1000).toLong()

            // زمان مطالعه از فراخواننده دریافت می‌شود
            progress.apply {
                nextReviewAt = nextReviewMillis.toString()
                intervalDays = newInterval
                easeFactor = newEase
                totalStudyTimeSeconds += studyTimeSeconds
                // Bumping version and clearing synced marks the row for upload.
                version++
                updatedAt = System.currentTimeMillis().toString()
                isSynced = false
            }

            repository.updateUserProgress(progress)

            // مدیریت ایندکس کارت بعدی
            val nextIndex = (_currentCardIndex.value ?: 0) + 1
            val cards = _cardsToReview.value ?: emptyList()

            if (nextIndex >= cards.size) {
                _isSessionFinished.postValue(true)
            } else {
                _currentCardIndex.postValue(nextIndex)
                _ratingIntervals.postValue(null) // برای محاسبه جدید
            }
        }
    }
    fun finishSession() {
        // postValue allows calling from any thread.
        _isSessionFinished.postValue(true)
    }

    private fun formatIntervalToString(days: Float): String {
        return when {
            days < 1 -> {
                // 0.5 days becomes 720 minutes, shown as 12 hours.
                val minutes = (days * 24 * 60).roundToInt()
                if (minutes < 60) "$minutes دقیقه"
                else "${(minutes / 60.0).roundToInt()} ساعت"
            }
            else -> {
                val roundedDays = days.roundToInt()
                if (roundedDays < 30) "$roundedDays روز"
                else "~${(roundedDays / 30.0).roundToInt()} ماه"
            }
        }
    }

}
