/*
 * Lists the study content tree, lets the user open any node in StudyActivity or confirm a download
 * for it, and shows per-row and overall download progress. onCreate binds the views and the
 * adapter, builds TreeViewModel from the database's file DAO, then starts the listeners and
 * observers. The adapter calls back for navigation, download confirmation and row progress. Row
 * progress collectors are kept in progressJobs, keyed by type and id, so rebinding a row replaces
 * its collector. The overall bar, text and button follow the view model's percentage and stats
 * flows while the activity is started.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.DownloadProgressStats
import ir.melvetia.myapplication.factory.TreeViewModelFactory
import ir.melvetia.myapplication.model.ChapterItem
import ir.melvetia.myapplication.model.DeckItem
import ir.melvetia.myapplication.model.GradeItem
import ir.melvetia.myapplication.model.LessonItem
import ir.melvetia.myapplication.model.SubjectItem
import ir.melvetia.myapplication.model.TreeItem
import ir.melvetia.myapplication.service.DownloadService
import ir.melvetia.myapplication.ui.studentPanel.adapter.TreeAdapter
import ir.melvetia.myapplication.viewmodel.TreeViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch

/**
 * navigateToStudy writes these same key strings as literals rather than through these constants,
 * so changing a value here does not change what it sends.
 */
const val EXTRA_GRADE_ID = "EXTRA_GRADE_ID"

const val EXTRA_SUBJECT_ID = "EXTRA_SUBJECT_ID"

const val EXTRA_CHAPTER_ID = "EXTRA_CHAPTER_ID"

const val EXTRA_LESSON_ID = "EXTRA_LESSON_ID"

const val EXTRA_DECK_ID = "EXTRA_DECK_ID"

class TreeSelectionActivity : AppCompatActivity() {

