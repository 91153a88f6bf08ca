/*
 * Shows a student's discipline comments in a RecyclerView. submitList replaces the whole list and
 * redraws every row. Each row's holder maps the comment's type to a label and a color, uses that
 * color for both the type text and the icon tint, then fills in the description and a converted
 * creation date.
 */
package ir.melvetia.myapplication.ui.studentPanel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.utils.convertDateTimeToPersianDateTime

/**
 * The student's discipline records (comments), newest first as the DAO gives them.
 */
class DisciplineAdapter : RecyclerView.Adapter<DisciplineAdapter.DisciplineViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until submitList is first called.
     */
    private var records: List<CommentEntity> = emptyList()

    /**
     * Replaces the whole list; notifyDataSetChanged makes every visible row bind again, with no
     * per-item diff.
     */
    fun submitList(newRecords: List<CommentEntity>) {
        records = newRecords
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisciplineViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself; parent is passed
        // only so the row gets the right layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_discipline0, parent, false)
        return DisciplineViewHolder(view)
    }

    override fun onBindViewHolder(holder: DisciplineViewHolder, position: Int) {
        holder.bind(records[position])
    }

    override fun getItemCount(): Int = records.size

    class DisciplineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val typeIcon: ImageView = itemView.findViewById(R.id.disciplineTypeIcon)
        private val typeText: TextView = itemView.findViewById(R.id.disciplineTypeText)
        private val description: TextView = itemView.findViewById(R.id.disciplineDescription)
        private val date: TextView = itemView.findViewById(R.id.disciplineDate)

        /**
         * Type matching ignores case, so "Warning" and "warning" get the same label; an unknown
         * type shows its own text unchanged, in the same color as "note".
         */
        fun bind(record: CommentEntity) {
            // The same comment types the teacher's note sheet writes.
            val (label, color) = when (record.type.lowercase()) {
                "reward" -> "تشویقی" to R.color.positive_color
                "positive" -> "نکته مثبت" to R.color.positive_color
                "negative" -> "نکته منفی" to R.color.negative_color
                "warning" -> "هشدار" to R.color.warning_color
                "note" -> "یادداشت" to R.color.homework_color
                else -> record.type to R.color.homework_color
            }
            typeText.text = label
            typeText.setTextColor(ContextCompat.getColor(itemView.context, color))
            // The icon is tinted with the same color as the text, so each type keeps one color on
            // both.
            typeIcon.setColorFilter(ContextCompat.getColor(itemView.context, color))
            description.text = record.description
            // createdAt is passed through convertDateTimeToPersianDateTime, and its result is
            // shown as is.
            date.text = convertDateTimeToPersianDateTime(record.createdAt)
        }
    }
}
