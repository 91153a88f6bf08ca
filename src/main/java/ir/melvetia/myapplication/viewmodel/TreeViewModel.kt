/*
 * Loads a teacher's flat deck rows from the local database once. It folds them into a four-level
 * tree of grade, subject, chapter and lesson, with decks as the leaves, and publishes that tree
 * through LiveData. While the tree is built, each deck's card counts are added to every ancestor,
 * so each node carries the totals of all the decks beneath it. Download progress from the file DAO
 * is exposed as two shared StateFlows: one holds the raw completed and total counts and one holds
 * a whole percentage. A separate on-demand flow gives the progress of a single node.
 */
package ir.melvetia.myapplication.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.DownloadProgressStats
import ir.melvetia.myapplication.data.dao0.DownloadableFileDao
import ir.melvetia.myapplication.data.repository.TreeRepository
import ir.melvetia.myapplication.model.ChapterItem
import ir.melvetia.myapplication.model.Counts
import ir.melvetia.myapplication.model.DeckItem
import ir.melvetia.myapplication.model.DeckWithCounts
import ir.melvetia.myapplication.model.GradeItem
import ir.melvetia.myapplication.model.LessonItem
import ir.melvetia.myapplication.model.SubjectItem
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The tree DAO is taken from the app database inside init, while the file DAO is passed in by the
 * caller.
 */
class TreeViewModel(application: Application, private val fileDao: DownloadableFileDao,) : AndroidViewModel(application) {

    private val repository: TreeRepository

    private val _treeHierarchy = MutableLiveData<List<GradeItem>>()
    val treeHierarchy: LiveData<List<GradeItem>> = _treeHierarchy
    private val downloadStatsFlow: Flow<DownloadProgressStats>
    val downloadProgressStats: StateFlow<DownloadProgressStats>
    val downloadPercentage: StateFlow<Int>
    // ✨ --- سازنده ViewModel --- ✨
    init {
        Log.d("TreeViewModel_Debug", "ViewModel ساخته شد (init).")
        val dao = AppDatabase.getDatabase(application).treeDao()
        // The repository must be assigned before loadTreeData is called, because the coroutine it
        // launches reads it.
        repository = TreeRepository(dao)
        val teacherId = TokenManager.getTeacherIdFromToken(application.applicationContext)
        // The id is turned into a string as it stands, and the tree is loaded only here; nothing
        // in this class reloads it.
        loadTreeData(teacherId.toString())

        // Null emissions are dropped, so both StateFlows below keep their initial values until the
        // DAO yields real stats. Each stateIn collects this flow on its own.
        downloadStatsFlow = fileDao.getDownloadProgressFlow().filterNotNull().flowOn(Dispatchers.IO)

        // WhileSubscribed(5000) keeps the upstream query running for five seconds after the last
        // collector leaves, so a short gap between collectors does not restart it, and the last
        // value is kept.
        downloadProgressStats = downloadStatsFlow.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = DownloadProgressStats(0, 0)
        )

