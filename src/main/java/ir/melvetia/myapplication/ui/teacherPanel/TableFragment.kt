/*
 * Shows one class's grades as a searchable HTML table inside a WebView. onViewCreated reads the
 * "class_name" argument, takes the class id from its second part, and builds the Room database,
 * GradeRepository, factory and GradeInfoViewModel chain. Each list the ViewModel emits is turned
 * into a full HTML page by buildHtmlTable and loaded into the WebView. onResume asks the ViewModel
 * to load again, but only after that chain exists. A touch listener hands horizontal gestures to
 * the WebView instead of the parent ViewPager, and the floating button opens
 * SessionWeightsActivity with the class's server id.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.GradeRepository
import ir.melvetia.myapplication.model.GradeSessionStudentInfo
import ir.melvetia.myapplication.viewmodel.teacherPanel.GradeInfoViewModel
import ir.melvetia.myapplication.factory.GradeInfoViewModelFactory

class TableFragment : Fragment() {
    private lateinit var webView: WebView
    private lateinit var fabProfile: FloatingActionButton

    /**
     * Overwritten in onViewCreated from the second part of class_name; this is the id passed to
     * loadGradeInfoByClassId.
     */
    private var classId = 1553 // مقدار پیش‌فرض
    /**
     * Stays -1 when class_name is missing or malformed, or when its second part is not a number;
     * the button sends it unchanged in those cases.
     */
    private var classServerId: Long = -1
    private lateinit var gradeInfoViewModel: GradeInfoViewModel
    private var viewPager: ViewPager2? = null

    companion object {
        private const val ARG_CLASS_ID = "class_id"

        @JvmStatic
        fun newInstance() = TableFragment()

        @JvmStatic
        fun newInstance(classId: Int): TableFragment {
            val fragment = TableFragment()
            val args = Bundle()
            args.putInt(ARG_CLASS_ID, classId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_table, container, false)
    }

    override fun onResume() {
        super.onResume()
        // ViewModel only exists when class_name was valid
        if (::gradeInfoViewModel.isInitialized) {
            // onResume runs after onViewCreated, so the first display loads twice; later resumes,
            // such as returning from the activity the button starts, reload the table.
            gradeInfoViewModel.loadGradeInfoByClassId(classId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fabProfile = view.findViewById(R.id.editWeightFactor)
        // Sends classServerId under "server_id" even when it is -1.
        fabProfile.setOnClickListener {
            Log.d("TableFragment", "Sending server_id: $classServerId")
            val intent = Intent(context, SessionWeightsActivity::class.java)
            intent.putExtra("server_id", classServerId)
            startActivity(intent)
        }

        webView = view.findViewById(R.id.webViewGrades)
        // JavaScript must stay enabled for the page's search filter; wide viewport with overview
        // mode fits the wide table on screen, and pinch zoom works without on-screen zoom buttons.
        webView.settings.apply {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            builtInZoomControls = true
            displayZoomControls = false
            setSupportZoom(true)
        }

        // گرفتن ViewPager از Activity
        viewPager = activity?.findViewById(R.id.viewPager20)

        // Get className from arguments
        val className = (arguments?.getString("class_name"))?.split("_____".toRegex())?.map { it.trim() }
        // Example: "Math_____42" splits into ["Math", "42"], giving server id 42 and class id 42;
        // "Math" alone gives one part and falls to the else branch; "Math_____abc" gives -1.
        if (className != null && className.size == 2) {
            classServerId = className[1].toLongOrNull() ?: -1L
            Log.e("SessionSelection", classServerId.toString())
            classId = classServerId.toInt() // اگر class_id هم نیاز است، به int تبدیل کن
            val roomDatabase = AppDatabase.getDatabase(requireContext())
            val repository = GradeRepository(roomDatabase.gradeDao())
            val viewModelFactory = GradeInfoViewModelFactory(repository)
            // The ViewModel is created only on this branch, which is why onResume checks
            // isInitialized; it is scoped to this fragment, so it survives configuration changes.
            gradeInfoViewModel = ViewModelProvider(this, viewModelFactory)[GradeInfoViewModel::class.java]

            // Every emission rebuilds and reloads the whole page; viewLifecycleOwner stops
            // delivery once the view is destroyed.
            gradeInfoViewModel.gradeInfoList.observe(viewLifecycleOwner) { gradeInfoList ->
                // Log لیست اطلاعات برای بررسی داده‌های دریافتی
                Log.d("TableFragment", "Grade Info List: $gradeInfoList")

                // ساخت HTML برای جدول
                val htmlContent = buildHtmlTable(gradeInfoList)
                // لود HTML در WebView
                webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null)
            }

            gradeInfoViewModel.loadGradeInfoByClassId(classId)
            // کنترل اسکرول WebView با ViewPager
            webView.setOnTouchListener { _, event ->
                when (event.action) {
                    // While a finger is on the WebView, ViewPager swiping is turned off so
                    // horizontal drags scroll the table; it is turned back on at up or cancel.
                    MotionEvent.ACTION_DOWN -> {
                        viewPager?.isUserInputEnabled = false // غیرفعال کردن اسکرول ViewPager
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        viewPager?.isUserInputEnabled = true // فعال کردن مجدد اسکرول ViewPager
                    }
                }
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // zooms itself.
                false // اجازه دادن به رویداد برای ادامه
            }
        }
        else {
            // No ViewModel is created here, so the page stays blank and onResume loads nothing.
            Log.e("SessionSelection", "Invalid class_name format or null")
        }

    }

    /**
     * Pivots the flat records into one row per student and one column per session, followed by an
     * average column. Example: records (student A, session S1, 18, avg 17), (A, S2, 16, 17) and
     * (B, S1, 20, 20) produce columns S1 and S2, with rows A: 18, 16, 17 and B: 20, empty, 20.
     */
    private fun buildHtmlTable(gradeInfoList: List<GradeSessionStudentInfo>): String {
        // استفاده از distinctBy برای حذف تکرار و سپس مرتب‌سازی
        val sessions = gradeInfoList.distinctBy { it.sessionDescription }
            .sortedBy { it.sessionDescription }

        // Maps the student key to a map from session description to (grade, average); mutableMapOf
        // keeps insertion order, so rows follow each student's first appearance in the list.
        val studentsGrades = mutableMapOf<String, MutableMap<String, Pair<Double?, String?>>>()

        gradeInfoList.forEach { gradeInfo ->
            val studentKey = "${gradeInfo.studentName} ${gradeInfo.studentLastName} (${gradeInfo.fatherName})"
            if (studentKey !in studentsGrades) {
                studentsGrades[studentKey] = mutableMapOf()
            }
            // ذخیره نمره و میانگین کل
            studentsGrades[studentKey]?.set(gradeInfo.sessionDescription!!, Pair(gradeInfo.gradeValue, gradeInfo.average))
        }

        // The page holds the styles, the filter script, two search inputs and the table, in that
        // order.
        val html = StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">")
        html.append("<style>body { font-family: sans-serif; direction: rtl; }")
        html.append("table { border-collapse: collapse; width: auto; font-size: 8px; margin-top: 10px; }")
        html.append("th, td { border: 1px solid black; padding: 8px; text-align: center; white-space: nowrap; font-size: 8px; }")
        html.append("th { background-color: #f2f2f2; }")
        html.append(".filter-container { padding: 10px; background-color: #f9f9f9; border: 1px solid #ddd; margin-bottom: 10px; }") // استایل برای کانتینر فیلترها
        html.append(".filter-container input { width: 40%; margin: 0 5px; padding: 5px; }") // استایل برای ورودی‌های جستجو
        html.append(".filter-container button { padding: 5px 10px; }") // استایل برای دکمه
        html.append("</style>")
        html.append("<script>")
        html.append("// این تابع مقادیر را از فیلدها خوانده و به تابع اصلی ارسال می‌کند\n")
        html.append("function filterTable() {\n")
        html.append("    var studentSearchText = document.getElementById('studentSearchInput').value.toLowerCase();\n")
        html.append("    var sessionSearchText = document.getElementById('sessionSearchInput').value.toLowerCase();\n")
        html.append("    filterTableCombined(studentSearchText, sessionSearchText);\n")
        html.append("}\n\n")
        // Hides every session column, meaning all except the first (name) and last (average),
        // whose header lacks the session text. It then hides every row whose first cell lacks the
        // student text. Both comparisons are lowercase substring checks, and an empty box matches
        // everything, so clearing it shows everything again.
        html.append("function filterTableCombined(studentSearchText, sessionSearchText) {\n")
        html.append("    var table = document.getElementById('gradesTable');\n")
        html.append("    var tbodyRows = table.getElementsByTagName('tbody')[0].rows;\n")
        html.append("    var headerCells = table.getElementsByTagName('thead')[0].rows[0].cells;\n")
        html.append("    \n    // فیلتر ستون‌ها (جلسات)\n")
        html.append("    for (var j = 1; j < headerCells.length - 1; j++) { // j=1 برای رد کردن ستون نام دانش‌آموز، length-1 برای رد کردن ستون میانگین\n")
        html.append("        var headerText = headerCells[j].textContent.toLowerCase();\n")
        html.append("        var displayStyle = headerText.includes(sessionSearchText) ? \"\" : \"none\";\n")
        html.append("        \n        headerCells[j].style.display = displayStyle;\n")
        html.append("        for (var i = 0; i < tbodyRows.length; i++) {\n")
        html.append("            tbodyRows[i].cells[j].style.display = displayStyle;\n")
        html.append("        }\n    }\n\n")
        html.append("    // فیلتر ردیف‌ها (دانش‌آموزان)\n")
        html.append("    for (var i = 0; i < tbodyRows.length; i++) {\n")
        html.append("        var studentNameCell = tbodyRows[i].getElementsByTagName('td')[0];\n")
        html.append("        var studentName = studentNameCell.textContent.toLowerCase();\n")
        html.append("        \n        if (studentName.includes(studentSearchText)) {\n")
        html.append("            tbodyRows[i].style.display = \"\";\n        } else {\n")
        html.append("            tbodyRows[i].style.display = \"none\";\n        }\n    }\n}")
        html.append("</script></head><body>")
        // Each keystroke in either box reruns both filters together.
        html.append("<div class='filter-container'><input type='text' id='studentSearchInput' placeholder='جستجوی دانش‌آموز...' onkeyup='filterTable()'><input type='text' id='sessionSearchInput' placeholder='جستجوی جلسه...' onkeyup='filterTable()'></div>") // فیلدهای جستجو

        html.append("<table id='gradesTable'>") // اضافه کردن ID به جدول
        html.append("<thead><tr><th>نام و نام خانوادگی (نام پدر)</th>")

        sessions.forEach { session ->
            val sessionTitle = TextUtils.htmlEncode("${session.sessionDescription} (${session.gactor})")
            html.append("<th style='writing-mode: vertical-rl; transform: rotate(180deg); text-align: center;'>$sessionTitle</th>") // چرخش متن هدر
        }
        html.append("<th>میانگین</th></tr></thead>")
        html.append("<tbody>")

        studentsGrades.forEach { (student, grades) ->
            val safeStudent = TextUtils.htmlEncode(student)
            html.append("<tr><td data-student-name=\"$safeStudent\">$safeStudent</td>") // اضافه کردن data-student-name
            sessions.forEach { session ->
                val grade = grades[session.sessionDescription]?.first ?: ""
                html.append("<td>${grade}</td>")
            }
            // Rebuilds the same key format and takes the average from the student's first record
            // in the list.
            val average = gradeInfoList.firstOrNull { "${it.studentName} ${it.studentLastName} (${it.fatherName})" == student }?.average ?: ""
            html.append("<td>${average}</td>")
            html.append("</tr>")
        }

        html.append("</tbody></table></body></html>")
        return html.toString()
    }
}
