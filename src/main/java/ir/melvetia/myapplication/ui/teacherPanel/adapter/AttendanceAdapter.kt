/*
 * Shows a roster where each entry is a raw string whose first underscore-separated field is the
 * student's name, with a present and an absent button on each row. Binding sets the name, then
 * picks the button colors and enabled state from the status words found in the list. It also wires
 * both buttons to report the raw entry with a status key. The list lives in a mutable field that
 * updateList replaces, after which every row is rebound.
 */
package ir.melvetia.myapplication.ui.teacherPanel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.melvetia.myapplication.R

class AttendanceAdapter(
    private var students: List<String>,
    private val onItemClick: (String, String) -> Unit
) : RecyclerView.Adapter<AttendanceAdapter.ViewHolder>() {

    /**
     * These literals are beyond Int range, so Kotlin reads them as Longs. toInt() keeps the same
     * ARGB bits as the signed Int that setBackgroundColor expects.
     */
    private val COLOR_PRESENT = 0xFF4CAF50.toInt()
    private val COLOR_ABSENT = 0xFFF44336.toInt()
    private val COLOR_UNDECIDED = 0xFFB0BEC5.toInt()  // خاکستری ملایم

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.teacher_item_student, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val student = students[position]
        // Entries are split on five underscores and each part is trimmed. Only the first segment
        // is displayed, so "A _____ x" shows "A".
        val parts = student.split("_____").map { it.trim() }

        holder.studentName.text = parts.getOrNull(0) ?: "نام نامشخص"

        // هر شرط بررسی می‌کند که زیرمجموعهٔ فیلترشده در فهرست باشد
        when {
            students.containsAll(students.filter { it.contains("بلاتکلیف") }) -> {
                // بلاتکلیف: حاضر سبز، غایب قرمز، دکمه‌ها فعال
                holder.presentButton.setBackgroundColor(COLOR_PRESENT)
                holder.absentButton.setBackgroundColor(COLOR_ABSENT)

                holder.presentButton.isEnabled = true
                holder.absentButton.isEnabled = true
            }
            students.containsAll(students.filter { it.contains("حاضر") }) -> {
                // حاضر: حاضر سبز، غایب خاکستری، هر دو دکمه غیرفعال
                holder.presentButton.setBackgroundColor(COLOR_PRESENT)
                holder.absentButton.setBackgroundColor(COLOR_UNDECIDED)

                holder.presentButton.isEnabled = false
                holder.absentButton.isEnabled = false
            }
            students.containsAll(students.filter { it.contains("غایب") }) -> {
                // غایب: حاضر خاکستری، غایب قرمز، هر دو دکمه غیرفعال
                holder.presentButton.setBackgroundColor(COLOR_UNDECIDED)
                holder.absentButton.setBackgroundColor(COLOR_ABSENT)

                holder.presentButton.isEnabled = false
                holder.absentButton.isEnabled = false
            }
        }

        // کلیک‌ها
        holder.presentButton.setOnClickListener {
            // The full unsplit entry is passed back, not just the name, together with the fixed
            // key "present" or "absent".
            onItemClick(student, "present")
        }

        holder.absentButton.setOnClickListener {
            onItemClick(student, "absent")
        }
    }

    override fun getItemCount() = students.size

    fun updateList(newList: List<String>) {
        // notifyDataSetChanged rebinds every visible row, since no per-item diff is computed here.
        students = newList
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val studentName: TextView = view.findViewById(R.id.studentName)
        val presentButton: MaterialButton = view.findViewById(R.id.presentButton)
        val absentButton: MaterialButton = view.findViewById(R.id.absentButton)
    }
}
