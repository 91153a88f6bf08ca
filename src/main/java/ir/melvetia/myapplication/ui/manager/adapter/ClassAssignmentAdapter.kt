/*
 * Binds one row per class with a teacher spinner. Each bind rebuilds the spinner and preselects
 * the current teacher by comparing parsed personnel codes. Only a real user change reaches
 * onAssign. Spinner position p maps to teachers[p - 1].
 */
package ir.melvetia.myapplication.ui.manager.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.Teacher
import ir.melvetia.myapplication.databinding.TeacherSecondItemClassSubjectBinding

/**
 * One row per lesson of a class (ClassEntity.gradeName is the lesson). The spinner lists "no
 * teacher" and then the teachers; a class's teacherId is the teacher's personnel code, as the
 * server sends it. Picking another entry calls onAssign(classId, teacherId or null).
 */
class ClassAssignmentAdapter(
    private val classes: List<ClassEntity>,
    private val teachers: List<Teacher>,
    private val onAssign: (Int, Int?) -> Unit
) : RecyclerView.Adapter<ClassAssignmentAdapter.AssignmentViewHolder>() {

    inner class AssignmentViewHolder(val binding: TeacherSecondItemClassSubjectBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssignmentViewHolder {
        val binding = TeacherSecondItemClassSubjectBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return AssignmentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AssignmentViewHolder, position: Int) {
        val classEntity = classes[position]
        holder.binding.textViewClassName.text = "کلاس: ${classEntity.name}"
        holder.binding.textViewSubjectName.text = "درس: ${classEntity.gradeName}"

        val names = listOf("بدون معلم") + teachers.map { "${it.firstName} ${it.lastName}" }
        val spinner = holder.binding.spinnerTeacher
        // The listener is cleared first so that setting the adapter and the selection below cannot
        // fire the listener left over from the class this recycled holder showed before.
        spinner.onItemSelectedListener = null
        spinner.adapter = ArrayAdapter(
            holder.itemView.context, android.R.layout.simple_spinner_dropdown_item, names
        )
        // The result is -1 when teacherId is null or no code parses and matches, so current + 1
        // selects position 0. A match at index 2 selects position 3.
        val current = teachers.indexOfFirst { it.personalId?.toIntOrNull() == classEntity.teacherId }
        spinner.setSelection(current + 1, false)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                // Ignores a callback for the preselected entry, which the spinner can deliver once
                // it is laid out.
                if (pos == current + 1) return
                // Position 0 gives getOrNull(-1), so onAssign gets null. A teacher whose personnel
                // code is not numeric also gives null.
                onAssign(classEntity.id, teachers.getOrNull(pos - 1)?.personalId?.toIntOrNull())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun getItemCount(): Int = classes.size
}
