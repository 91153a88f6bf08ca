/*
 * Shows a bottom sheet with a teacher's name, family name and personnel code, and their weekly
 * timetable drawn as an HTML table in a WebView. newInstance packs the three strings into the
 * arguments, and onCreate reads them back. onViewCreated fills the text views, then starts a
 * coroutine tied to the view lifecycle. The coroutine loads schedule rows by the numeric personnel
 * code and folds them into six days of eight slots with mapScheduleWithSchool.
 * buildVerticalRotatedScheduleTableHtml turns those days into a page that the WebView loads.
 * onStart opens the sheet fully expanded.
 */
package ir.melvetia.myapplication.ui.teacherPanel.bottomFragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.WeeklyScheduleItem
import kotlinx.coroutines.launch

class ProfileBottomSheetFragment : BottomSheetDialogFragment() {

    private var name: String? = null
    private var family: String? = null
    private var personnelCode: String? = null

    /**
     * The sheet view is looked up only after super.onStart, once the dialog exists. If it is
     * found, the sheet opens fully expanded and cannot be dragged into the hidden state.
     */
    override fun onStart() {
        super.onStart()
        val bottomSheet =
            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
            behavior.isHideable = false
        }
    }

    /**
     * Without arguments the three fields stay null, so the labels show "null" and the schedule
     * coroutine returns early.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            name = it.getString(ARG_NAME)
            family = it.getString(ARG_FAMILY)
            personnelCode = it.getString(ARG_PERSONNEL_CODE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_profile_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val textViewName: TextView = view.findViewById(R.id.textViewName)
        val textViewFamily: TextView = view.findViewById(R.id.textViewFamily)
        val textViewPersonnelCode: TextView = view.findViewById(R.id.textViewPersonnelCode)
        val db = AppDatabase.getDatabase(requireContext())
        val dao = db.weeklyScheduleDao()
        val webView: WebView = view.findViewById(R.id.webViewGrades)

        webView.settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
            setSupportZoom(true)
        }
        // Returning false still lets the WebView handle the touch itself, so drags pan or zoom the
        // table instead of moving the sheet.
        webView.setOnTouchListener { v, _ ->
            // اجازه کنترل حرکت به WebView داده میشه
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        // نمایش اطلاعات
        textViewName.text = "نام: $name"
        textViewFamily.text = "نام خانوادگی: $family"
        textViewPersonnelCode.text = "کد پرسنلی: $personnelCode"
        webView.settings.javaScriptEnabled = true

        // Index i of this list titles day i+1, so its order must match the day numbers 1..6 used
        // by mapScheduleWithSchool.
        val daysOrder = listOf("شنبه", "یک‌شنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه")
        viewLifecycleOwner.lifecycleScope.launch {
            // A missing or non-numeric code, such as "12a", makes toLongOrNull return null, so
            // nothing is loaded and the WebView stays empty.
            val scheduleFlat = dao.getTeacherWeeklySchedule(personnelCode?.toLongOrNull() ?: return@launch)
            val schedule = mapScheduleWithSchool(scheduleFlat)
            val daysOrder = listOf("شنبه", "یک‌شنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه")
            val html = buildVerticalRotatedScheduleTableHtml(daysOrder, schedule)
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }
    }

    /**
     * Keeps only items with day 1..6 and slot ts 1..8, groups them by day, and returns six entries
     * in day order, even when a day has no items. For example, an item with day=2, ts=3, lesson
     * "Math" and class "7A" puts "Math 7A" into lessons[2] of entry 1. If two items share a day
     * and slot, the later one in the list wins. Empty days get "ـ" as the school and in all eight
     * slots.
     */
    fun mapScheduleWithSchool(items: List<WeeklyScheduleItem>) : List<DaySchedule> {
        val lessonsPerDay = 8
        val daysCount = 6
        val groupedByDay = items
            .filter { it.day in 1..daysCount && it.ts in 1..lessonsPerDay }
            .groupBy { it.day }

        return (1..daysCount).map { dayIndex ->
            // نام مدرسه از اولین کلاس آن روز؛ در غیر این صورت "ـ"
            val finalSchoolName: String = groupedByDay[dayIndex]?.firstOrNull()?.name ?: "ـ"

            val lessons = Array(lessonsPerDay) { "ـ" }
            groupedByDay[dayIndex]?.forEach { item ->
                val slot = item.ts - 1
                if (slot in 0 until lessonsPerDay) {
                    lessons[slot] = item.lessonName + " " + item.className
                }
            }
            DaySchedule(finalSchoolName, lessons)
        }
    }
    /**
     * Each lessons array produced above holds eight slot texts, in slot order.
     */
    data class DaySchedule(val schoolName: String, val lessons: Array<String>)
    /**
     * dayTitles needs at least as many entries as schedule, because dayTitles[i] is read for every
     * row. The header always has eight slot columns, which matches the eight lessons per day.
     */
    fun buildVerticalRotatedScheduleTableHtml(
        dayTitles: List<String>,
        schedule: List<DaySchedule>,
    ): String {
        /**
         * Cell text is HTML-encoded, so names containing < or & are shown as written rather than
         * read as markup.
         */
        fun td(content: String) = "<td>${TextUtils.htmlEncode(content)}</td>"

        /**
         * Each row starts with a cell such as "شنبه - school", followed by one cell per lesson
         * slot.
         */
        val rows = schedule.indices.joinToString(separator = "") { i ->
            val day = dayTitles[i] + " - " + schedule[i].schoolName
            val lessonsHtml = schedule[i].lessons.joinToString(separator = "") { td(it) }
            "<tr>${td(day)}$lessonsHtml</tr>"
        }

        /**
         * trimIndent strips the shared leading indent from the page. The page is right-to-left,
         * and sideways-lr turns the cell text on its side.
         */
        return """
        <!DOCTYPE html>
        <html lang="fa" dir="rtl">
        <head>
            <meta charset="UTF-8" />
            <style>
    body {
        font-family: Tahoma, sans-serif;
        padding: 16px;
    }
    table {
        border-collapse: collapse;
        width: 98%;
        table-layout: fixed;
        text-align: center;
        direction: rtl;
        margin: auto;
        font-size: 50px;
    }
    th, td {
        border: 1px solid #555;
        padding: 8px;
        white-space: normal;
        min-width: 80px;
        word-wrap: break-word;
        writing-mode: sideways-lr;
        vertical-align: middle;
        height: auto;
    }
    /* حل مشکل شکستن خط روزها */
    td:first-child, th:first-child {
        white-space: nowrap;
        min-width: 160px;
        writing-mode: sideways-lr;
        font-size: 50px;
    }
    th {
        background-color: #f0f0f0;
    }
    tr:nth-child(even) td {
        background-color: #f9f9f9;
    }
</style>

        </head>
        <body>
            <table>
                <thead>
                    <tr>
                        <th>روز</th>
                        ${(1..8).joinToString("") { "<th>زنگ $it</th>" }}  <!-- اینجا 8 تا ستون کلاس -->
                    </tr>
                </thead>
                <tbody>
                    $rows
                </tbody>
            </table>
        </body>
        </html>
    """.trimIndent()
    }





    companion object {
        private const val ARG_NAME = "arg_name"
        private const val ARG_FAMILY = "arg_family"
        private const val ARG_PERSONNEL_CODE = "arg_personnel_code"

        /**
         * The values go into the fragment's arguments Bundle so they survive the fragment being
         * recreated, which is why onCreate reads them there instead of taking constructor
         * parameters.
         */
        fun newInstance(name: String, family: String, personnelCode: String): ProfileBottomSheetFragment {
            val fragment = ProfileBottomSheetFragment()
            val args = Bundle()
            args.putString(ARG_NAME, name)
            args.putString(ARG_FAMILY, family)
            args.putString(ARG_PERSONNEL_CODE, personnelCode)
            fragment.arguments = args
            return fragment
        }
    }
}
