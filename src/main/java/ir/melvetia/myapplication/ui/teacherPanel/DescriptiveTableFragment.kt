/*
 * Shows a class's descriptive (level-based) grades as an HTML table in a WebView, for the class
 * whose id is carried in the "class_name" argument. The id feeds a DescriptiveGradeInfoViewModel,
 * and the table is rebuilt and reloaded whenever the observed grade and grade-level LiveData emit.
 * buildHtmlTable lays out one row per student name and one column per session description. It adds
 * a final column in which buildDescriptiveScaleHtml draws each student's mean level on a
 * four-point scale. In-page JavaScript filters rows and columns and pops up teacher comments,
 * while a touch listener stops the host ViewPager2 from swiping during WebView gestures.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.teacherPanel.DescriptiveGradeInfoRepository
import ir.melvetia.myapplication.factory.teacherPanel.DescriptiveGradeInfoViewModelFactory
import ir.melvetia.myapplication.model.DescriptiveGradeInfo
import ir.melvetia.myapplication.viewmodel.teacherPanel.DescriptiveGradeInfoViewModel
import ir.melvetia.myapplication.data.entity.DescriptiveGradeLevelEntity

class DescriptiveTableFragment : Fragment() {

    /**
     * Assigned only after class_name parses; on the early-return path it stays uninitialized.
     */
    private lateinit var gradeInfoViewModel: DescriptiveGradeInfoViewModel
    /**
     * Stays -1 until parsed from the argument; a non-numeric id part also leaves -1, which is
     * still passed to the query.
     */
    private  var classId = -1
    lateinit var webView: WebView
    /**
     * Nullable because the host activity may be absent or lack a view with this id; every use goes
     * through a safe call.
     */
    private var viewPager: ViewPager2? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_table, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout's weight-factor button is hidden because nothing in this fragment handles it.
        view.findViewById<FloatingActionButton>(R.id.editWeightFactor).visibility = View.GONE

        webView = view.findViewById(R.id.webViewGrades)
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = WebChromeClient()
        activity?.let { viewPager = it.findViewById(R.id.viewPager20) }
        // Get class_name and extract class_id
        val className = arguments?.getString("class_name")
        // The argument must be exactly two parts joined by five underscores, e.g. "Math_____12"
        // gives id 12.
        val parts = className?.split("_____")?.map { it.trim() }

        // On a bad argument the WebView stays empty and no ViewModel or observer is set up.
        if (parts == null || parts.size != 2) {
            Log.e("DescriptiveTable", "Invalid class_name format or null")
            return
        }

        classId = parts[1].toIntOrNull() ?: -1

        // Initialize ViewModel
        val dao = AppDatabase.getDatabase(requireContext()).descriptiveGradeDao()
        val repository = DescriptiveGradeInfoRepository(dao)
        val factory = DescriptiveGradeInfoViewModelFactory(repository)
        gradeInfoViewModel = ViewModelProvider(this, factory)[DescriptiveGradeInfoViewModel::class.java]

        // Observe LiveData
        val gradeInfoLiveData = gradeInfoViewModel.getGradeInfoByClassId(classId)
        // The levels observer is attached inside the grade observer, so HTML is built only after
        // the grade list has emitted, and it is rebuilt whenever the level list emits.
        gradeInfoLiveData.observe(viewLifecycleOwner) { data ->
            gradeInfoViewModel.allGradeLevels.observe(viewLifecycleOwner) { levels ->
                val htmlTable = buildHtmlTable(data, levels)
                webView.loadDataWithBaseURL(null, htmlTable, "text/html", "utf-8", null)
            }
        }