        // The percentage is an integer and is truncated: 3 of 4 completed gives 75, and 1 of 3
        // gives 33. With zero files the result is 100, which also avoids dividing by zero.
        downloadPercentage = downloadStatsFlow
            .map { stats ->
                if (stats.totalCount == 0) 100 else (stats.completedCount.toFloat() / stats.totalCount * 100).toInt()
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000L),
                initialValue = 0
            )
    }
    /**
     * Each call builds a new, unshared flow for one node, chosen by type and id.
     */
    fun getDownloadProgressFlow(type: String, id: Int): Flow<DownloadProgressStats> {
        return fileDao.getDownloadProgressFlow(type, id).filterNotNull().flowOn(Dispatchers.IO)
    }

    private fun loadTreeData(userId: String) {
        Log.d("TreeViewModel_Debug", "تابع loadTreeData فراخوانی شد.")
        viewModelScope.launch {
            try {
                Log.d("TreeViewModel_Debug", "Coroutine برای دریافت داده‌های درخت شروع شد.")
                val flatData = repository.getTreeData(userId)
                Log.d("TreeViewModel_Debug", "تعداد ردیف‌های خام دریافتی از دیتابیس: ${flatData.size}")

                // ساخت سلسله مراتب داده‌های تخت
                val hierarchicalData = buildTreeHierarchy(flatData)
                Log.d("TreeViewModel_Debug", "ساختار درختی ساخته شد. تعداد پایه‌ها: ${hierarchicalData.size}")

                // به‌روزرسانی LiveData
                _treeHierarchy.postValue(hierarchicalData)
            } catch (e: Exception) {
                // On failure the error is only logged, so treeHierarchy gets no value at all, not
                // an empty list.
                Log.e("TreeViewModel_Debug", "خطا در هنگام دریافت داده‌های درخت: ", e)
            }
        }
    }

    /**
     * Each row is one deck. The four maps group rows by id at each level, so a node is created on
     * its first row and reused on later rows. Children keep the order in which their first row
     * appears.
     */
    private fun buildTreeHierarchy(flatData: List<DeckWithCounts>): List<GradeItem> {
        Log.d("TreeViewModel_Debug", "شروع ساخت ساختار درختی از داده‌های خام...")
        val gradesMap = mutableMapOf<Int, GradeItem>()
        val subjectsMap = mutableMapOf<Int, SubjectItem>()
        val chaptersMap = mutableMapOf<Int, ChapterItem>()
        val lessonsMap = mutableMapOf<Int, LessonItem>()

        val deckTypeMap = mapOf(
            "q_and_a" to "سوال و جواب",
            "practice_test" to "تمرین تستی",
            "practice_descriptive" to "تمرین تشریحی",
            "lesson" to "درسنامه"
        )

        for (row in flatData) {
            // Each row's counts are added to its lesson, chapter, subject and grade. For example,
            // two decks of one lesson with totals 10 and 5 leave 15 on that lesson and add 15 to
            // each of its ancestors.
            val deckCounts = Counts(row.total_cards, row.due_today_cards, row.due_later_cards)

            val grade = gradesMap.getOrPut(row.grade_id) {
                // A grade's label is built from its id, while the other levels take their names
                // from the row.
                GradeItem(row.grade_id, "پایه ${row.grade_id}", Counts())
            }
            val subject = subjectsMap.getOrPut(row.subject_id) {
                SubjectItem(row.subject_id, row.subject_name, Counts())
            }
            val chapter = chaptersMap.getOrPut(row.chapter_id) {
                ChapterItem(row.chapter_id, row.chapter_name, Counts())
            }
            val lesson = lessonsMap.getOrPut(row.lesson_id) {
                LessonItem(row.lesson_id, row.lesson_name, Counts())
            }

            // شمارنده‌های همه سطوح با شمارنده‌های این دک جمع می‌شوند
            grade.counts.total += deckCounts.total
            grade.counts.dueToday += deckCounts.dueToday
            grade.counts.dueLater += deckCounts.dueLater

            subject.counts.total += deckCounts.total
            subject.counts.dueToday += deckCounts.dueToday
            subject.counts.dueLater += deckCounts.dueLater

            chapter.counts.total += deckCounts.total
            chapter.counts.dueToday += deckCounts.dueToday
            chapter.counts.dueLater += deckCounts.dueLater

            lesson.counts.total += deckCounts.total
            lesson.counts.dueToday += deckCounts.dueToday
            lesson.counts.dueLater += deckCounts.dueLater

            // اگر یک آیتم سطح پایین‌تر (مثلاً یک درس) هنوز به والد بالاتر خود (مثلاً یک فصل) متصل نیست،
            // همین الان آن را در لیست فرزندانش اضافه کن.
            if (grade.children.none { it.subjectId == subject.subjectId }) {
                (grade.children as MutableList<SubjectItem>).add(subject)
            }
            // The none check scans the children list, so a node is attached to its parent only
            // once even when many rows repeat it. Decks are appended once per row, with no such
            // check.
            if (subject.children.none { it.chapterId == chapter.chapterId }) {
                (subject.children as MutableList<ChapterItem>).add(chapter)
            }
            if (chapter.children.none { it.lessonId == lesson.lessonId }) {
                (chapter.children as MutableList<LessonItem>).add(lesson)
            }

            // اضافه کردن دک به لیست فرزندان درس
            val deckTypeName = deckTypeMap[row.deck_type] ?: row.deck_type
            (lesson.children as MutableList<DeckItem>).add(DeckItem(row.deck_id, deckTypeName, deckCounts))
        }

        Log.d("TreeViewModel_Debug", "ساخت ساختار درختی تمام شد.")
        // Only the grades are sorted by id; the deeper levels keep row order.
        return gradesMap.values.toList().sortedBy { it.id }
    }
}
