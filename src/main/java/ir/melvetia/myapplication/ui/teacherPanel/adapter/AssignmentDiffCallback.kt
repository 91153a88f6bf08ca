/*
 * Lets DiffUtil match exam rows by id and redraw a matched row only when the objects differ by
 * equals.
 */
package ir.melvetia.myapplication.ui.teacherPanel.adapter

import androidx.recyclerview.widget.DiffUtil
import ir.melvetia.myapplication.model.ExamWithClassName

class AssignmentDiffCallback : DiffUtil.ItemCallback<ExamWithClassName>() {
    override fun areItemsTheSame(oldItem: ExamWithClassName, newItem: ExamWithClassName): Boolean = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: ExamWithClassName, newItem: ExamWithClassName): Boolean = oldItem == newItem
}
