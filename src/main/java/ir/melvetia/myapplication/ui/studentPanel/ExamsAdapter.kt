/*
 * Binds a list of ExamWithClassName2 rows into list_item_exam views. submitList swaps in a whole
 * new list. Each row's bind fills in the description, class name and type label, then works out
 * the days between today and the due date. That count picks the due-date text and its colour.
 * Dates that cannot be parsed fall back to a plain gray label.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.model.ExamWithClassName2
import ir.melvetia.myapplication.utils.convertToPersianDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ExamsAdapter : RecyclerView.Adapter<ExamsAdapter.ExamViewHolder>() {

    /**
     * Empty until the first submitList call, so the list shows no rows before data arrives.
     */
    private var exams: List<ExamWithClassName2> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_exam, parent, false)
        return ExamViewHolder(view)
    }

    override fun onBindViewHolder(holder: ExamViewHolder, position: Int) {
        holder.bind(exams[position])
    }

    override fun getItemCount(): Int = exams.size

    /**
     * The list reference is replaced and every row is redrawn, since no diffing is done; the
     * fragment calls this on each flow emission.
     */
    fun submitList(newExams: List<ExamWithClassName2>) {
        exams = newExams
        notifyDataSetChanged()
    }

    class ExamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val typeIcon: ImageView = itemView.findViewById(R.id.examTypeIcon)
        private val descriptionText: TextView = itemView.findViewById(R.id.examDescription)
        private val subjectText: TextView = itemView.findViewById(R.id.examSubject)
        private val dueDateText: TextView = itemView.findViewById(R.id.examDueDate)
        private  val typeText: TextView = itemView.findViewById(R.id.examTypeText)

        /**
         * The description falls back to a placeholder when it is null, so a reused row never keeps
         * the previous exam's text.
         */
        fun bind(exam: ExamWithClassName2) {
            descriptionText.text = exam.description ?: "بدون توضیح"
            subjectText.text = "کلاس: ${exam.gradeName}"
            updateDueDate(exam)

            // Only a type equal to "homework", in any letter case, gets the homework label, icon
            // and colour; every other value is shown as an exam.
            if (exam.type.equals("homework", ignoreCase = true)) {
                typeText.text = "تکلیف"
                typeIcon.setImageResource(R.drawable.ic_homework)
                typeText.setTextColor(ContextCompat.getColor(itemView.context, R.color.homework_color))
            } else { // Default to exam
                typeText.text = "آزمون"
                typeIcon.setImageResource(R.drawable.ic_exam)
                typeText.setTextColor(ContextCompat.getColor(itemView.context, R.color.exam_color))
            }
        }

        private fun updateDueDate(exam: ExamWithClassName2) {
            val context = itemView.context
            // The due date must be in yyyy-MM-dd form, and parsing it gives local midnight of that
            // day.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

            try {
                val dueDate = dateFormat.parse(exam.dueDate)
                if (dueDate != null) {
                    // Create calendars for today and the due date at midnight for accurate day comparison
                    val todayCalendar = Calendar.getInstance().apply {
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }

                    // The due calendar uses the parsed date as is, and it is already at midnight,
                    // so both calendars sit at the start of a day.
                    val dueCalendar = Calendar.getInstance().apply {
                        time = dueDate
                    }

                    // Calculate the difference in days
                    val diffInMillis = (dueCalendar.timeInMillis + dueCalendar.get(Calendar.ZONE_OFFSET) + dueCalendar.get(Calendar.DST_OFFSET)) -
                        (todayCalendar.timeInMillis + todayCalendar.get(Calendar.ZONE_OFFSET) + todayCalendar.get(Calendar.DST_OFFSET))
                    // Each timestamp above adds its zone and DST offset, so the difference is
                    // measured in local wall-clock time and a 23- or 25-hour DST day still divides
                    // to a whole day. For example, a due date two days after today gives 172800000
                    // ms, divided by 86400000, which is 2.
                    val daysUntilDue = (diffInMillis / (1000 * 60 * 60 * 24)).toInt()

                    // convertToPersianDate receives the raw string, not the parsed Date, and its
                    // result is shown in parentheses in every branch.
                    val persianDate = convertToPersianDate(exam.dueDate)

                    // A positive count shows days remaining in the positive colour, zero shows the
                    // due-today label in the warning colour, and a negative count shows days
                    // overdue in the negative colour.
                    when {
                        // If due date is in the future
                        daysUntilDue > 0 -> {
                            dueDateText.text = "$daysUntilDue روز مانده ($persianDate)"
                            dueDateText.setTextColor(ContextCompat.getColor(context, R.color.positive_color))
                        }
                        // If due date is today
                        daysUntilDue == 0 -> {
                            dueDateText.text = "مهلت امروز ($persianDate)"
                            dueDateText.setTextColor(ContextCompat.getColor(context, R.color.warning_color))
                        }
                        // If due date is in the past
                        else -> {
                            // For example, a due date three days ago gives -3, which is shown as 3
                            // days past.
                            val daysAgo = kotlin.math.abs(daysUntilDue)
                            dueDateText.text = "$daysAgo روز گذشته ($persianDate)"
                            dueDateText.setTextColor(ContextCompat.getColor(context, R.color.negative_color))
                        }
                    }

                } else {
                    // Fallback if parsing somehow returns null
                    setDefaultDateText(exam.dueDate)
                }
            } catch (e: Exception) {
                // Fallback if any exception occurs during parsing
                setDefaultDateText(exam.dueDate)
            }
        }

        /**
         * Used for both the null-parse case and any exception. It shows the raw date string after
         * a prefix in gray, without a day count.
         */
        private fun setDefaultDateText(dateString: String?) {
            dueDateText.text = "مهلت: $dateString"
            dueDateText.setTextColor(ContextCompat.getColor(itemView.context, android.R.color.darker_gray))
        }
    }
}
