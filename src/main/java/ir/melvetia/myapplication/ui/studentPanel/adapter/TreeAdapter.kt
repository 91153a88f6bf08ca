/*
 * Shows a tree of items as a flat RecyclerView list, indenting each row by its level and letting
 * the icon expand or collapse a node. The adapter keeps one mutable list of visible rows.
 * Expanding splices a node's direct children in right after it. Collapsing removes the run of
 * deeper-level rows below the node. Row, icon and download clicks are mapped to an item through
 * the holder's current adapter position in that list. Each holder keeps the Job returned by the
 * progress callback and cancels it on rebind and on recycle, so one watcher at most updates its
 * progress views.
 */
package ir.melvetia.myapplication.ui.studentPanel.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.model.ChapterItem
import ir.melvetia.myapplication.model.DeckItem
import ir.melvetia.myapplication.model.GradeItem
import ir.melvetia.myapplication.model.LessonItem
import ir.melvetia.myapplication.model.SubjectItem
import ir.melvetia.myapplication.model.TreeItem

import kotlinx.coroutines.Job

/**
 * The progress callback runs on every bind with the row's type key, its id and that holder's own
 * progress views. The holder keeps the Job the callback returns and cancels it later.
 */
class TreeAdapter(
    private val onNodeSelect: (TreeItem) -> Unit,
    private val onDownloadClick: (TreeItem) -> Unit,
    // آرگومان چهارم: تابعی که <نوع، آیدی، پروگرس بار، متن درصد> را می‌پذیرد و یک Job برمی‌گرداند
    private val onBindProgress: (type: String, id: Int, progressBar: ProgressBar, textView: TextView) -> Job
) : RecyclerView.Adapter<TreeAdapter.TreeViewHolder>() {

    /**
     * Rows in display order. A node's children are present only while it is expanded, and toggling
     * edits this list in place. submitList does not add children of items already marked expanded.
     * Such an item shows the open icon, and its first tap collapses with nothing to remove.
     */
    private val visibleItems = mutableListOf<TreeItem>()

    fun submitList(items: List<TreeItem>) {
        visibleItems.clear()
        visibleItems.addAll(items)
        // Rebinds every shown row, so each visible holder cancels its old progress job and starts
        // a new one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TreeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_tree_node, parent, false)
        return TreeViewHolder(view)
    }

    override fun onBindViewHolder(holder: TreeViewHolder, position: Int) {
        holder.bind(visibleItems[position], position)
    }

    override fun getItemCount() = visibleItems.size

    override fun onViewRecycled(holder: TreeViewHolder) {
        super.onViewRecycled(holder)
        // Stops this holder's job, so the recycled views no longer get updates
        // meant for their old item.
        holder.progressJob?.cancel()
        holder.progressJob = null
    }

    inner class TreeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.node_icon)
        private val text: TextView = itemView.findViewById(R.id.node_text)
        private val counts: TextView = itemView.findViewById(R.id.node_counts) // TextView برای نمایش شمارش‌ها
        private val downloadContainer: View = itemView.findViewById(R.id.download_container)
        private val downloadProgressBar: ProgressBar = itemView.findViewById(R.id.download_progress)
        private val downloadPercentText: TextView = itemView.findViewById(R.id.download_percent_text)
        /**
         * Set in bind and cancelled both on the next bind and in onViewRecycled.
         */
        var progressJob: Job? = null

        init {
            itemView.setOnClickListener {
                // adapterPosition already reflects notified inserts and removals, so after an
                // expand a lower row maps to its shifted index. NO_POSITION, for example while the
                // row is being removed, makes the click do nothing.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onNodeSelect(visibleItems[position])
                }
            }
            icon.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    toggleExpansion(position)
                }
            }
            downloadContainer.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onDownloadClick(visibleItems[position])
                }
            }
        }

        fun bind(item: TreeItem, position: Int) {
            // --- ۱. تنظیم تورفتگی (Margin Start) ---
            // هر سطح 60 پیکسل جابجا می‌شود
            val marginStart = item.level * 60
            // The indent is item.level times 60 raw pixels, for example 120 px for level 2. The
            // parent's params must be MarginLayoutParams, or this cast throws. Reassigning the
            // params applies the new margin.
            val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginStart = marginStart
            itemView.layoutParams = layoutParams

            // --- ۲. تنظیم متن و شمارش‌ها ---
            text.text = item.name

            // The counts appear only when total is above zero. They show as "(dueToday - dueLater
            // - total)", for example "(3 - 5 - 20)", each number in its own colour and the first
            // in bold.
            if (item.counts.total > 0) {
                val countsText = "(<font color='#27ae60'><b>${item.counts.dueToday}</b></font> - <font color='#3498db'>${item.counts.dueLater}</font> - <font color='#2c3e50'>${item.counts.total}</font>)"
                counts.text = Html.fromHtml(countsText, Html.FROM_HTML_MODE_LEGACY)
                counts.visibility = View.VISIBLE
            } else {
                counts.visibility = View.GONE
            }

            // --- ۳. تنظیم آیکون ---
            val children = getChildren(item)
            // A node without children is shown as a leaf with a non-clickable icon.
            // toggleExpansion also ignores nodes that have no children.
            if (children.isEmpty()) {
                icon.setImageResource(R.drawable.ic_file)
                icon.isClickable = false
            } else {
                val iconRes = if (item.isExpanded) R.drawable.ic_folder_open else R.drawable.ic_folder
                icon.setImageResource(iconRes)
                icon.isClickable = true
            }

            // --- ۴. متغیرهای پویا برای دانلود ---
            val (itemType, itemId) = when (item) {
                is GradeItem -> "GRADE_ID" to item.gradeId
                is SubjectItem -> "SUBJECT_ID" to item.subjectId
                is ChapterItem -> "CHAPTER_ID" to item.chapterId
                is LessonItem -> "LESSON_ID" to item.lessonId
                is DeckItem -> "DECK_ID" to item.deckId
                else -> "" to -1
            }

            // --- ۵. راه‌اندازی وضعیت اولیه و نظارت بر دانلود (با قابلیت Cancel) ---
            progressJob?.cancel()

            // Any earlier job of this holder was cancelled just above, so only one watcher
            // drives these views. Items outside the five known types pass "" and -1. The job is
            // stored so that recycling can cancel it.
            val job = onBindProgress(itemType, itemId, downloadProgressBar, downloadPercentText)
            progressJob = job
        }

        /**
         * The structural change comes first and the flag is flipped after it. notifyItemChanged
         * then rebinds this row so it shows the new folder icon.
         */
        private fun toggleExpansion(position: Int) {
            val item = visibleItems[position]
            val children = getChildren(item)

            if (children.isNotEmpty()) {
                if (item.isExpanded) {
                    collapseNode(position, item)
                } else {
                    expandNode(position, children)
                }
                item.isExpanded = !item.isExpanded
                // For icon change
                notifyItemChanged(position)
            }
        }

        private fun expandNode(position: Int, children: List<TreeItem>) {
            // Only direct children are inserted, and every later row shifts down. For example, a
            // grade at index 0 with 3 subjects puts them at 1 to 3, and the old row 1 moves to 4.
            visibleItems.addAll(position + 1, children)
            notifyItemRangeInserted(position + 1, children.size)
        }

        private fun collapseNode(position: Int, item: TreeItem) {
            var i = position + 1
            var count = 0
            // Descendants are the contiguous rows below that have a greater level. With levels
            // [0,1,2,1,0], collapsing index 0 counts 3 rows and stops at the second level-0 row.
            while (i < visibleItems.size && visibleItems[i].level > item.level) {
                count++
                i++
            }
            if (count > 0) {
                // A view over the range of descendant items shown below this node
                val itemsToRemove = visibleItems.subList(position + 1, position + 1 + count)
                itemsToRemove.forEach {
                    // If a sub-item has children, mark it as collapsed
                    if (getChildren(it).isNotEmpty()) {
                        // Resetting these flags keeps later expansions consistent, because a
                        // re-expand inserts only direct children, so those children must show as
                        // closed.
                        it.isExpanded = false
                    }
                }
                itemsToRemove.clear() // Clear the sublist, which modifies the original `visibleItems` list
                notifyItemRangeRemoved(position + 1, count)
            }
        }

        /**
         * DeckItem and any other type count as having no children, so they always show as leaves.
         */
        private fun getChildren(item: TreeItem): List<TreeItem> {
            return when (item) {
                is GradeItem -> item.children
                is SubjectItem -> item.children
                is ChapterItem -> item.children
                is LessonItem -> item.children
                else -> emptyList()
            }
        }
    }
}
