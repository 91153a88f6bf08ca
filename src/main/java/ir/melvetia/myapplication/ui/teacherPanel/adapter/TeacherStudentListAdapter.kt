/*
 * Shows each student as a row with full name and class name, and passes the tapped student to
 * onStudentClick. Submitted lists are diffed by StudentDiffCallback, which treats rows with the
 * same nationalCode as one student and redraws them only when TeacherStudent's equals reports a
 * difference.
 */
package ir.melvetia.myapplication.ui.teacherPanel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.model.TeacherStudent

class TeacherStudentListAdapter(
    private val onStudentClick: (TeacherStudent) -> Unit
) : ListAdapter<TeacherStudent, TeacherStudentListAdapter.StudentViewHolder>(StudentDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_teacher_student, parent, false)
        return StudentViewHolder(view)
    }

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        val student = getItem(position)
        holder.bind(student)
        // The listener is set again on each bind, so a recycled holder reports the student it
        // currently shows, not an earlier one.
        holder.itemView.setOnClickListener {
            onStudentClick(student)
        }
    }

    class StudentDiffCallback : DiffUtil.ItemCallback<TeacherStudent>() {
        override fun areItemsTheSame(oldItem: TeacherStudent, newItem: TeacherStudent): Boolean {
            // Matching by nationalCode lets a changed student update in place instead of being
            // removed and reinserted.
            return oldItem.nationalCode == newItem.nationalCode
        }

        override fun areContentsTheSame(oldItem: TeacherStudent, newItem: TeacherStudent): Boolean {
            return oldItem == newItem
        }
    }

    class StudentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameTextView: TextView = itemView.findViewById(R.id.tv_student_name)
        private val classTextView: TextView = itemView.findViewById(R.id.tv_class_name)

        fun bind(student: TeacherStudent) {
            nameTextView.text = "${student.name} ${student.lastName}"
            classTextView.text = "کلاس: ${student.className}"
        }
    }
}
