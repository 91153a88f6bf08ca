/*
 * Shows a school's weekly teacher timetable in a WebView. The activity reads the school id through
 * TokenManager, loads schedule rows from the DAO on the IO dispatcher, and turns them into an HTML
 * table with one row per teacher and eight class slots per day. It then loads that page on the
 * main thread. The page carries its own script that filters rows by teacher name or by any cell
 * text, so JavaScript has to stay enabled in the WebView settings.
 */
package ir.melvetia.myapplication.ui.manager.weeklySchedule

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.WeeklyScheduleDao
import ir.melvetia.myapplication.data.dao0.WeeklyTeacherScheduleItem
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class weeklyTeacherSchedule : AppCompatActivity() {
    /**
     * Six day labels, in order. Day numbers 1 to 6 from the data index into this order, and its
     * size sets both the header spans and the body loop.
     */
    private val days = listOf("شنبه", "یک\u200cشنبه", "دوشنبه", "سه\u200cشنبه", "چهارشنبه", "پنج\u200cشنبه")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_weekly_schedule)

        val webView = findViewById<WebView>(R.id.webViewGrades)
        val weeklyScheduleDao: WeeklyScheduleDao = AppDatabase.getDatabase(this).weeklyScheduleDao()

        with(webView.settings) {
            // Needed by the filter script embedded in the generated page; without it the two
            // inputs do nothing.
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
            setSupportZoom(true)
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()

        lifecycleScope.launch {
            val schedule = withContext(Dispatchers.IO) {
                // The stored school id is turned into a string and parsed with toInt, so it must
                // be a plain integer; otherwise toInt throws NumberFormatException inside the
                // coroutine.
                weeklyScheduleDao.getWeeklyTeacherScheduleBySchool(TokenManager.getSchoolIdsharedPref(applicationContext).toString().toInt())
            }

            Log.d("weeklyTeacherSchedule", "Got schedule: $schedule")

            val html = buildTeacherScheduleTableHtml(schedule)
            Log.d("weeklyTeacherSchedule", "Generated HTML length: ${html.length}")

            // Runs back on the main thread once withContext returns, as WebView calls require, and
            // loads the HTML with no base URL.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }
    }

    private fun buildTeacherScheduleTableHtml(schedule: List<WeeklyTeacherScheduleItem>): String {
        // Fixed slot count per day: each day header spans 8 columns and the body always writes 8
        // cells per day, giving 1 + 6 × 8 = 49 columns per row.
        val classesPerDay = 8

        val headerRow1 = buildString {
            append("<th>نام معلم</th>") // teacher name
            days.forEach { append("<th colspan=\"$classesPerDay\">$it</th>") }
        }

        val headerRow2 = buildString {
            // An empty cell sits above the teacher name column so the slot headers line up with
            // the body cells.
            append("<th></th>")
            repeat(days.size) {
                for (i in 1..classesPerDay) append("<th>کلاس $i</th>")
            }
        }

        // Organize schedule by teacher
        val teacherMap = mutableMapOf<Pair<String, String>, MutableMap<Int, MutableMap<Int, String>>>()

        for (item in schedule) {
            // Teachers are grouped by first and last name, so two teachers with identical names
            // share one row; a null last name becomes empty.
            val key = Pair(item.first_name, item.last_name.orEmpty())
            // day and zang must parse as integers or toInt throws. Values outside 1..6 or 1..8 are
            // kept in the map but never rendered below.
            val day = item.day.toInt()
            val zang = item.zang.toInt()
            val teacherSchedule = teacherMap.getOrPut(key) { mutableMapOf() }
            val dayMap = teacherSchedule.getOrPut(day) { mutableMapOf() }
            // A later item with the same teacher, day and zang overwrites the earlier text. For
            // example, day "2" and zang "3" land in the third slot under the second day label.
            dayMap[zang] = "${item.dars} ${item.kelas}"
        }

        // Cell texts are escaped so stored data cannot inject markup or script into the page
        val bodyRows = buildString {
            // Rows come out in the order each teacher first appears in the schedule, since
            // mutableMapOf keeps insertion order.
            for ((teacher, schedDays) in teacherMap) {
                append("<tr>")
                append("<td>${TextUtils.htmlEncode("${teacher.first} ${teacher.second}")}</td>")
                for (day in 1..days.size) {
                    val classesMap = schedDays[day] ?: emptyMap()
                    for (zang in 1..classesPerDay) {
                        // Empty slots show a dash, and the filter script also sees this dash as
                        // cell text.
                        val cellContent = classesMap[zang] ?: "-"
                        append("<td>${TextUtils.htmlEncode(cellContent)}</td>")
                    }
                }
                append("</tr>")
            }
        }

        // The header rows go in unescaped and hold only fixed labels and slot numbers. The script
        // hides a row unless its teacher cell contains the first input's text and, when the second
        // input is non-empty, some other cell in the row contains that text; empty inputs show
        // every row.
        val html = """
    <!DOCTYPE html>
    <html lang="fa" dir="rtl">
    <head>
        <meta charset="UTF-8" />
        <style>
            body {
                font-family: Tahoma, sans-serif;
                margin: 0; padding: 0;
                direction: rtl;
            }
            .filter-bar {
                display: flex;
                justify-content: flex-start;
                gap: 10px;
                padding: 10px 16px;
            }
            .filter-bar input {
                padding: 6px 10px;
                font-size: 14px;
                border: 1px solid #ccc;
                border-radius: 6px;
                width: 200px;
            }
            .table-wrapper {
                overflow-x: auto;
                padding: 16px;
            }
            table {
                border-collapse: collapse;
                width: 100%;
                table-layout: fixed;
                min-width: 1200px;
                font-size: 14px;
                text-align: center;
            }
            th, td {
                border: 1px solid #555;
                padding: 6px;
                white-space: nowrap;
                overflow: hidden;
                text-overflow: ellipsis;
                vertical-align: middle;
                writing-mode: vertical-rl;
                transform: rotate(180deg);
            }
            th {
                background-color: #f0f0f0;
                font-weight: bold;
            }
            tr:nth-child(even) {
                background-color: #fafafa;
            }
            a {
                color: inherit;
                text-decoration: none;
            }
        </style>
    </head>
    <body>
        <div class="filter-bar">
            <input type="text" id="teacherFilter" placeholder="فیلتر نام معلم">
            <input type="text" id="dayFilter" placeholder="فیلتر درسی">
        </div>

        <div class="table-wrapper">
            <table id="scheduleTable">
                <thead>
                    <tr>$headerRow1</tr>
                    <tr>$headerRow2</tr>
                </thead>
                <tbody>
                    $bodyRows
                </tbody>
            </table>
        </div>

        <script>
            const teacherInput = document.getElementById('teacherFilter');
            const dayInput = document.getElementById('dayFilter');
            const table = document.getElementById('scheduleTable');
            const tbody = table.getElementsByTagName('tbody')[0];

            teacherInput.addEventListener('input', filterTable);
            dayInput.addEventListener('input', filterTable);

            function filterTable() {
                const teacherValue = teacherInput.value.trim();
                const dayValue = dayInput.value.trim();

                Array.from(tbody.rows).forEach(row => {
                    const teacherCell = row.cells[0]?.textContent || '';
                    const dayMatch = Array.from(row.cells).some((cell, i) => {
                        if (i === 0) return false;
                        return cell.textContent.includes(dayValue);
                    });

                    const show =
                        (!teacherValue || teacherCell.includes(teacherValue)) &&
                        (!dayValue || dayMatch);

                    row.style.display = show ? '' : 'none';
                });
            }
        </script>
    </body>
    </html>
    """.trimIndent()

        return html
    }
}
