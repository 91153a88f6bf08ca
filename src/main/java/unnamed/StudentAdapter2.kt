/*
 * Shows a fixed list of StudentDataLog entries as numbered rows of list_item_student_log. The
 * isElementary and tabPosition values given to the constructor decide, for every row alike,
 * whether the metric is drawn as an indicator positioned by layout bias or as formatted text. Each
 * view holder finds its views once when it is created, and binding then only fills those views
 * from the item at the given position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.ui.manager.log.StudentDataLog

class StudentAdapter2(
    private val students: List<StudentDataLog>,
    private val isElementary: Boolean,
    private val tabPosition: Int
) : RecyclerView.Adapter<StudentAdapter2.StudentViewHolder>() {

    class StudentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rowNumberTextView: TextView = itemView.findViewById(R.id.row_number_text)
        val studentNameTextView: TextView = itemView.findViewById(R.id.student_name_text)
        val fatherNameTextView: TextView = itemView.findViewById(R.id.father_name_text)
        val elementaryGradeGroup: Group = itemView.findViewById(R.id.elementary_grade_group)
        val indicatorImageView: ImageView = itemView.findViewById(R.id.indicator_image)
        val metricTextView: TextView = itemView.findViewById(R.id.metric_text_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_student_log, parent, false)
        return StudentViewHolder(view)
    }

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        val studentLog = students[position]

        holder.studentNameTextView.text = "${studentLog.firstName} ${studentLog.lastName}"
        holder.fatherNameTextView.text = studentLog.fatherName ?: ""
        // Positions start at 0, so the first row reads "1.".
        holder.rowNumberTextView.text = "${position + 1}."

        // Indicator mode applies only when both conditions hold; every other combination falls
        // through to the text branch.
        if (isElementary && tabPosition == 0) {
            // The metric range 1 to 4 maps linearly onto a bias of 0 to 1, so 2.5 gives 0.5 and
            // centres the indicator. Values outside the range are clamped: 5 gives 1 and 0 gives
            // 0. The layout params are assigned back to the view so that the changed bias takes
            // effect.
            holder.elementaryGradeGroup.visibility = View.VISIBLE
            holder.metricTextView.visibility = View.GONE

            // محاسبه Horizontal Bias
            val grade = studentLog.metric
            // نمره از 1 تا 4 هست، ما آن را به محدوده 0 تا 1 تبدیل می‌کنیم
            // فرمول: (مقدار - 1) / (4 - 1) -> (4 - 1) / (4 - 1) = 3/3,|
            // (2 - 1) / (4 - 1) = 1/3 ,|
            // (1 - 1) / (4 - 1) = 0/3 ,|
            val normalizedBias = ((grade - 1.0) / (4.0 - 1.0))
                .toFloat()
                .coerceIn(0f, 1f)

            // ما باید پارامترهای لی اوت را تغییر دهیم تا مقدار جدید را اعمال کند.
            // اول، پارامترهای فعلی را می‌گیریم.
            val layoutParams = holder.indicatorImageView.layoutParams as ConstraintLayout.LayoutParams
            // مقدار بایاس را در آن آبجکت، تغییر می‌دهیم.
            layoutParams.horizontalBias = normalizedBias
            // در نهایت، پارامترهای جدید را روی عکس اعمال می‌کنیم تا حرکت سازگار باشد.
            holder.indicatorImageView.layoutParams = layoutParams

        } else {
            // Both branches set the visibility of both views because holders are recycled, and a
            // row bound earlier in the other mode would otherwise keep stale visibility.
            holder.elementaryGradeGroup.visibility = View.GONE
            holder.metricTextView.visibility = View.VISIBLE

            val metricValue = studentLog.metric

            // On tab 0 the metric is shown with two decimals, so 3.456 becomes 3.46. On other tabs
            // toInt truncates it, so 7.9 shows as 7.
            holder.metricTextView.text = if (tabPosition == 0) {
                "\u0645\u06cc\u0627\u0646\u06af\u06cc\u0646: %.2f".format(metricValue)
            } else {
                "\u062a\u0639\u062f\u0627\u062f: %d".format(metricValue.toInt())
            }
        }
    }

    /**
     * One row per list entry; an empty list shows no rows.
     */
    override fun getItemCount(): Int = students.size
}
