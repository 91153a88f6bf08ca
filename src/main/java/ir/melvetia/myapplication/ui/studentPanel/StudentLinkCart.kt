/*
 * Shows one student's grades as an HTML table inside a WebView. onCreate picks a student id,
 * either from the token or, failing that, from the session. It asks the view model to load that
 * student's grade rows, then observes the resulting list and loads a page built by buildHtmlTable.
 * buildHtmlTable groups the rows by course name and Persian month, gives each month as many
 * columns as the most grades any course has in it, and embeds JavaScript for search filtering and
 * click-to-alert details.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.GradeSessionInfo
import ir.melvetia.myapplication.data.repository.GradeRepository
import ir.melvetia.myapplication.factory.GradeInfoViewModelFactory
import ir.melvetia.myapplication.ui.parent.SessionManager
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.utils.convertDateTimeToPersianDateTime
import ir.melvetia.myapplication.viewmodel.teacherPanel.GradeInfoViewModel

class StudentLinkCart : AppCompatActivity() {

    private lateinit var sessionManager: SessionManager
    private lateinit var webViewGrades: WebView


    /**
     * Built lazily on first access, which here is inside onCreate, through a factory over a
     * repository wrapping the database's grade DAO.
     */
    private val gradeViewModel: GradeInfoViewModel by viewModels {
        val gradeDao = AppDatabase.getDatabase(applicationContext).gradeDao()
        val repository = GradeRepository(gradeDao)
        GradeInfoViewModelFactory(repository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_table)


        sessionManager = SessionManager(applicationContext)

        webViewGrades = findViewById<WebView>(R.id.webViewGrades)
        // JavaScript must be on for the embedded filterTable and showSessionTitle scripts; the
        // WebChromeClient is what lets their alert() calls appear as dialogs.
        webViewGrades.settings.javaScriptEnabled = true
        webViewGrades.webViewClient = WebViewClient()
        webViewGrades.webChromeClient = WebChromeClient()

        // This is a static call, so it applies to every WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(true)

        val studentIdToLoadGradesFor = TokenManager.getTeacherIdFromToken(this)

        Log.d("StudentLinkCart", "Attempting to load grades for student ID: $studentIdToLoadGradesFor")

        try {
            // The string form is passed on, but toLong() on it acts only as a check: if the text
            // does not parse as a Long, it throws and control goes to the catch. Any exception
            // thrown by the load call itself lands there too.
            gradeViewModel.loadGradeSessionInfoByStudentId(studentIdToLoadGradesFor.toString().also { it.toLong() })

        } catch(e:Exception) {
            // No usable id in the token: fall back to the student selected in the session
            Log.d("11111131645 ", sessionManager.getSelectedStudentId().toString())
            gradeViewModel.loadGradeSessionInfoByStudentId(sessionManager.getSelectedStudentId().toString())

        }

        // Each emission rebuilds and reloads the whole page, so any text typed into the filter
        // boxes is lost when new data arrives.
        gradeViewModel.gradeSessionInfoList.observe(this) { gradeSessionInfoList ->
            if (gradeSessionInfoList.isNotEmpty()) {
                Log.d("StudentLinkCart", "Received ${gradeSessionInfoList.size} items for WebView.")
                val html = buildHtmlTable(gradeSessionInfoList)
                webViewGrades.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            } else {
                Log.d("StudentLinkCart", "GradeSessionInfoList is empty. No data to display in WebView for student ID: $studentIdToLoadGradesFor")
                val emptyHtml = "<html><body><p style='text-align:center; direction:rtl;'>داده\u200cای برای نمایش وجود ندارد.</p></body></html>"
                webViewGrades.loadDataWithBaseURL(null, emptyHtml, "text/html", "UTF-8", null)
            }
        }

        // Loading and error states are only logged; the page does not change for them.
        gradeViewModel.isLoading.observe(this) { isLoading ->
            Log.d("StudentLinkCart", if(isLoading) "Data loading..." else "Data loading finished.")

        }
        gradeViewModel.errorMessage.observe(this) { error ->
            Log.e("StudentLinkCart", "Error loading data for WebView: $error")
        }
    }

     /**
      * Rows whose grade_name or session_date is null are dropped. Rows are also dropped when the
      * converted date has no numeric second slash-separated field. Every kept row becomes one
      * grade cell under its course and month, in input order.
      */
     private fun buildHtmlTable(gradeSessionInfoList: List<GradeSessionInfo>): String {
        val monthNames = mapOf(
            1 to "فروردین", 2 to "اردیبهشت", 3 to "خرداد",
            4 to "تیر", 5 to "مرداد", 6 to "شهریور",
            7 to "مهر", 8 to "آبان", 9 to "آذر",
            10 to "دی", 11 to "بهمن", 12 to "اسفند"
        )

        // Course name to month number to a list of (grade, session title). mutableMapOf keeps
        // insertion order, so table rows follow the order in which each course first appears in
        // the input.
        val grouped = mutableMapOf<String, MutableMap<Int, MutableList<Pair<Double?, String?>>>>()
        // Holds the union of months over all courses, kept sorted ascending, so month columns run
        // by month number rather than by appearance.
        val allMonths = sortedSetOf<Int>()

        gradeSessionInfoList.forEach {
            val grade_name = it.grade_name
            val session_date = it.session_date
            if (grade_name != null && session_date != null) {
                val persianDateOnly = convertDateTimeToPersianDateTime(session_date)
                // The month is taken as the second "/" field of the converted date. For example, a
                // value like "1402/11/05" gives "11", which becomes month 11.
                val monthNumString = persianDateOnly.split("/").getOrNull(1)

                if (monthNumString != null) {
                    val month = monthNumString.toIntOrNull()
                    if (month != null) {
                        allMonths.add(month)
                        val gradeValue = it.grade_value
                        val sessionTitle = it.title
                        grouped.getOrPut(grade_name) { mutableMapOf() }
                            .getOrPut(month) { mutableListOf() }
                            .add(Pair(gradeValue, sessionTitle))
                    }
                }
            }
        }

        val html = StringBuilder()
        html.append("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><style>")
        html.append("body { font-family: sans-serif; direction: rtl; padding: 10px; }")
        html.append("table { border-collapse: collapse; width: 100%; }")
        html.append("th, td { border: 1px solid #ccc; padding: 6px; text-align: center; font-size: 10px; }")
        html.append("th.month-header { background-color: #e0e0e0; }")
        html.append("td.grade-cell { cursor: pointer; background-color: #e6f7ff; }")
        html.append("td.grade-cell:hover { background-color: #cceeff; }")
        // filterTable hides body rows whose first cell does not contain the course search text. It
        // then walks the first header row from cell 1 (cell 0 is the course header), hiding a
        // month header plus its colspan worth of slot headers and body cells. The variable col
        // tracks the body cell index; slot headers use k-1 because the second header row has no
        // course cell. This depends on the input ids, the table id and the exact two-row thead
        // built below.
        html.append("""
</style><style>
.filter-container {
    padding: 10px;
    background-color: #f9f9f9;
    border: 1px solid #ddd;
    margin-bottom: 10px;
    display: flex;
    flex-wrap: wrap;
    gap: 10px;
}
.filter-container input {
    flex: 1;
    min-width: 120px;
    padding: 8px;
    border: 1px solid #ddd;
    border-radius: 4px;
}
</style>

<script>
function filterTable() {
    var courseSearch = document.getElementById('courseSearchInput').value.toLowerCase();
    var monthSearch = document.getElementById('monthSearchInput').value.toLowerCase();

    var table = document.getElementById('gradesTable');
    var tbodyRows = table.getElementsByTagName('tbody')[0].rows;
    var theadCells = table.getElementsByTagName('thead')[0].rows[0].cells;
    var slotCells = table.getElementsByTagName('thead')[0].rows[1].cells;
    var col = 1;

    // --------------------
    // فیلتر ردیف‌ها (درس‌ها)
    for (var i = 0; i < tbodyRows.length; i++) {
        var courseCell = tbodyRows[i].getElementsByTagName('td')[0];
        var courseText = courseCell.textContent.toLowerCase();
        tbodyRows[i].style.display = courseText.includes(courseSearch) ? "" : "none";
    }

    // --------------------
    // فیلتر ستون‌ها (ماه‌ها)
    for (var j = 1; j < theadCells.length; j++) { // ستون 0 = درس، بقیه ماه‌ها هستند
        var monthText = theadCells[j].textContent.toLowerCase();
        var showColumn = monthText.includes(monthSearch) || monthSearch === "";

        // هدر ستون
        theadCells[j].style.display = showColumn ? "" : "none";

        // بدنه ستون‌ها
        var span = theadCells[j].colSpan;
        for (var k = col; k < col + span; k++) {
            if (slotCells.length > k - 1) {
                slotCells[k - 1].style.display = showColumn ? "" : "none";
            }
            for (var i = 0; i < tbodyRows.length; i++) {
                if (tbodyRows[i].cells.length > k) {
                    tbodyRows[i].cells[k].style.display = showColumn ? "" : "none";
                }
            }
        }
        col += span;
    }
}

</script></style>""".trimIndent())
        // The grade arrives as the "-" placeholder when none was recorded. The title arrives as an
        // empty string when null, because of the Kotlin-side substitution. Either case gets the
        // "unknown" or "no grade" message.
        html.append("""<script>
        function showSessionTitle(gradeValue, sessionTitle) {
            if (gradeValue && gradeValue !== "-") {
                var msg = "نمره: " + gradeValue;
                if (sessionTitle && sessionTitle !== "null" && sessionTitle !== "") {
                    msg += "\nعنوان جلسه: " + sessionTitle;
                } else {
                    msg += "\nعنوان جلسه: نامشخص";
                }
                alert(msg);
            } else {
                alert("نمره‌ای ثبت نشده.");
            }
        }
    </script>""".trimIndent())
        html.append("</head><body><div class='filter-container'>\n" +
                "    <input type='text' id='courseSearchInput' placeholder='جستجوی درس...' onkeyup='filterTable()'>\n" +
                "</div>\n" +
                "<div class='filter-container'>\n" +
                "    <input type='text' id='monthSearchInput' placeholder='جستجوی ماه (مثلاً بهمن)...' onkeyup='filterTable()'>\n" +
                "</div><table id='gradesTable'>")


        html.append("<thead>")
        // The course header spans both header rows, so the second row holds only the numbered slot
        // headers under each month.
        html.append("<tr><th rowspan='2'>درس</th>")

        val months = allMonths
        // The span is the largest number of entries any course has in that month. For example,
        // course A with 3 grades in month 7 and course B with 1 gives month 7 a span of 3. Every
        // month in allMonths came from some course, so the span is at least 1.
        val monthColumnSpans = months.associateWith { month ->
            grouped.values.maxOfOrNull { it[month]?.size ?: 0 } ?: 1
        }

        months.forEach { month ->
            val monthName = monthNames[month] ?: "ماه $month"
            val colspan = monthColumnSpans[month] ?: 1
            html.append("<th class='month-header' colspan='$colspan'>$monthName</th>")
        }
        html.append("</tr><tr>")

        // Numbers each month's slots 1 through its span, matching the colspan given to that
        // month's header.
        months.forEach { month ->
            val colspan = monthColumnSpans[month] ?: 1
            repeat(colspan) { index ->
                html.append("<th>${index + 1}</th>")
            }
        }
        html.append("</tr></thead>")

        // TBODY: نمایش داده‌ها
        html.append("<tbody>")
        grouped.forEach { (course, gradesPerMonth) ->
            html.append("<tr><td>${TextUtils.htmlEncode(course)}</td>")
            months.forEach { month ->
                val gradesAndTitles = gradesPerMonth[month] ?: emptyList()
                val monthLimit = monthColumnSpans[month] ?: 1
                gradesAndTitles.forEach { (gradeValue, sessionTitle) ->
                    val gradeStr = gradeValue?.let { "%.2f".format(it) } ?: "-"
                    val safeGradeValue = TextUtils.htmlEncode(gradeStr)
                    // Escaped for the JS string literal first, then for the HTML attribute
                    val safeSessionTitle = TextUtils.htmlEncode(
                        (sessionTitle ?: "").replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
                    )
                    val displayGrade = gradeValue?.let { "%.2f".format(it) } ?: "-"

                    // The onclick attribute is single-quoted, and htmlEncode turns any ' in the
                    // values into an entity, so the values cannot end the attribute early. The
                    // browser decodes entities before running the handler.
                    html.append("<td class='grade-cell' onclick='showSessionTitle(\"$safeGradeValue\", \"$safeSessionTitle\")'>$displayGrade</td>")
                }
                // This pads each row with "-" cells up to the month's span. Without it, rows would
                // be shorter than the header, and filterTable's positional cells[k] lookups would
                // hide the wrong columns. For example, course B above gets 1 grade cell plus 2
                // padding cells under month 7.
                val filledColumns = gradesAndTitles.size
                if (filledColumns < monthLimit) {
                    repeat(monthLimit - filledColumns) {
                        html.append("<td>-</td>")
                    }
                }
            }
            html.append("</tr>")
        }
        html.append("</tbody></table>")
        html.append("</body></html>")
        return html.toString()
    }
}
