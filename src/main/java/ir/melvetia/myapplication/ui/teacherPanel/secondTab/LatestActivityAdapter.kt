/*
 * Shows a teacher's recent grade, descriptive-grade and comment activities in one RecyclerView
 * list, with a delete button on each row. ListAdapter compares every submitted list through
 * ActivityDiffCallback. getItemViewType maps each item's subtype to an integer code,
 * onCreateViewHolder turns that code into the matching holder, and onBindViewHolder casts the item
 * back to the subtype that holder expects. All three holders inflate the same row layout and
 * differ only in the title they build. A delete tap hands the bound item to the lambda given to
 * the constructor.
 */
package ir.melvetia.myapplication.ui.teacherPanel.secondTab

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.model.CommentActivityItem
import ir.melvetia.myapplication.model.DescriptiveGradeActivityItem
import ir.melvetia.myapplication.model.GradeActivityItem
import ir.melvetia.myapplication.model.LatestActivityItem
import ir.melvetia.myapplication.utils.convertToPersianDate
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * onDeleteClick gets the row's item on each delete tap; the adapter removes nothing itself, so
 * rows change only when a new list is submitted.
 */
class LatestActivityAdapter(
    private val onDeleteClick: (LatestActivityItem) -> Unit
) : ListAdapter<LatestActivityItem, RecyclerView.ViewHolder>(ActivityDiffCallback()) {

    /**
     * The codes only need to differ from each other, since they exist to tie getItemViewType to
     * onCreateViewHolder.
     */
    companion object {
        private const val TYPE_GRADE = 1
        private const val TYPE_DESCRIPTIVE_GRADE = 2
        private const val TYPE_COMMENT = 3
    }

    override fun getItemViewType(position: Int): Int {
        // This when has no else branch, which compiles only because these three subtypes cover
        // every LatestActivityItem.
        return when (getItem(position)) {
            is GradeActivityItem -> TYPE_GRADE
            is DescriptiveGradeActivityItem -> TYPE_DESCRIPTIVE_GRADE
            is CommentActivityItem -> TYPE_COMMENT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_latest_activity, parent, false)
        // Any code other than the three reaches else and throws, so a new subtype needs a code
        // both here and in getItemViewType.
        return when (viewType) {
            TYPE_GRADE -> GradeViewHolder(view)
            TYPE_DESCRIPTIVE_GRADE -> DescriptiveGradeViewHolder(view)
            TYPE_COMMENT -> CommentViewHolder(view)
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Each cast holds because the holder was created from the view type of the item at this
        // same position; holders are matched by class here, not by code.
        when (holder) {
            is GradeViewHolder -> holder.bind(item as GradeActivityItem, onDeleteClick)
            is DescriptiveGradeViewHolder -> holder.bind(
                item as DescriptiveGradeActivityItem,
                onDeleteClick
            )

            is CommentViewHolder -> holder.bind(item as CommentActivityItem, onDeleteClick)
        }
    }

    // --- ViewHolder ها ---

    class GradeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.tv_activity_title)
        private val subtitle: TextView = itemView.findViewById(R.id.tv_activity_subtitle)
        private val date: TextView = itemView.findViewById(R.id.tv_activity_date)
        private val deleteButton: ImageButton = itemView.findViewById(R.id.btn_delete_activity)
        private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

        fun bind(item: GradeActivityItem, onDeleteClick: (LatestActivityItem) -> Unit) {
            title.text = "ثبت نمره: ${item.score}"
            subtitle.text = "${item.studentName} - کلاس ${item.className}"
            // The date is first formatted as a year/month/day string in the device's default
            // locale, and convertToPersianDate receives that string rather than the date.
            val time = dateFormat.format(item.date)
            val persianDate = convertToPersianDate(time)
            date.text = persianDate
            // The listener is set again on each bind because a recycled holder would otherwise
            // still delete the item it showed before.
            deleteButton.setOnClickListener { onDeleteClick(item) }

        }
    }

    /**
     * Works like GradeViewHolder, except the title shows gradeTitle instead of score.
     */
    class DescriptiveGradeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.tv_activity_title)
        private val subtitle: TextView = itemView.findViewById(R.id.tv_activity_subtitle)
        private val date: TextView = itemView.findViewById(R.id.tv_activity_date)
        private val deleteButton: ImageButton = itemView.findViewById(R.id.btn_delete_activity)
        private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

        fun bind(item: DescriptiveGradeActivityItem, onDeleteClick: (LatestActivityItem) -> Unit) {
            title.text = "نمره توصیفی: ${item.gradeTitle}"
            subtitle.text = "${item.studentName} - کلاس ${item.className}"
            val time = dateFormat.format(item.date)
            val persianDate = convertToPersianDate(time)
            date.text = persianDate
            deleteButton.setOnClickListener { onDeleteClick(item) }
        }
    }

    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.tv_activity_title)
        private val subtitle: TextView = itemView.findViewById(R.id.tv_activity_subtitle)
        private val date: TextView = itemView.findViewById(R.id.tv_activity_date)
        private val deleteButton: ImageButton = itemView.findViewById(R.id.btn_delete_activity)
        private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

        /**
         * The title carries the translated comment type and the comment text, while the subtitle
         * and date follow the same pattern as the other holders.
         */
        fun bind(item: CommentActivityItem, onDeleteClick: (LatestActivityItem) -> Unit) {
            title.text = "مورد انضباطی (${getPersianCommentType(item.commentType)}): ${item.comment}"
            val bodyText = "مورد انضباطی (${getPersianCommentType(item.commentType)}): ${item.comment}"
            Log.d("subtitle", bodyText)
            subtitle.text = "${item.studentName} - کلاس ${item.className}"
            val time = dateFormat.format(item.date)
            val persianDate = convertToPersianDate(time)
            date.text = persianDate
            deleteButton.setOnClickListener { onDeleteClick(item) }
        }

        fun getPersianCommentType(type: String?): String {
            // Matching ignores case, so "Warning" and "WARNING" both reach the warning label; a
            // null type, or any value outside the five listed, gets the fallback label.
            return when (type?.lowercase()) {
                "reward" -> "تشویقی"
                "note" -> "یادداشت"
                "positive" -> "نکته مثبت"
                "negative" -> "نکته منفی"
                "warning" -> "هشدار"
                else -> "نامشخص"
            }
        }
    }

    /**
     * ListAdapter uses these checks to work out which rows to insert, remove, move or rebind
     * between the old and new list.
     */
    class ActivityDiffCallback : DiffUtil.ItemCallback<LatestActivityItem>() {
        override fun areItemsTheSame(
            oldItem: LatestActivityItem,
            newItem: LatestActivityItem
        ): Boolean {
            // Two items are the same row only when uniqueId matches, so a row stays in place even
            // if its other fields change.
            return oldItem.uniqueId == newItem.uniqueId
        }

        override fun areContentsTheSame(
            oldItem: LatestActivityItem,
            newItem: LatestActivityItem
        ): Boolean {
            // Once uniqueId matches, the row is rebound only when equals reports a difference.
            return oldItem == newItem
        }
    }
}
