/*
 * Builds a right-to-left HTML page showing one student's descriptive grades as a course-by-month
 * table. loadGrades reads rows from the DAO on the IO dispatcher, groups them by course and
 * converted Jalali month, and posts the finished page to tableHtml. Each month gets as many
 * columns as the largest grade count any course has in it. Grade cells call an embedded script
 * that shows details in an alert, and a text box filters rows by course name.
 */
package ir.melvetia.myapplication.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.melvetia.myapplication.data.dao0.DescriptiveGradeDao
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DescriptiveGradesViewModel2(private val dao: DescriptiveGradeDao) : ViewModel() {

    /**
     * Holds one complete HTML document per load; it is set with postValue from a background
     * coroutine.
     */
    val tableHtml = MutableLiveData<String>()

    fun loadGrades(studentId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val gradesData = dao.getDescriptiveGradesForStudent(studentId)
            // The HTML is built on the IO thread as well, so observers only receive the finished
            // string.
            tableHtml.postValue(buildExactHtmlTable(gradesData))
        }
    }

    private fun buildExactHtmlTable(gradesData: List<DescriptiveGradeInfo2>): String {
        // Only an empty input list takes this path; a non-empty list whose rows are all skipped
        // below still produces a table page.
        if (gradesData.isEmpty()) {
            return "<html lang=\"fa\" dir=\"rtl\"><body><p style=\"text-align: center; padding: 20px;\">هیچ ارزیابی توصیفی برای شما ثبت نشده است.</p></body></html>"
        }

        // Keys 1 to 12 give the header names; any other month number falls back to the generated
        // label below.
        val monthNames = mapOf(1 to "فروردین", 2 to "اردیبهشت", 3 to "خرداد", 4 to "تیر", 5 to "مرداد", 6 to "شهریور", 7 to "مهر", 8 to "آبان", 9 to "آذر", 10 to "دی", 11 to "بهمن", 12 to "اسفند")

        // Course to month to grades. mutableMapOf keeps insertion order, so rows follow each
        // course's first appearance in the DAO result and grades keep DAO order within a month.
        val gradesPerCoursePerMonth = mutableMapOf<String, MutableMap<Int, MutableList<DescriptiveGradeInfo2>>>()
        // A sorted set makes each month appear once, with column groups in ascending month number.
        val activeMonths = sortedSetOf<Int>()

        // A null date or course skips the row. An unparseable date gives month 0, which is shown under the
        // fallback "ماه 0" header.
        gradesData.forEach { grade ->
            val jalaliMonth = grade.sessionDate?.let { gregorianToJalaliMonth(it) } ?: return@forEach
            val courseName = grade.courseName ?: return@forEach

            // A month is recorded only for kept rows, so every active month has at least one grade
            // somewhere.
            activeMonths.add(jalaliMonth)

            gradesPerCoursePerMonth
                .getOrPut(courseName) { mutableMapOf() }
                .getOrPut(jalaliMonth) { mutableListOf() }
                .add(grade)
        }

        // Example: if course A has 2 grades in month 7 and course B has 3, month 7 gets 3 columns.
        // Because each active month has a grade, the maximum is already at least 1 and the floor
        // to 1 is a guard.
        val monthMaxGradeCount = activeMonths.associateWith { monthNum ->
            gradesPerCoursePerMonth.values.maxOfOrNull { it[monthNum]?.size ?: 0 } ?: 1
        }.mapValues { if (it.value <= 0) 1 else it.value }

        val html = StringBuilder("<!DOCTYPE html><html lang=\"fa\" dir=\"rtl\"><head>\n")
        html.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">\n")
        html.append("<title>کارت رابط توصیفی</title>\n")
        html.append("<style>\n")
        html.append("    body { font-family: sans-serif; direction: rtl; padding: 10px; margin: 0; background-color: #f4f7f6; }\n")
        html.append("    .filter-container { display: flex; gap: 10px; margin-bottom: 15px; }\n")
        html.append("    .filter-container input { flex: 1; padding: 8px; border: 1px solid #ddd; border-radius: 4px; font-size: 14px; }\n")
        html.append("    .table-wrapper { overflow-x: auto; }\n")
        html.append("    table { border-collapse: collapse; width: 100%; background-color: #fff; }\n")
        html.append("    th, td { border: 1px solid #ccc; padding: 8px; text-align: center; font-size: 12px; white-space: nowrap; }\n")
        // Sticky headers and the sticky first column keep month names and course names visible
        // while the wrapper scrolls. In RTL the first column sits on the right, hence right: 0.
        html.append("    th { background-color: #f2f2f2; position: sticky; top: 0; z-index: 2; }\n")
        html.append("    td:first-child, th:first-child { position: sticky; right: 0; background-color: #f9f9f9; z-index: 1; font-weight: bold; min-width: 120px; }\n")
        html.append("    th.month-header { background-color: #e0e0e0; }\n")
        html.append("    td.grade-cell { cursor: pointer; background-color: #e6f7ff; }\n")
        html.append("    td.grade-cell:hover { background-color: #cceeff; }\n")
        html.append("</style>\n")
        html.append("<script>\n")
        // Does nothing for an empty grade or "-". The literal string "null" and the empty string
        // are both treated as a missing title or comment.
        html.append("    function showDescriptiveDetails(gradeValue, sessionTitle, teacherComment) {\n")
        html.append("        if (gradeValue && gradeValue !== \"-\") {\n")
        html.append("            let msg = \"سطح عملکرد: \" + gradeValue;\n")
        html.append("            if (sessionTitle && sessionTitle !== \"null\" && sessionTitle !== \"\") msg += \"\\nبرای ارزیابی: \" + sessionTitle;\n")
        html.append("            if (teacherComment && teacherComment !== \"null\" && teacherComment !== \"\") msg += \"\\n\\nتوضیحات معلم:\\n\" + teacherComment;\n")
        html.append("            alert(msg);\n")
        html.append("        }\n")
        html.append("    }\n")
        html.append("\n")
        html.append("    // ✅ تابع جاوااسکریپت برای فیلتر اضافه شد\n")
        // Does a case-sensitive substring match against the first cell of each body row; an empty
        // search shows every row.
        html.append("    function filterTable() {\n")
        html.append("        const courseSearch = (document.getElementById('courseSearchInput').value || \"\").trim();\n")
        html.append("        const table = document.getElementById('gradesTable');\n")
        html.append("        const tBody = table.tBodies[0];\n")
        html.append("\n")
        html.append("        for (const row of tBody.rows) {\n")
        html.append("            const courseCell = row.cells[0];\n")
        html.append("            const courseText = (courseCell.textContent || courseCell.innerText).trim();\n")
        html.append("            // فیلتر کردن سطرها بر اساس نام درس\n")
        html.append("            row.style.display = courseText.includes(courseSearch) ? \"\" : \"none\";\n")
        html.append("        }\n")
        html.append("    }\n")
        html.append("</script></head><body>")
        html.append("<div class=\"filter-container\">\n")
        html.append("    <input type=\"text\" id=\"courseSearchInput\" placeholder=\"جستجوی درس...\" onkeyup=\"filterTable()\">\n")
        html.append("</div>\n")
        // The course header spans both header rows so that the month row and the index row line up
        // beside it.
        html.append("<div class=\"table-wrapper\"><table id='gradesTable'><thead><tr><th rowspan='2'>درس</th>")

        activeMonths.forEach { monthNum ->
            val monthName = monthNames[monthNum] ?: "ماه $monthNum"
            val span = monthMaxGradeCount[monthNum] ?: 1
            // colspan must equal the number of index cells emitted for this month below, or the
            // header rows go out of alignment.
            html.append("<th class='month-header' colspan='$span'>$monthName</th>")
        }
        html.append("</tr><tr>")

        activeMonths.forEach { monthNum ->
            val span = monthMaxGradeCount[monthNum] ?: 1
            for (i in 1..span) {
                html.append("<th>$i</th>")
            }
        }
        html.append("</tr></thead><tbody>")

        gradesPerCoursePerMonth.forEach { (course, gradesInMonths) ->
            html.append("<tr><td>${TextUtils.htmlEncode(course)}</td>")
            activeMonths.forEach { monthNum ->
                val gradesInMonth = gradesInMonths[monthNum] ?: emptyList()
                val maxCellsInThisMonth = monthMaxGradeCount[monthNum] ?: 1

                gradesInMonth.forEach { grade ->
                    val safeGrade = TextUtils.htmlEncode(grade.descriptiveGrade)
                    // Two layers are needed. escapeForJs makes the text valid inside a JS string
                    // literal, then htmlEncode protects the single-quoted attribute. The browser
                    // decodes the entities first and leaves the JS escapes for the script.
                    val jsGrade = TextUtils.htmlEncode(escapeForJs(grade.descriptiveGrade))
                    val safeTitle = TextUtils.htmlEncode(escapeForJs(grade.sessionTitle ?: ""))
                    val safeComment = TextUtils.htmlEncode(escapeForJs(grade.teacherComment ?: ""))
                    html.append("<td class='grade-cell' onclick='showDescriptiveDetails(\"$jsGrade\", \"$safeTitle\", \"$safeComment\")'>$safeGrade</td>")
                }

                // Pads every row to the same column count. Example: with 3 columns and 1 grade,
                // this adds 2 "-" cells. It is never negative, because the month's maximum is at
                // least this course's count.
                val emptyCells = maxCellsInThisMonth - gradesInMonth.size
                for (i in 0 until emptyCells) {
                    html.append("<td>-</td>")
                }
            }
            html.append("</tr>")
        }

        html.append("</tbody></table></div></body></html>")
        return html.toString()
    }

    // آماده‌سازی متن برای قرار گرفتن در رشته‌ی جاوااسکریپت داخل onclick
    private fun escapeForJs(value: String): String =
        value.replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("'", "\\'")
            .replace("\n", "\\n")
            .replace("\r", "\\r")

    // ✅ تابع کمکی برای تبدیل تاریخ میلادی به شماره ماه شمسی
    private fun gregorianToJalaliMonth(dateString: String): Int {
        // Any parse or calendar error gives month 0, which the caller shows as a separate column
        // group.
        return try {
            // A date-only string without the time part fails to parse here. Parsing and Calendar
            // both use the default time zone, so the fields read back match the text.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            val date = sdf.parse(dateString) ?: return 0

            val calendar = Calendar.getInstance().apply { time = date }
            val gy = calendar.get(Calendar.YEAR) - 1600
            val gm = calendar.get(Calendar.MONTH) + 1
            val gd = calendar.get(Calendar.DAY_OF_MONTH)

            // These are the cumulative day counts before each Gregorian month in a non-leap year.
            val gdm = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)
            // gy2 makes the current year's leap day count only for dates after February.
            val gy2 = if (gm > 2) gy + 1 else gy
            // Trace: 2024-03-21 gives gy 424, gm 3, gd 21 and gy2 425, so days = 154760 + 107 - 5
            // + 2 - 80 + 21 + 59 = 154864.
            var days = 365 * gy + ((gy2 + 3) / 4) - ((gy2 + 99) / 100) + ((gy2 + 399) / 400) - 80 + gd + gdm[gm - 1]

            // Continuing the trace, 154864 % 12053 = 10228, and then 10228 % 1461 = 1.
            days %= 12053
            days %= 1461
            // Folds values above 365 back into a 0-based day index within the year.
            if (days > 365) {
                days = (days - 1) % 365
            }
            // There are six 31-day months (6 × 31 = 186), and the rest have 30 days. Day 1 gives
            // month 1, and day 200 gives 7 + 14 / 30 = 7.
            if (days < 186) {
                (days / 31) + 1
            } else {
                7 + ((days - 186) / 30)
            }
        } catch (e: Exception) {
            0
        }
    }
}
