/*
 * Shows a fixed list of attendance records, one row per record, in the absence item layout. The
 * list is taken at construction and never changes, so the row count is its size and each row reads
 * its record by position.
 */
package ir.melvetia.myapplication.ui.manager.student.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.data.dao0.AttendanceRecord2
import ir.melvetia.myapplication.databinding.ItemAbsenceBinding
import ir.melvetia.myapplication.utils.convertToPersianDate

class AbsencesAdapter(private val absences: List<AttendanceRecord2>) :
    RecyclerView.Adapter<AbsencesAdapter.AbsenceViewHolder>() {

    inner class AbsenceViewHolder(val binding: ItemAbsenceBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsenceViewHolder {
        val binding = ItemAbsenceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AbsenceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AbsenceViewHolder, position: Int) {
        val item = absences[position]

        Log.d("100101",item.created_at)
        // Only the part of created_at before its first space goes to convertToPersianDate, and a
        // value with no space is passed whole.
        holder.binding.tvSessionNumber.text = "تاریخ: ${convertToPersianDate(item.created_at.substringBefore(" "))}"
        holder.binding.tvDate.text = "کلاس: ${item.grade_name}"
        // A null or blank description, or the literal text "null", shows the fixed no-description
        // label instead.
        holder.binding.tvDescription.text =
            if (item.description.isNullOrBlank() || item.description == "null") "بدون توضیح" else item.description
    }

    override fun getItemCount(): Int = absences.size
}
