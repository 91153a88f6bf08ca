/*
 * Lists a student's activity history of numeric grades, descriptive grades and disciplinary
 * comments in one RecyclerView. The icon, title and comment text are chosen by the item's subtype.
 * Each row also shows the class name and the item's date, converted by
 * convertJavaDateStringToPersianDateTime from its string form. Delete taps go to the onDeleteClick
 * callback. The adapter never removes items itself, so rows change only when a new list is
 * submitted, and DiffUtil matches them by uniqueId.
 */
package ir.melvetia.myapplication.ui.teacherPanel.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.model.StudentActivityItem
import ir.melvetia.myapplication.model.StudentCommentItem
import ir.melvetia.myapplication.model.StudentDescriptiveGradeItem
import ir.melvetia.myapplication.model.StudentGradeItem
import ir.melvetia.myapplication.utils.convertJavaDateStringToPersianDateTime
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Receives the exact item whose delete button was tapped.
 */
class StudentDetailAdapter(
    private val onDeleteClick: (StudentActivityItem) -> Unit
) : ListAdapter<StudentActivityItem, StudentDetailAdapter.ActivityViewHolder>(ActivityDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_student_activity, parent, false)
        return ActivityViewHolder(view)
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        holder.bind(getItem(position), onDeleteClick)
    }

    class ActivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.iv_activity_icon)
        private val title: TextView = itemView.findViewById(R.id.tv_activity_title)
        private val details: TextView = itemView.findViewById(R.id.tv_activity_details)
        private val comment: TextView = itemView.findViewById(R.id.tv_activity_comment)
        private val deleteButton: ImageButton = itemView.findViewById(R.id.btn_delete)

        private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())

        fun bind(item: StudentActivityItem, onDeleteClick: (StudentActivityItem) -> Unit) {
            val context = itemView.context

            // Each branch sets the comment view's visibility itself because holders are recycled.
            // Without this, a numeric grade row bound after a comment row would still show the old
            // comment text.
            when (item) {
                is StudentGradeItem -> {
                    icon.setImageDrawable(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_sort_by_size))
                    title.text = "نمره عددی: ${item.score}"
                    comment.visibility = View.GONE
                }
                is StudentDescriptiveGradeItem -> {
                    icon.setImageDrawable(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_view))
                    title.text = "نمره توصیفی: ${item.gradeTitle}"
                    // A null, empty or whitespace-only comment hides the line instead of showing
                    // an empty label.
                    if (!item.comment.isNullOrBlank()) {
                        comment.text = "توضیحات: ${item.comment}"
                        comment.visibility = View.VISIBLE
                    } else {
                        comment.visibility = View.GONE
                    }
                }
                is StudentCommentItem -> {
                    icon.setImageDrawable(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_edit))
                    title.text = "مورد انضباطی (${item.commentType})"
                    comment.text = "توضیحات: ${item.comment}"
                    comment.visibility = View.VISIBLE
                }
            }
            Log.d("44444444",item.date.toString())
            // The converter receives the string form of item.date, so whatever that type prints is
            // what it has to parse.
            val x=convertJavaDateStringToPersianDateTime(item.date.toString())
            details.text = "کلاس: ${item.className} - تاریخ: ${x}"

            // The listener is replaced on each bind so that a recycled holder deletes its current
            // item, not the one it showed before.
            deleteButton.setOnClickListener {
                onDeleteClick(item)
            }
        }
    }

    class ActivityDiffCallback : DiffUtil.ItemCallback<StudentActivityItem>() {
        override fun areItemsTheSame(oldItem: StudentActivityItem, newItem: StudentActivityItem): Boolean {
            // uniqueId decides row identity, so an item keeps its row even when its fields change.
            return oldItem.uniqueId == newItem.uniqueId
        }

        override fun areContentsTheSame(oldItem: StudentActivityItem, newItem: StudentActivityItem): Boolean {
            // Relies on the item types' equals to detect changed content and rebind only those
            // rows.
            return oldItem == newItem
        }
    }
}
