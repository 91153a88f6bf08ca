/*
 * Shows a teacher's weekly timetable in a WebView. onCreate reads the teacher id from the intent
 * and closes the screen if it is missing. It then starts a coroutine tied to the activity
 * lifecycle that loads the teacher's schedule rows from the database DAO. mapScheduleWithSchool
 * folds those rows into six day rows of eight periods each. buildVerticalRotatedScheduleTableHtml
 * turns them into a right-to-left HTML table, which is loaded into the WebView with no base URL.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.WeeklyScheduleItem
import kotlinx.coroutines.launch

class TeacherScheduleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_schedule)

        supportActionBar?.title = "برنامه هفتگی"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val personnelCode = intent.getStringExtra("TEACHER_ID")
        // A null or blank id shows a toast and finishes the activity before any view or database
        // work starts.
        if (personnelCode.isNullOrBlank()) {
            Toast.makeText(this, "خطا: شناسه معلم دریافت نشد.", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        val webView = findViewById<WebView>(R.id.webViewSchedule1)
        webView.settings.javaScriptEnabled = true

        val dao = AppDatabase.getDatabase(this).weeklyScheduleDao()

        lifecycleScope.launch {
            // A code that does not parse as a Long, such as "12a", ends the coroutine without a
            // message, so the WebView stays empty.
            val teacherCode = personnelCode.toLongOrNull() ?: return@launch

            val scheduleList = dao.getTeacherWeeklySchedule(teacherCode)
            val schedule = mapScheduleWithSchool(scheduleList)

            // Titles are matched to rows by position, so index 0 (day 1) gets the first title; the
            // list must stay six long and in day order.
            val daysTitles = listOf("شنبه", "یک‌شنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنج‌شنبه")

            val htmlContent = buildVerticalRotatedScheduleTableHtml(daysTitles, schedule)

            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
        }
    }

    /**
     * Handles the up arrow enabled in onCreate by acting as a back press.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * One day's row: the school name shown beside the day title, plus the eight period cells.
     */
    private data class DaySchedule(
        val schoolName: String,
        val lessons: Array<String>
    )

    // Builds one row per day (1..6) with 8 periods; empty slots keep the placeholder.
    private fun mapScheduleWithSchool(scheduleList: List<WeeklyScheduleItem>): List<DaySchedule> {
        /**
         * Rows outside days 1..6 or periods 1..8 are dropped before grouping, so a day 7 or a
         * period 0 can never index past the arrays.
         */
        val groupedByDay = scheduleList
            .filter { it.day in 1..6 && it.ts in 1..8 }
            .groupBy { it.day }

        return (1..6).map { dayNumber ->
            val lessons = Array(8) { "ـ" }
            val entries = groupedByDay[dayNumber] ?: emptyList()
            // Only the first entry's school name is shown for the day, even if later entries for
            // that day name another school.
            val schoolName = entries.firstOrNull()?.name ?: "ـ"
            entries.forEach { entry ->
                if (entry.ts - 1 in 0..7) {
                    // Example: day 2, ts 3 writes lessons[2] of the second row; a later entry with
                    // the same day and ts overwrites it.
                    lessons[entry.ts - 1] = "${entry.lessonName} - ${entry.className}"
                }
            }
            DaySchedule(schoolName, lessons)
        }
    }

    private fun buildVerticalRotatedScheduleTableHtml(
        dayTitles: List<String>,
        schedule: List<DaySchedule>
    ): String {
        // Every cell except the first column is written vertically and rotated 180 degrees, while
        // day cells stay horizontal. Each cell's text is passed through htmlEncode, so names
        // containing < or & show as text rather than markup.
        return """
        <!DOCTYPE html>
        <html lang="fa" dir="rtl">
        <head>
            <meta charset="UTF-8" />
            <meta name="viewport" content="width=device-width, initial-scale=1.0">
            <style>
                body { font-family: Tahoma, sans-serif; padding: 8px; }
                table { border-collapse: collapse; width: 100%; text-align: center; font-size: 12px; }
                th, td { border: 1px solid #555; padding: 8px; writing-mode: vertical-rl; transform: rotate(180deg); white-space: nowrap; }
                th { background-color: #f0f0f0; }
                td:first-child, th:first-child { writing-mode: horizontal-tb; transform: none; background-color: #f9f9f9; }
            </style>
        </head>
        <body>
            <table>
                <thead>
                    <tr>
                        <th>روز / مدرسه</th>
                        <th>زنگ اول</th>
                        <th>زنگ دوم</th>
                        <th>زنگ سوم</th>
                        <th>زنگ چهارم</th>
                        <th>زنگ پنجم</th>
                        <th>زنگ ششم</th>
                        <th>زنگ هفتم</th>
                        <th>زنگ هشتم</th>
                    </tr>
                </thead>
                <tbody>
                    ${
            schedule.indices.joinToString("") { i ->
                val day = schedule[i]
                val dayName = dayTitles.getOrNull(i) ?: ""
                "<tr><td>${TextUtils.htmlEncode("$dayName - ${day.schoolName}")}</td>" +
                        day.lessons.joinToString("") { lesson -> "<td>${TextUtils.htmlEncode(lesson)}</td>" } +
                        "</tr>"
            }
        }
                </tbody>
            </table>
        </body>
        </html>
        """.trimIndent()
    }
}
