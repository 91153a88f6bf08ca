/*
 * Lists GradeWithSessionDetails records as single text lines, one per record. Each line is built
 * in onBindViewHolder from the grade value, the record's date passed through convertToPersianDate,
 * and the session description. The list is fixed at construction.
 */
package ir.melvetia.myapplication.ui.teacherPanel.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.dao0.GradeWithSessionDetails
import ir.melvetia.myapplication.utils.convertToPersianDate

class PastGradeAdapter(
    private val pastGrades: List<GradeWithSessionDetails>
) : RecyclerView.Adapter<PastGradeAdapter.PastGradeViewHolder>() {

    inner class PastGradeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val pastGradeTextView: TextView = view.findViewById(R.id.pastGradeTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PastGradeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_past_grade, parent, false)
        return PastGradeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return pastGrades.size
    }

    override fun onBindViewHolder(holder: PastGradeViewHolder, position: Int) {
        val pastGrade = pastGrades[position]

        val date = pastGrade.date
        val sessionDescription = pastGrade.sessionDescription
        val convertToPeriodDate = convertToPersianDate(date)
        Log.d("100000010", convertToPeriodDate)

        // Fields are joined with Persian connecting words and double spaces, so a grade of 18
        // reads as 18, then "در", the converted date, then "در جلسه" and the description.
        val text = "${pastGrade.gradeValue}  در  $convertToPeriodDate  در جلسه $sessionDescription"

        holder.pastGradeTextView.text = text
    }
}
