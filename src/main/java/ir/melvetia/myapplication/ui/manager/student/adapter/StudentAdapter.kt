/*
 * Shows students in a searchable list where each row can open a details screen or a note sheet for
 * that student. originalList holds the full source and filteredList holds what is drawn. Binding
 * by position and the item count both use filteredList, so filter and updateData reassign it and
 * then call notifyDataSetChanged. Each search narrows from originalList, so a shorter query widens
 * the result again instead of filtering the earlier result.
 */
package ir.melvetia.myapplication.ui.manager.student.adapter

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.dao0.StudentWithUser
import ir.melvetia.myapplication.ui.manager.student.StudentDetailsActivity
import ir.melvetia.myapplication.ui.teacherPanel.bottomsheets.NoteInputBottomSheet

class StudentAdapter(private var originalList: List<StudentWithUser>) :
    RecyclerView.Adapter<StudentAdapter.StudentViewHolder>() {

    /**
     * Starts as a copy of the full list, so all students show until a query is applied.
     */
    private var filteredList: List<StudentWithUser> = originalList.toList()

    // متد برای به‌روزرسانی کامل لیست
    fun updateData(newList: List<StudentWithUser>) {
        originalList = newList
        // Replacing the data drops any active filter, and no earlier query is reapplied to the new
        // list.
        filteredList = newList
        notifyDataSetChanged()
    }

    // متد فیلتر کردن
    fun filter(query: String) {
        // An empty query restores the full list. A whitespace-only query is not empty, so it is
        // matched as text.
        filteredList = if (query.isEmpty()) {
            originalList
        } else {
            // A student matches if the query appears anywhere in the first name, last name or
            // national code, ignoring case. For example, "12" matches every national code
            // containing 12.
            originalList.filter {
                it.name.contains(query, ignoreCase = true) ||
                        it.lastName.contains(query, ignoreCase = true) ||
                        it.nationalCode.contains(query, ignoreCase = true)
            }
        }
        notifyDataSetChanged()
    }

    inner class StudentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textViewName: TextView = itemView.findViewById(R.id.textViewFullName)
        val textViewFatherName: TextView = itemView.findViewById(R.id.textViewFatherName)
        val textViewClassName: TextView = itemView.findViewById(R.id.textViewClassName)
        val textViewCNationalCode: TextView = itemView.findViewById(R.id.textViewNationalCode)
        val btnDiscipline: ImageButton = itemView.findViewById(R.id.btnDiscipline)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_student, parent, false)
        return StudentViewHolder(view)
    }

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        val student = filteredList[position] // استفاده از لیست فیلتر شده
        holder.textViewName.text = " ${student.name} ${student.lastName}"
        holder.textViewFatherName.text = "نام پدر: ${student.fatherName}"
        holder.textViewClassName.text = "کلاس: - ${student.className}"
        holder.textViewCNationalCode.text = "کد ملی: - ${student.nationalCode}"

        // Listeners are set again on every bind and capture this student, so a recycled row never
        // acts on the student it showed before.
        holder.btnDiscipline.setOnClickListener {
            val context = holder.itemView.context
            // The sheet needs a fragment manager, so nothing happens when the row's context is not
            // a FragmentActivity.
            if (context is FragmentActivity) {
                val bottomSheet = NoteInputBottomSheet()
                val bundle = Bundle().apply {
                    Log.d("result000001", student.nationalCode)

                    // Passes the national code, first name and last name to the sheet under these
                    // string keys.
                    putString("RegistranUser", student.nationalCode)
                    putString("name", student.name)
                    putString("family", student.lastName)
                }
                bottomSheet.arguments = bundle

                // استفاده از supportFragmentManager برای FragmentActivity
                bottomSheet.show(context.supportFragmentManager, "NoteInputBottomSheet")
            }
        }


        holder.itemView.setOnClickListener {
            val context = holder.itemView.context
            val intent = Intent(context, StudentDetailsActivity::class.java)
            Log.d("result000001", student.nationalCode)
            // The details screen gets the student only as a national code in the "nationalCode"
            // extra.
            intent.putExtra("nationalCode", student.nationalCode)
            context.startActivity(intent)
        }
    }

    /**
     * The count follows filteredList, so a query that matches no one shows an empty list.
     */
    override fun getItemCount(): Int = filteredList.size
}
