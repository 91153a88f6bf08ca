package ir.melvetia.myapplication.ui.studentPanel

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.WeeklyScheduleItem
import kotlinx.coroutines.launch

class StudentWeeklyScheduleActivity : AppCompatActivity() {

    /**
     * Filled from intent extras in onCreate and only read there; any may be null, in which case
     * the label shows the text "null".
     */
    private var name: String? = null
    private var family: String? = null
    private var personnelCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_weekly_schedule)

        // Get user info from intent
        name = intent.getStringExtra("name")
        family = intent.getStringExtra("family")
        personnelCode = intent.getStringExtra("personnelCode")

        // The tools tab's tile passes the signed-in student's name, last name and username.
        findViewById<TextView>(R.id.textViewName).text = "نام: $name"
        findViewById<TextView>(R.id.textViewFamily).text = "نام خانوادگی: $family"
        findViewById<TextView>(R.id.textViewPersonnelCode).text = "کد پرسنلی: $personnelCode"

        val weeklyScheduleDao = AppDatabase.getDatabase(this).weeklyScheduleDao()

        // JavaScript and wide-viewport zoom are enabled so the wide, large-font table can be
        // pinched and scrolled inside the view.
        val webView = findViewById<WebView>(R.id.webViewGrades).apply {
            settings.javaScriptEnabled = true

            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.setSupportZoom(true)

            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                    // Links built by the HTML method use this scheme; returning true keeps the
                    // WebView from trying to load a URL it cannot open.
                    if (url != null && url.startsWith("myapp://lesson")) {
                        val uri = android.net.Uri.parse(url)
                        // A missing query parameter becomes an empty string, so the log line never
                        // shows null.
                        val lessonName = uri.getQueryParameter("name") ?: ""
                        val className = uri.getQueryParameter("class") ?: ""
                        Log.d("LessonClicked", "$lessonName - $className")
                        return true // Indicate that we've handled the URL
                    }
                    return false // Let the WebView handle other URLs
                }
            }
        }

        // Supplies one label per schedule row, so its six entries must stay in step with the six
        // days produced by mapScheduleWithSchool.
        val daysHeaders = listOf("شنبه", "یک‌شنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنج‌شنبه")
        // The coroutine is tied to the activity lifecycle, so the DAO read and page load are
        // dropped if the activity is destroyed first.
        lifecycleScope.launch {
            val itemsw = weeklyScheduleDao.getStudentWeeklySchedule()
            Log.d("Schedule", itemsw.toString())
            val schedule: List<Array<String>> = mapScheduleWithSchool(itemsw)

            val htmlTable = buildVerticalRotatedScheduleTableHtml(daysHeaders, schedule)
            Log.d("HTML_OUTPUT", htmlTable)
            // The base URL is null, so the page has no origin of its own; cell clicks still reach
            // shouldOverrideUrlLoading because they use the custom scheme.
            webView.loadDataWithBaseURL(null, htmlTable, "text/html", "UTF-8", null)
        }


    }


    data class DaySchedule(
        val schoolName: String,
        val lessons: Array<String>
    )


    /**
     * Returns exactly six arrays of six strings, indexed by day minus one and slot minus one; days
     * or slots missing from the input keep the placeholder.
     */
    fun mapScheduleWithSchool( items:  List<WeeklyScheduleItem>): List<Array<String>> {
        // گروه‌بندی بر اساس روز
        // گروه‌بندی بر روزها، شامل روزهای شنبه تا پنجشنبه (1 تا 6)
        val grouped = items.filter { it.day in 1..6 && it.ts in 1..6}.groupBy { it.day }

        return (1..6).map { day ->
            val lessons = Array(6) { index ->
                "ـ" // Default placeholder for an empty slot
            }
            // For example, an item with day 2, ts 3 and lessonName "Math" lands in the second row
            // at index 2 as "Math ". If two items share a day and slot, the later one in list
            // order overwrites the earlier.
            grouped[day]?.forEach { item ->
                val slot = item.ts - 1
                if (slot in 0..5) {
                    // The trailing space gives the HTML builder a separator. For "Math ", split
                    // yields "Math" as the name and an empty class part.
                    lessons[slot] = item.lessonName + " "
                }
            }
            lessons
        }
    }



    fun buildVerticalRotatedScheduleTableHtml(days: List<String>, schedule: List<Array<String>>): String {
        // The header has one day column plus six numbered class columns, matching the six slots
        // per row. Each cell's link parameters are URI-encoded, and its visible text is
        // HTML-escaped from the raw slot string. A name containing spaces is split, so only its
        // first word goes into the name parameter.
        return """
        <!DOCTYPE html>
        <html lang="fa" dir="rtl">
        <head>
            <meta charset="UTF-8" />
            <style>
                body {
                    font-family: Tahoma, sans-serif;
                    padding: 0;
                    margin: 0;
                }
                .table-wrapper {
                    overflow-x: auto;
                    padding: 16px;
                }
                table {
                    border-collapse: collapse;
                    table-layout: auto;
                    text-align: center;
                    direction: rtl;
                    margin: auto;
                    font-size: 50px;
                }
                th, td {
                    border: 1px solid #555;
                    padding: 12px;
                    white-space: nowrap; /* جلوگیری از چند خطی شدن متن */
                    overflow: visible;
                    text-overflow: clip;
                    writing-mode: sideways-lr;
                    vertical-align: middle;
                }
                td:first-child, th:first-child {
                    white-space: nowrap;
                    writing-mode: sideways-lr;
                    font-size: 50px;
                    font-weight: bold;
                    background-color: #f4f4f4;
                }
                th {
                    background-color: #f0f0f0;
                }
                tr:nth-child(even) td {
                    background-color: #f9f9f9;
                }
                a {
                    color: inherit;
                    text-decoration: none;
                }
            </style>
        </head>
        <body>
            <div class="table-wrapper">
                <table>
                    <thead>
                        <tr>
                            <th>روز</th>
                            ${(1..6).joinToString("") { "<th>کلاس $it</th>" }}
                        </tr>
                    </thead>
                    <tbody>
                        ${
            schedule.indices.joinToString("") { rowIndex ->
                val row = schedule[rowIndex]
                "<tr><td>${days[rowIndex]}</td>" +
                        row.joinToString("") { lesson ->
                            val parts = lesson.split(" ")
                            val name = parts.getOrNull(0) ?: "نامعلوم"
                            val cls = parts.getOrNull(1) ?: ""
                            // Escape lesson data before embedding it in the page
                            "<td><a href=\"myapp://lesson?name=${Uri.encode(name)}&class=${Uri.encode(cls)}\">${TextUtils.htmlEncode(lesson)}</a></td>"
                        } +
                        "</tr>"
            }
        }
                    </tbody>
                </table>
            </div>
        </body>
        </html>
    """.trimIndent()
    }

}
