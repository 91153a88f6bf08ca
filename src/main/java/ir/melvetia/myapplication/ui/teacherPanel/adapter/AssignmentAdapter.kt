/*
 * Binds a list of ExamWithClassName items to rows of item_assignment, and ListAdapter diffs
 * successive lists through AssignmentDiffCallback. Each bind first fills the row's text through
 * the holder. It then points the row's edit and delete icons at the two callbacks with that row's
 * item, so the owning screen handles the actual edit or removal.
 */
package ir.melvetia.myapplication.ui.teacherPanel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.model.ExamWithClassName
import ir.melvetia.myapplication.utils.convertToPersianDate

/**
 * Both callbacks receive the exact item bound to the tapped row. The adapter never changes its
 * list itself; new data arrives through submitList.
 */
class AssignmentAdapter(
    private val onEditClick: (ExamWithClassName) -> Unit, // Callback for edit
    private val onDeleteClick: (ExamWithClassName) -> Unit // Callback for delete
) : ListAdapter<ExamWithClassName, AssignmentAdapter.AssignmentViewHolder>(AssignmentDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssignmentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_assignment, parent, false)
        return AssignmentViewHolder(view)
    }

    override fun onBindViewHolder(holder: AssignmentViewHolder, position: Int) {
        val exam = getItem(position)
        holder.bind(exam)
        // Listeners are reassigned on every bind because holders are recycled. Each closure
        // captures the current exam, so a reused row never reports the item it showed before.
        holder.editButton.setOnClickListener {
            onEditClick(exam)
        }

        holder.deleteButton.setOnClickListener {
            onDeleteClick(exam)
        }
    }

    class AssignmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val classNameView: TextView = itemView.findViewById(R.id.tv_class_name)
        private val titleView: TextView = itemView.findViewById(R.id.tv_assignment_title)
        private val typeView: TextView = itemView.findViewById(R.id.chip_assignment_type)
        private val dueDateView: TextView = itemView.findViewById(R.id.tv_due_date)
        val editButton: ImageView = itemView.findViewById(R.id.btn_edit)
        val deleteButton: ImageView = itemView.findViewById(R.id.btn_delete)

        fun bind(exam: ExamWithClassName) {
            classNameView.text = "کلاس: ${exam.className ?: "نامشخص"}"
            titleView.text = "توضیحات: ${exam.description ?: "ندارد"}"
            // Known type keys map to localized labels, and any other value, such as "quiz", is
            // shown unchanged.
            typeView.text = when (exam.type) {
                "exam" -> "امتحان"
                "homework" -> "تکلیف"
                else -> exam.type
            }
            dueDateView.text = "مهلت: ${convertToPersianDate(exam.dueDate)}"
        }
    }

}