// Disable the ViewPager2 swiping when touching WebView
        webView.setOnTouchListener { v, event ->
            when (event.action) {
                // Touches are consumed by nobody here, so turning off pager input on DOWN keeps
                // horizontal table scrolling from turning the page.
                MotionEvent.ACTION_DOWN -> {
                    // When the user touches the WebView, disable horizontal scroll on ViewPager2
                    viewPager?.isUserInputEnabled  = false
                }
                // CANCEL is handled too, so an interrupted gesture still restores swiping.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Re-enable the ViewPager2 swiping when the user is done with the touch
                    viewPager?.isUserInputEnabled  = true
                }
            }
            false // Allow WebView to handle touch events naturally
        }

    }


    private fun buildHtmlTable(
        gradeInfoList: List<DescriptiveGradeInfo>,
        gradeLevels: List<DescriptiveGradeLevelEntity>
    ): String {
        // Sessions are deduplicated by description and sorted as plain strings, so "10" sorts
        // before "2"; this order fixes the column order.
        val sortedSessions = gradeInfoList
            .distinctBy { it.sessionDescription }
            .sortedBy { it.sessionDescription }

        val gradeLevelMap = gradeLevels.associateBy { it.id }

        // Holds one student's grades keyed by session description, plus the mean level sortOrder,
        // or null when there are no grades.
        data class StudentData(
            val grades: Map<String, DescriptiveGradeInfo>,
            var average: Double?
        )

        // Students are keyed by first and last name joined with a space, so two students with
        // identical names share one row.
        val groupedByStudent = gradeInfoList.groupBy { "${it.studentName} ${it.studentLastName}" }
        val studentData = mutableMapOf<String, StudentData>()

        for ((studentName, grades) in groupedByStudent) {
            // A grade whose level id is missing from gradeLevelMap adds 0 but still counts in the
            // divisor: sortOrders 1 and 3 plus one unknown give 4 / 3 ≈ 1.33.
            var sum = 0
            grades.forEach { grade ->
                gradeLevelMap[grade.gradeLevelId]?.sortOrder?.let { sum += it }
            }
            val avg = if (grades.isNotEmpty()) sum.toDouble() / grades.size else null
            // If a student has two grades with the same session description, the later one in the
            // list wins.
            val sessionMap = grades.associateBy { it.sessionDescription }
            studentData[studentName] = StudentData(sessionMap.toMutableMap(), avg)
        }

        val html = StringBuilder()
        html.append("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">")
        html.append("<style>" +
            "body { font-family: sans-serif; direction: rtl; }" +
            "table { border-collapse: collapse; width: auto; font-size: 10px; }" +
            "th, td { border: 1px solid black; padding: 8px; text-align: center; white-space: nowrap; }" +
            "th { background-color: #f2f2f2; position: sticky; top: -1px; z-index: 1; }" +
            "td:first-child, th:first-child { position: sticky; right: 0; background-color: #f9f9f9; z-index: 1; }" +
            "td.clickable { cursor: pointer; color: blue; }" +
            ".filter-container { padding: 10px; background-color: #f9f9f9; border-bottom: 1px solid #ddd; margin-bottom: 10px; }" +
            ".filter-container input { width: 45%; margin: 0 5px; padding: 5px; font-size: 12px; }" +
            ".scale-wrapper { position: relative; width: 200px; height: 50px; margin: 0 auto; }" +
            ".scale-line { position: absolute; top: 20px; left: 10px; right: 10px; height: 4px; background-image: linear-gradient(to left, #e74c3c, #f39c12, #3498db, #2ecc71); border-radius: 2px; }" +
            ".scale-point { position: absolute; top: 17px; width: 10px; height: 10px; border-radius: 50%; background-color: #bdc3c7; transform: translateX(-50%); }" +
            ".current-point { position: absolute; top: 15px; width: 14px; height: 14px; border-radius: 50%; border: 2px solid white; transform: translateX(-50%); z-index: 2; box-shadow: 0 0 5px rgba(0,0,0,0.3); }" +
            ".scale-label { position: absolute; top: 35px; font-size: 10px; white-space: nowrap; transform: translateX(-50%); color: #7f8c8d; }" +
            "</style>")
        // showComment alerts the comment or a fixed fallback message. filterTable does
        // case-insensitive substring matching on session headers and on the first cell of each
        // row, and it leaves the name column and the final column always visible.
        html.append("""<script>function showComment(comment) {
    var message = comment || 'توضیحی برای این نمره ثبت نشده است.';
    alert(message);
}

function filterTable() {
    var studentFilter = document.getElementById('studentSearchInput').value.toLowerCase();
    var sessionFilter = document.getElementById('sessionSearchInput').value.toLowerCase();
    var table = document.getElementById('gradesTable');
    var headerRow = table.getElementsByTagName('thead')[0].rows[0];
    var bodyRows = table.getElementsByTagName('tbody')[0].rows;

    // فیلتر ستون‌ها (جلسات)
    // Start from 1 to skip student name, end before the last (final assessment)
    for (var j = 1; j < headerRow.cells.length - 1; j++) { 
        var headerText = headerRow.cells[j].textContent.toLowerCase();
        var shouldShowColumn = headerText.includes(sessionFilter);
        headerRow.cells[j].style.display = shouldShowColumn ? '' : 'none';
        for (var i = 0; i < bodyRows.length; i++) {
            bodyRows[i].cells[j].style.display = shouldShowColumn ? '' : 'none';
        }
    }

    // فیلتر ردیف‌ها (دانش‌آموزان)
    for (var i = 0; i < bodyRows.length; i++) {
        var studentName = bodyRows[i].cells[0].textContent.toLowerCase();
        var shouldShowRow = studentName.includes(studentFilter);
        bodyRows[i].style.display = shouldShowRow ? '' : 'none';
    }
}</script>""")

        html.append("</head><body>")
        // Each keystroke re-runs filterTable over the whole table.
        html.append("<div class='filter-container'>" +
            "<input type='text' id='studentSearchInput' placeholder='جستجوی دانش‌آموز...' onkeyup='filterTable()'>" +
            "<input type='text' id='sessionSearchInput' placeholder='جستجوی جلسه...' onkeyup='filterTable()'>" +
            "</div>")
        // The first header cell and first body cells are sticky on the right, matching the RTL
        // body direction.
        html.append("<table id='gradesTable'><thead><tr><th>نام دانش‌آموز</th>")
        for (session in sortedSessions) {
            html.append("<th style='writing-mode: vertical-rl; transform: rotate(180deg);'>${escapeHtml(session.sessionDescription)}</th>")
        }
        // This column must stay last, because filterTable stops one column before the end.
        html.append("<th>ارزیابی نهایی</th>")
        html.append("</tr></thead><tbody>")

        // Rows are ordered by the name key, and each key comes from studentData itself, so the
        // lookup below always finds an entry.
        for (studentName in studentData.keys.sorted()) {
            html.append("<tr><td>${escapeHtml(studentName)}</td>")
            val data = studentData[studentName]!!
            for (session in sortedSessions) {
                val grade = data.grades[session.sessionDescription]
                // A student without a grade for a session gets an empty cell, which keeps the
                // column count equal to the header's.
                if (grade != null) {
                    // Falls back to a fixed label when the level id has no entry.
                    val levelTitle = gradeLevelMap[grade.gradeLevelId]?.title ?: "نامشخص"
                    // Escaped for a single-quoted JS string inside a double-quoted HTML attribute
                    val comment = grade.teacherComment?.replace("\\", "\\\\")?.replace("'", "\\'")?.replace("\n", "\\n")
                        ?.replace("&", "&amp;")?.replace("\"", "&quot;") ?: ""
                    // The comment is escaped first for the JS string and then for the attribute,
                    // because the browser decodes the attribute before running the script. For
                    // example, O'Neil becomes O\'Neil.
                    html.append("<td class='clickable' onclick=\"showComment('$comment')\">${escapeHtml(levelTitle)}</td>")
                } else {
                    html.append("<td></td>")
                }
            }

            html.append("<td>${buildDescriptiveScaleHtml(data.average)}</td>")
            html.append("</tr>")
        }

        html.append("</tbody></table></body></html>")
        return html.toString()
    }

    /**
     * "&" is replaced first so that the entities added by later replacements are not escaped
     * again; a null value renders as the text "null".
     */
    private fun escapeHtml(value: Any?): String =
        value.toString()
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&#39;")
    private fun buildDescriptiveScaleHtml(average: Double?): String {
        // A dash is shown for a student with no grades.
        if (average == null) return "<span>-</span>"

        val minVal = 1
        val maxVal = 4
        // The average is mapped linearly from 1–4 onto 0–100%: 2.5 gives 50%. An average of 0,
        // where every level is unknown, gives −33.3%, which is clamped to 0.
        val positionPercent = (((average - minVal) / (maxVal - minVal)) * 100).coerceIn(0.0, 100.0)

        // Thresholds split the 1–4 range into quarters, checked from the top: 3.0 falls through
        // 3.25 and picks the second color, while 1.75 exactly takes the last branch.
        val pointColor = when {
            average > 3.25 -> "#e74c3c"
            average > 2.5  -> "#f39c12"
            average > 1.75 -> "#3498db"
            else           -> "#2ecc71"
        }

        // The four points and labels sit at the positions that sortOrder values 1, 2, 3 and 4 map
        // to, and the hover title shows the average to two decimals.
        return """
        <div class="scale-wrapper" title="میانگین عددی: ${"%.2f".format(average)}">
            <div class="scale-line"></div>
            <div class="scale-point" style="left: 0%;"></div>
            <div class="scale-point" style="left: 33.33%;"></div>
            <div class="scale-point" style="left: 66.66%;"></div>
            <div class="scale-point" style="left: 100%;"></div>
            <div class="scale-label" style="left: 0%;">خیلی خوب</div>
            <div class="scale-label" style="left: 33.33%;">خوب</div>
            <div class="scale-label" style="left: 66.66%;">قبول</div>
            <div class="scale-label" style="left: 100%;">تلاش</div>
            <div class="current-point" style="left: ${positionPercent}%; background-color: $pointColor;"></div>
        </div>
    """.trimIndent()
    }
}
