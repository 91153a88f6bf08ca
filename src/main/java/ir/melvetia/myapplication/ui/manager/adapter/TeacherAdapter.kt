/*
 * Binds a fixed list of teachers to rows showing the full name, specialty, personnel code and
 * mobile number, each with a Persian prefix.
 */
package ir.melvetia.myapplication.ui.manager.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.data.entity.Teacher
import ir.melvetia.myapplication.databinding.TeacherItemBinding

/**
 * The list is read only at bind time and is never replaced, so new teachers appear only with a new
 * adapter.
 */
class TeacherAdapter(private val teachers: List<Teacher>) :
    RecyclerView.Adapter<TeacherAdapter.TeacherViewHolder>() {

    inner class TeacherViewHolder(val binding: TeacherItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeacherViewHolder {
        val binding = TeacherItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TeacherViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TeacherViewHolder, position: Int) {
        val teacher = teachers[position]
        // First and last name are joined with a single space.
        holder.binding.tvName.text = "${teacher.firstName} ${teacher.lastName}"
        // Specialty and phone can be null, and a dash is shown instead of the text "null".
        holder.binding.tvSpecialty.text = "تخصص: ${teacher.specialty ?: "-"}"
        // The personnel code is shown as given, with no fallback.
        holder.binding.tvPersonalId.text = "کد پرسنلی: ${teacher.personalId}"
        holder.binding.tvPhone.text = "موبایل: ${teacher.phone ?: "-"}"
    }

    override fun getItemCount(): Int = teachers.size
}
