/*
 * Shows a student's descriptive grades as an HTML table inside a WebView. On create, the activity
 * asks the view model to load grades for the selected student id from SessionManager, or for the
 * id read from the token when no student is selected. It then observes the grades, rebuilding the
 * HTML and reloading the WebView on every emission. generateDescriptiveGradesHtml groups entries
 * by course and by Jalali month, using gregorianToJalali, and gives each month as many columns as
 * its busiest course needs. The generated page carries its own script for click-to-alert details
 * and for filtering rows by course and columns by month.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.os.Bundle
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.factory.DescriptiveGradesSimpleVMFactory
import ir.melvetia.myapplication.ui.parent.SessionManager
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.viewmodel.DescriptiveGradeInfo2
import ir.melvetia.myapplication.viewmodel.DescriptiveGradesSimpleViewModel

class ElementaryStudentLinkCartActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    private lateinit var sessionManager: SessionManager
    /**
     * The view model is created lazily on first access, which is the loadGrades call in onCreate,
     * so the database and factory are built only once the activity has a context.
     */
    private val viewModel: DescriptiveGradesSimpleViewModel by viewModels {
        val dao = AppDatabase.getDatabase(this).descriptiveGradeDao()
        DescriptiveGradesSimpleVMFactory(dao)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_elementary_student_link_cart)

        sessionManager = SessionManager(applicationContext)
        webView = findViewById(R.id.webView001)
        // JavaScript must be on for the inline onclick handlers and the search filter in the
        // generated page to run.
        webView.settings.javaScriptEnabled = true
        webView.settings.builtInZoomControls = true // فعال کردن قابلیت زوم
        webView.settings.displayZoomControls = false // مخفی کردن کنترل‌های زوم پیش‌فرض
        webView.settings.loadWithOverviewMode = true // بارگذاری محتوا به صورت کوچک‌تر
        webView.settings.useWideViewPort = true // استفاده از viewport مجازی



        // تنظیم WebChromeClient برای هندل کردن رویدادهای خاص وب (مثل آلرت‌ها)
        webView.webChromeClient = WebChromeClient()

        // When no student is selected (null or empty), the same loadGrades call receives the id
        // taken from the token instead.
        val selectedStudentId = sessionManager.getSelectedStudentId()
        if (!selectedStudentId.isNullOrEmpty()) {
            viewModel.loadGrades(sessionManager.getSelectedStudentId().toString())
        } else {
            val teacherId = TokenManager.getTeacherIdFromToken(this)
            viewModel.loadGrades(teacherId.toString())

        }
        // Each time the grades change, the whole page is regenerated and reloaded, so any filter
        // text typed into the page is lost.
        viewModel.grades.observe(this) { gradesList ->
            Log.d("viewmodel123", "دریافت ${gradesList.size} نمره توصیفی:")
            gradesList.forEach { grade ->
                Log.d("viewmodel123", grade.toString())
            }
            val htmlContent = generateDescriptiveGradesHtml(gradesList)
            // A null base URL is used because the page is fully self-contained, with inline styles
            // and scripts and no relative resources.
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
        }
    }

    private fun escapeJsString(raw: String): String {
        return raw.replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "")
    }

    private fun escapeJavaScriptString(str: String): String {
        return str.replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "")
    }

    // Escapes text placed into HTML content or attribute values
    private fun escapeHtml(str: String): String {
        return str.replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&#39;")
    }

    /**
     * Builds the page in three passes: group entries, size the month columns, then emit the header
     * rows and one body row per course.
     */
    fun generateDescriptiveGradesHtml(data: List<DescriptiveGradeInfo2>): String {
        val persianMonths = mapOf(
            1 to "فروردین", 2 to "اردیبهشت", 3 to "خرداد", 4 to "تیر",
            5 to "مرداد", 6 to "شهریور", 7 to "مهر", 8 to "آبان",
            9 to "آذر", 10 to "دی", 11 to "بهمن", 12 to "اسفند"
        )

        // Maps course, then Jalali month, to a list of (grade, title, comment). mutableMapOf keeps
        // insertion order, so course rows appear in the order courses are first seen in data.
        val courseMonthEntries = mutableMapOf<String, MutableMap<Int, MutableList<Triple<String, String, String>>>>()
        // A sorted set, so month columns always run in ascending month order, whatever order the
        // data arrives in.
        val allMonths = sortedSetOf<Int>()

        data.forEach { entry ->
            val courseName = entry.courseName ?: return@forEach
            val sessionDateStr = entry.sessionDate ?: return@forEach
            val descriptiveGrade = entry.descriptiveGrade ?: "-"
            val sessionTitle = entry.sessionTitle ?: ""
            val teacherComment = entry.teacherComment ?: ""
            val monthNumber = try {
                // Expects the date to begin with "year-month-day" before any space. A missing
                // part, a non-number or an out-of-range month throws and skips that entry. Only
                // the month is kept, so sessions from different years but the same Jalali month
                // share one column.
                val datePart = sessionDateStr.split(" ")[0]
                val parts = datePart.split("-")
                val (jy, jm, jd) = gregorianToJalali(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
                jm
            } catch (e: Exception) {
                return@forEach
            }
            allMonths.add(monthNumber)

            courseMonthEntries
                .getOrPut(courseName) { mutableMapOf() }
                .getOrPut(monthNumber) { mutableListOf() }
                .add(Triple(descriptiveGrade, sessionTitle, teacherComment))
        }

        val maxEntriesPerMonth = mutableMapOf<Int, Int>()
        for (month in allMonths) {
            // Example: course A has two entries in month 7 and course B has one, so month 7 gets
            // colspan 2 and B's row is padded with one "-" cell.
            val maxCount = courseMonthEntries.values.maxOfOrNull { it[month]?.size ?: 0 } ?: 1
            maxEntriesPerMonth[month] = maxCount
        }

        val html = StringBuilder()
        // In filterTable, the second header row has no course cell because the first header cell
        // spans both rows. That is why sub-header cells are looked up at colIndex - 1 while body
        // cells use colIndex.
        html.append("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n<style>\n    body { font-family: sans-serif; direction: rtl; background-color: #f4f7f6; padding: 10px; }\n    table { border-collapse: collapse; width: 100%; }\n    th, td { border: 1px solid #ccc; padding: 6px; text-align: center; font-size: 10px; }\n    th.month-header { background-color: #e0e0e0; }\n    td.grade-cell { background-color: #e6f7ff; cursor: pointer; }\n    td.grade-cell:hover { background-color: #cceeff; }\n</style>\n<script>\n    function showDescriptiveDetails(grade, title, comment) {\n        var msg = \"سطح عملکرد: \" + grade;\n        if (title) msg += \"\\nبرای ارزیابی: \" + title;\n        if (comment) msg += \"\\n\\nتوضیحات معلم:\\n\" + comment;\n        alert(msg);\n    }\n    function filterTable() {\n            const courseSearch = (document.getElementById('courseSearchInput').value || \"\").trim().toUpperCase();\n            const monthSearch = (document.getElementById('monthSearchInput').value || \"\").trim().toUpperCase();\n            const table = document.querySelector(\"table\");\n            const tHead = table.tHead;\n            const tBody = table.tBodies[0];\n            for (const row of tBody.rows) {\n                const courseCell = row.cells[0];\n                const courseText = (courseCell.textContent || courseCell.innerText).trim().toUpperCase();\n                row.style.display = courseText.includes(courseSearch) ? \"\" : \"none\";\n            }\n            const monthHeaderRow = tHead.rows[0];\n            const subHeaderRow = tHead.rows[1];\n            let currentCol = 1;\n            for (let i = 0; i < monthHeaderRow.cells.length - 1; i++) {\n                const monthCell = monthHeaderRow.cells[i + 1];\n                const monthText = (monthCell.textContent || monthCell.innerText).trim().toUpperCase();\n                const show = monthText.includes(monthSearch) || monthSearch === \"\";\n                const colspan = monthCell.colSpan;\n                monthCell.style.display = show ? \"\" : \"none\";\n                for (let j = 0; j < colspan; j++) {\n                    const colIndex = currentCol + j;\n                    if (subHeaderRow.cells[colIndex - 1]) {\n                        subHeaderRow.cells[colIndex - 1].style.display = show ? \"\" : \"none\";\n                    }\n                    for (const row of tBody.rows) {\n                        if (row.cells[colIndex]) {\n                            row.cells[colIndex].style.display = show ? \"\" : \"none\";\n                        }\n                    }\n                }\n                currentCol += colspan;\n            }\n        }\n</script></head><body>\n\n<div style=\"margin-bottom:10px; display:flex; gap:10px;\">\n    <input type=\"text\" id=\"courseSearchInput\" placeholder=\"جستجوی درس...\" onkeyup=\"filterTable()\" style=\"flex:1; padding:5px;\">\n    <input type=\"text\" id=\"monthSearchInput\" placeholder=\"جستجوی ماه...\" onkeyup=\"filterTable()\" style=\"flex:1; padding:5px;\">\n</div>\n<table>\n    <thead>\n        <tr><th rowspan=\"2\">درس</th>")

        for (month in allMonths) {
            val colspan = maxEntriesPerMonth[month] ?: 1
            val monthName = persianMonths[month] ?: "ماه $month"
            html.append("<th class='month-header' colspan='$colspan'>$monthName</th>")
        }

        html.append("</tr><tr>")

        for (month in allMonths) {
            val colspan = maxEntriesPerMonth[month] ?: 1
            for (i in 0 until colspan) {
                html.append("<th>${i + 1}</th>")
            }
        }

        html.append("</tr></thead><tbody>")

        for ((course, monthsMap) in courseMonthEntries) {
            html.append("<tr><td>${escapeHtml(course)}</td>")
            allMonths.forEach { month ->
                val grades = monthsMap[month] ?: emptyList()
                val count = grades.size
                val totalColumns = maxEntriesPerMonth[month] ?: 1

                grades.forEach { (grade, title, comment) ->
                    val escapedGrade = escapeHtml(escapeJavaScriptString(grade))
                    val escapedTitle = escapeHtml(escapeJavaScriptString(title))
                    val escapedComment = escapeHtml(escapeJavaScriptString(comment))

                    html.append("<td class='grade-cell' onclick='showDescriptiveDetails(\"$escapedGrade\", \"$escapedTitle\", \"$escapedComment\")'>${escapeHtml(grade)}</td>")
                }

                // Pads the row so that every course has the same number of cells under each month
                // and the columns stay aligned with the headers.
                val missing = totalColumns - count
                for (i in 0 until missing) {
                    html.append("<td>-</td>")
                }
            }
            html.append("</tr>")
        }

        html.append("</tbody></table></body></html>")
        return html.toString()

    }

    // Converts a Gregorian date to the Jalali (Persian) calendar as (year, month, day)
    fun gregorianToJalali(gy: Int, gm: Int, gd: Int): Triple<Int, Int, Int> {
        // Holds cumulative day offsets indexed by gm - 1, so gm must be between 1 and 12 or the
        // lookup throws.
        val gdM = arrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)
        var jy: Int
        val gy1: Int
        if (gy > 1600) {
            jy = 979
            gy1 = gy - 1600
        } else {
            jy = 0
            gy1 = gy - 621
        }
        val gy2 = if (gm > 2) gy1 + 1 else gy1
        // Counts days from the base year to the given date. The gy2 terms add leap days and
        // include the current year's leap day only once February is past (gm > 2).
        var days = 365 * gy1 + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400) - 80 +
                gd + gdM[gm - 1]
        // Whole cycles of 12053 days and then 1461 days are removed, adding 33 and 4 years
        // respectively.
        jy += 33 * (days / 12053)
        days %= 12053
        jy += 4 * (days / 1461)
        days %= 1461
        // The remaining days are turned into extra years, treating the first year of the group as
        // 366 days long, which is why one day is subtracted before dividing by 365.
        if (days > 365) {
            jy += ((days - 1) / 365)
            days = (days - 1) % 365
        }
        // The first six months have 31 days and the rest have 30. For example, days = 0 gives
        // month 1 day 1, and days = 186 gives month 7 day 1.
        val jm = if (days < 186) 1 + (days / 31) else 7 + ((days - 186) / 30)
        val jd = 1 + if (days < 186) (days % 31) else ((days - 186) % 30)
        return Triple(jy, jm, jd)
    }}