    private lateinit var viewModel: TreeViewModel
    private lateinit var treeAdapter: TreeAdapter
    private lateinit var downloadProgressBar: ProgressBar
    private lateinit var txtProgressPercent: TextView
    private lateinit var btnStartDownloadAll: Button
    /**
     * One running collector per "$type-$id" key: the previous job under a key is cancelled before
     * the new one is stored.
     */
    private val progressJobs = mutableMapOf<String, Job>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tree_selection)

        // Must run before setupDownloadButtonListener and collectGlobalDownloadProgress, which
        // touch these lateinit views. The adapter's progress callback reaches viewModel only when
        // rows bind, and rows are submitted only after viewModel is set.
        setupViews()

        val database = AppDatabase.getDatabase(applicationContext)
        val dao = database.fileDao()
        val factory = TreeViewModelFactory(application, dao)
        viewModel = ViewModelProvider(this, factory).get(TreeViewModel::class.java)
        setupDownloadButtonListener()
        collectGlobalDownloadProgress()

        // A null or empty emission is ignored, so the adapter keeps showing its previous list.
        viewModel.treeHierarchy.observe(this) { items ->
            if (items != null && items.isNotEmpty()) {
                // Sorts by the first run of digits in the name, for example "Lesson 10", "Lesson
                // 2", "Intro" become 2, 10, then Intro. Names with no digits, or digits too large
                // for Int (toIntOrNull gives null), sort last. sortedBy is stable, so ties keep
                // their incoming order.
                val sortedItems = items.sortedBy { item ->
                    val numberMatch = Regex("\\d+").find(item.name)
                    val number = numberMatch?.value?.toIntOrNull()
                    number ?: Int.MAX_VALUE

                }
                treeAdapter.submitList(sortedItems)
            }
        }
    }

    private fun setupViews() {
        val recyclerView: RecyclerView = findViewById(R.id.tree_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(this)
        downloadProgressBar = findViewById(R.id.download_progress_bar)
        txtProgressPercent = findViewById(R.id.txt_progress_percent)
        btnStartDownloadAll = findViewById(R.id.btn_start_download_all)
        val navigationAction = { clickedItem: TreeItem ->
            navigateToStudy(clickedItem)
        }

        val downloadAction = { clickedItem: TreeItem ->
            showDownloadConfirmationDialog(clickedItem)
        }
        treeAdapter = TreeAdapter(
            onNodeSelect = navigationAction,
            onDownloadClick = downloadAction,
            onBindProgress = { type, id, rowProgressBar, rowPercentText ->
                var job = progressJobs["$type-$id"]
                job?.cancel()
                job = lifecycleScope.launch {
                    // The percent uses integer division, so 7 of 9 completed gives 77. A zero
                    // total shows 0 instead of dividing by zero. distinctUntilChanged skips UI
                    // writes while the sampled percent stays the same.
                    viewModel.getDownloadProgressFlow(type, id)
                        .sample(1500) // هر 1.5 ثانیه یک بار آپدیت میشه (حتی اگر دیتابیس سریع آپدیت بشه)
                        .map { stats ->
                            if (stats.totalCount > 0) {
                                (stats.completedCount * 100) / stats.totalCount
                            } else 0
                        }
                        .distinctUntilChanged()
                        .collect { percent ->
                            updateRowProgressUi(percent, rowProgressBar, rowPercentText)
                        }
                }
                progressJobs["$type-$id"] = job
                job
            }
        )
        recyclerView.adapter = treeAdapter
    }

    /**
     * The percent is on a 0–100 scale. Both branches set alpha and colour, so a reused row does
     * not keep the finished look from an earlier item.
     */
    private fun updateRowProgressUi(percent: Int, pb: ProgressBar, tv: TextView) {
        pb.progress = percent
        tv.text = "$percent%"

        if (percent == 100) {
            pb.alpha = 0.4f
            tv.setTextColor(Color.parseColor("#27ae60")) // سبز
        } else {
            pb.alpha = 1.0f
            tv.setTextColor(Color.parseColor("#3498db")) // آبی
        }
    }

    /**
     * Each node type adds only its own id extra. An item matching none of the branches still opens
     * StudyActivity, with no id extra.
     */
    private fun navigateToStudy(clickedItem: TreeItem) {
        val intent = Intent(this, StudyActivity::class.java)
        when (clickedItem) {
            is GradeItem -> intent.putExtra("EXTRA_GRADE_ID", clickedItem.gradeId)
            is SubjectItem -> intent.putExtra("EXTRA_SUBJECT_ID", clickedItem.subjectId)
            is ChapterItem -> intent.putExtra("EXTRA_CHAPTER_ID", clickedItem.chapterId)
            is LessonItem -> intent.putExtra("EXTRA_LESSON_ID", clickedItem.lessonId)
            is DeckItem -> intent.putExtra("EXTRA_DECK_ID", clickedItem.deckId)
        }
        startActivity(intent)
    }
    /**
     * A download starts only from the positive button; the negative button just dismisses.
     */
    private fun showDownloadConfirmationDialog(item: TreeItem) {
        AlertDialog.Builder(this)
            .setTitle("تایید دانلود")
            .setMessage("آیا مایل به دانلود ${item.name} هستید؟")
            .setPositiveButton("بله") { _, _ ->
                startDownloadForItem(item)
            }
            .setNegativeButton("انصراف", null)
            .show()
    }
    /**
     * Maps the node to a filter type name and its id. Any other item type maps to "UNKNOWN" and
     * -1, and that pair is still passed to startDownloadFiltered.
     */
    private fun startDownloadForItem(item: TreeItem) {
        val (idType, id) = when (item) {
            is GradeItem -> "GRADE_ID" to item.gradeId
            is SubjectItem -> "SUBJECT_ID" to item.subjectId
            is ChapterItem -> "CHAPTER_ID" to item.chapterId
            is LessonItem  -> "LESSON_ID" to item.lessonId
            is DeckItem    -> "DECK_ID" to item.deckId
            else           -> "UNKNOWN" to -1
        }

        DownloadService.startDownloadFiltered(this, idType, id)
    }
    private fun observeTopBarProgress(type: String, id: Int) {
        lifecycleScope.launch {
            viewModel.getDownloadProgressFlow(type, id)
                .distinctUntilChanged { old, new -> old.completedCount == new.completedCount }
                .collect { stats ->
                    val percent = if (stats.totalCount > 0) {
                        (stats.completedCount * 100) / stats.totalCount
                    } else 0

                    downloadProgressBar.max = stats.totalCount
                    downloadProgressBar.progress = stats.completedCount
                    txtProgressPercent.text = "در حال دانلود بخش: $percent% (${stats.completedCount}/${stats.totalCount})"
                }
        }
    }
    /**
     * repeatOnLifecycle cancels both child collectors when the activity stops and relaunches them
     * on start. The two run in parallel, so the bar and the text/button state update
     * independently.
     */
    private fun collectGlobalDownloadProgress() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {

                // جریان ۱: مدیریت ProgressBar (فقط برای عدد ساده ۰ تا ۱۰۰)
                launch {
                    viewModel.downloadPercentage.collect { percent ->
                        if (!txtProgressPercent.text.contains("بخش")) {
                            downloadProgressBar.progress = percent
                        }
                    }
                }

                // جریان ۲: مدیریت متن شمارش فایل‌ها و وضعیت دکمه
                launch {
                    // Text and button refresh only when the stats flow emits. The percent shown is
                    // whatever downloadPercentage holds at that moment.
                    viewModel.downloadProgressStats.collect { stats ->
                        updateDownloadButtonAndText(viewModel.downloadPercentage.value, stats)
                    }
                }
            }
        }
    }

    /**
     * Three outcomes. At percent 100 with a nonzero total, the button is shown disabled as
     * finished and the bar hidden. With files still pending, the button is hidden and the bar
     * shown. Otherwise, for example a total of 0, visibility is left as it was.
     */
    private fun updateDownloadButtonAndText(percent: Int, stats: DownloadProgressStats) {
        val total = stats.totalCount
        val completed = stats.completedCount

        if (!txtProgressPercent.text.contains("بخش")) {
            txtProgressPercent.text = if (total == 0) "محتوایی برای دانلود نیست."
            else "$percent% ($completed/$total فایل کلی)"
        }

        when {
            percent == 100 && total > 0 -> {
                btnStartDownloadAll.text = "دانلود کامل شد ✅"
                btnStartDownloadAll.isEnabled = false
                btnStartDownloadAll.visibility = android.view.View.VISIBLE
                downloadProgressBar.visibility = android.view.View.GONE
            }
            total > 0 && completed < total -> {
                btnStartDownloadAll.visibility = android.view.View.GONE
                downloadProgressBar.visibility = android.view.View.VISIBLE
            }
        }
    }
    /**
     * Swaps the button for the bar at once, without waiting for the first stats emission.
     */
    private fun setupDownloadButtonListener() {
        btnStartDownloadAll.setOnClickListener {
            DownloadService.startDownloadAll(this)
            btnStartDownloadAll.visibility = android.view.View.GONE
            downloadProgressBar.visibility = android.view.View.VISIBLE
        }
    }

    override fun onDestroy() {
        // Stops every row collector and empties the map so no job outlives the activity.
        progressJobs.values.forEach { it.cancel() }
        progressJobs.clear()
        super.onDestroy()
    }
}
