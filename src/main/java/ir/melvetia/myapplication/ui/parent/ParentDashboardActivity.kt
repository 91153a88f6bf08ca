/*
 * Shows a parent a student's profile and a timeline, both built from in-memory sample data.
 * onCreate inflates the layout, binds the views, fills in the profile text and then sets up the
 * timeline. That order matters, because the lateinit view fields must be assigned before either
 * fill step reads them. The timeline shows the RecyclerView backed by a TimelineAdapter, or hides
 * it and shows the empty-state label when there are no items.
 */
package ir.melvetia.myapplication.ui.parent

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.ui.parent.adapter.TimelineAdapter

class ParentDashboardActivity : AppCompatActivity() {

    private lateinit var tvStudentFullName: TextView
    private lateinit var tvSchoolName: TextView
    private lateinit var tvNationalCode: TextView
    private lateinit var tvGradeLevel: TextView
    private lateinit var rvTimeline: RecyclerView
    private lateinit var tvNoData: TextView

    /**
     * The keys here must match the lookups in displayStudentInfo. A missing key yields null, and
     * the string templates would then show the literal text "null".
     */
    private val sampleStudentInfo = mapOf(
        "fullName" to "مریم رضایی",
        "school" to "نمونه دولتی خوارزمی",
        "nationalCode" to "P1234567890",
        "grade" to "دهم تجربی"
    )

    private val sampleTimelineItems = listOf(
        TimelineItem("نمره عددی", "#8e44ad", "ریاضی","کسب نمره 18 در آزمون فصل سوم.", "1403/08/25"),
        TimelineItem("رفتار مثبت", "#27ae60", "انضباط","کمک به همکلاسی در درک مطلب.", "1403/08/23"),
        TimelineItem("دستاورد", "#2980b9", "فرهنگی","🥇 کسب رتبه اول مسابقه داستان‌نویسی.", "1403/08/20"),
        TimelineItem("نمره عددی", "#8e44ad", "فیزیک","نمره 20 در تمرین کلاسی.", "1403/08/18"),
        TimelineItem("تذکر", "#d35400", "اداری","تأخیر مکرر در ورود به کلاس.", "1403/08/15")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.parent_dashboard_activity)

        initializeViews()
        displayStudentInfo()
        setupTimeline()
    }

    /**
     * This must run after setContentView, because findViewById searches the inflated layout.
     */
    private fun initializeViews() {
        tvStudentFullName = findViewById(R.id.tvStudentFullName)
        tvSchoolName = findViewById(R.id.tvSchoolName)
        tvNationalCode = findViewById(R.id.tvNationalCode)
        tvGradeLevel = findViewById(R.id.tvGradeLevel)
        rvTimeline = findViewById(R.id.rvTimeline)
        tvNoData = findViewById(R.id.tvNoData)
    }

    private fun displayStudentInfo() {
        tvStudentFullName.text = sampleStudentInfo["fullName"]
        tvSchoolName.text = "مدرسه: ${sampleStudentInfo["school"]}"
        tvNationalCode.text = "کد ملی: ${sampleStudentInfo["nationalCode"]}"
        tvGradeLevel.text = "پایه تحصیلی: ${sampleStudentInfo["grade"]}"
    }

    /**
     * The layout manager is set in both branches. The two branches then toggle visibility so that
     * exactly one of the list and the empty label is shown.
     */
    private fun setupTimeline() {
        rvTimeline.layoutManager = LinearLayoutManager(this)
        if (sampleTimelineItems.isNotEmpty()) {
            rvTimeline.visibility = View.VISIBLE
            tvNoData.visibility = View.GONE
            val adapter = TimelineAdapter(sampleTimelineItems)
            rvTimeline.adapter = adapter
        } else {
            rvTimeline.visibility = View.GONE
            tvNoData.visibility = View.VISIBLE
        }
    }
}
