/*
 * Shows one student's grades as an HTML table inside a WebView. The nationalCode argument is
 * passed to the view model's load call. Each list that gradeSessionInfoList emits then rebuilds
 * the whole page, or shows a fixed message when the list is empty. buildHtmlTable groups grades by
 * lesson name and by the month of each converted session date. Each month's column span is the
 * largest number of grades any lesson has in that month. Each grade cell's onclick calls an
 * embedded JavaScript function that shows an alert, and the binding is valid only between
 * onCreateView and onDestroyView.
 */
package ir.melvetia.myapplication.ui.manager.student

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.GradeSessionInfo
import ir.melvetia.myapplication.data.repository.GradeRepository
import ir.melvetia.myapplication.databinding.FragmentGradesBinding
import ir.melvetia.myapplication.factory.GradeInfoViewModelFactory
import ir.melvetia.myapplication.utils.convertDateTimeToPersianDateTime
import ir.melvetia.myapplication.viewmodel.teacherPanel.GradeInfoViewModel

class GradesFragment : Fragment() {

    private var _binding: FragmentGradesBinding? = null
    /**
     * Throws if read outside the view's lifetime; the observers use viewLifecycleOwner so they
     * stop before _binding is cleared.
     */
    private val binding get() = _binding!!
    /**
     * The factory lambda runs lazily on first access to gradeViewModel, which happens in
     * onViewCreated, so requireContext is called while the fragment is attached.
     */
    private val gradeViewModel: GradeInfoViewModel by viewModels {
        GradeInfoViewModelFactory(GradeRepository(AppDatabase.getDatabase(requireContext()).gradeDao()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentGradesBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // JavaScript must be on for the onclick handlers, and a WebChromeClient is needed for
        // alert() to show a dialog at all.
        binding.gradesWebView.settings.javaScriptEnabled = true
        binding.gradesWebView.webViewClient = WebViewClient()
        binding.gradesWebView.webChromeClient = WebChromeClient()

        val studentId = arguments?.getString("nationalCode")
        Log.d("GradesFragment", "studentId received: $studentId")

        // A missing nationalCode argument becomes "null", which matches no grades.
        gradeViewModel.loadGradeSessionInfoByStudentId(studentId.toString())

        // Every emission replaces the page wholesale, so a later list discards the previously
        // rendered table.
        gradeViewModel.gradeSessionInfoList.observe(viewLifecycleOwner) { gradeList ->
            Log.d("GradesFragment", "Loaded gradeSessionInfoList size: ${gradeList.size}")
            if (gradeList.isNotEmpty()) {
                val html = buildHtmlTable(gradeList)
                binding.gradesWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            } else {
                Log.w("GradesFragment", "No grades found for studentId: $studentId")
                binding.gradesWebView.loadDataWithBaseURL(null, "<html><body><p style='text-align:center;'>نمره‌ای برای نمایش وجود ندارد.</p></body></html>", "text/html", "UTF-8", null)
            }
        }

        // Errors are only logged; whatever page is already shown stays as it is.
        gradeViewModel.errorMessage.observe(viewLifecycleOwner) { errorMessage ->
            Log.e("GradesFragment", "Error loading grades: $errorMessage")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun buildHtmlTable(gradeList: List<GradeSessionInfo>): String {
        val monthNames = mapOf(
            1 to "فروردین", 2 to "اردیبهشت", 3 to "خرداد", 4 to "تیر", 5 to "مرداد", 6 to "شهریور",
            7 to "مهر", 8 to "آبان", 9 to "آذر", 10 to "دی", 11 to "بهمن", 12 to "اسفند"
        )

        // The structure is lesson name, then month number, then (value, title) pairs in the order
        // they arrive. mutableMapOf keeps insertion order, so rows follow each lesson's first
        // appearance in gradeList. The sorted set puts month columns in ascending number order.
        val groupedGrades = mutableMapOf<String, MutableMap<Int, MutableList<Pair<Double?, String?>>>>()
        val months = sortedSetOf<Int>()

        for (grade in gradeList) {
            // Entries without a name or date are dropped entirely. So is any entry whose converted
            // date has no numeric second "/" field. For example, a converted string like
            // 1402/07/15 yields month 7.
            val gradeNameStr = grade.grade_name ?: continue
            val sessionStr = grade.session_date ?: continue
            val monthStr = convertDateTimeToPersianDateTime(sessionStr)
                .split("/").getOrNull(1) ?: continue
            val month = monthStr.toIntOrNull() ?: continue
            months.add(month)

            val gradeValue = grade.grade_value
            val sessionTitle = grade.title

            val lessonMap = groupedGrades.getOrPut(gradeNameStr) { mutableMapOf() }
            val monthGrades = lessonMap.getOrPut(month) { mutableListOf() }
            monthGrades.add(Pair(gradeValue, sessionTitle))
        }

        val html = StringBuilder()
        html.append(
            "<html><head>" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
            "<style>" +
            "body { font-family: sans-serif; direction: rtl; padding: 10px; margin: 0; }" +
            "table { border-collapse: collapse; width: 100%; }" +
            "th, td { border: 1px solid #ccc; padding: 6px; text-align: center; font-size: 10px; white-space: nowrap; }" +
            "th { background-color: #f2f2f2; position: sticky; top: 0; z-index: 2; }" +
            "td:first-child, th:first-child { position: sticky; right: 0; background-color: #f9f9f9; z-index: 1; }" +
            "th.month-header { background-color: #e0e0e0; }" +
            "td.grade-cell { cursor: pointer; background-color: #e6f7ff; }" +
            "td.grade-cell:hover { background-color: #cceeff; }" +
            "</style>" +
            "<script>\n" +
            "            function showSessionTitle(gradeValue, sessionTitle) {\n" +
            "                if (gradeValue && gradeValue !== \"-\") {\n" +
            "                    var msg = \"نمره: \" + gradeValue;\n" +
            "                    if (sessionTitle && sessionTitle !== \"null\" && sessionTitle !== \"\") {\n" +
            "                        msg += \"\\nعنوان جلسه: \" + sessionTitle;\n" +
            "                    } else {\n" +
            "                        msg += \"\\nعنوان جلسه: نامشخص\";\n" +
            "                    }\n" +
            "                    alert(msg);\n" +
            "                } else {\n" +
            "                    alert(\"نمره‌ای ثبت نشده.\");\n" +
            "                }\n" +
            "            }\n" +
            "        </script>" +
            "</head><body><table id='gradesTable'><thead><tr><th rowspan='2'>درس</th>"
        )

        val monthColumnCounts = mutableMapOf<Int, Int>()
        for (month in months) {
            // Every month in months has at least one grade in some lesson, so the count is at
            // least 1. For example, if lesson A has 3 grades in month 7 and lesson B has 1, the
            // month spans 3 columns numbered 1 to 3.
            val maxGrades = groupedGrades.values.maxOfOrNull { it[month]?.size ?: 0 } ?: 1
            monthColumnCounts[month] = maxGrades
        }

        for (month in months) {
            // A month number outside 1..12 gets a generic label containing the number instead of a
            // Persian month name.
            val persianMonthName = monthNames[month] ?: "ماه $month"
            html.append("<th class='month-header' colspan='${monthColumnCounts[month] ?: 1}'>$persianMonthName</th>")
        }

        html.append("</tr><tr>")
        for (month in months) {
            val count = monthColumnCounts[month] ?: 1
            for (i in 1..count) {
                html.append("<th>$i</th>")
            }
        }

        html.append("</tr></thead><tbody>")

        for ((lessonName, monthMap) in groupedGrades) {
            // The lesson name is HTML-encoded because it is inserted straight into the markup.
            html.append("<tr><td>${TextUtils.htmlEncode(lessonName)}</td>")
            for (month in months) {
                val grades = monthMap[month] ?: emptyList()
                val count = monthColumnCounts[month] ?: 1
                for ((value, sessionTitle) in grades) {
                    // A null value shows as "-". The script treats "-" as no grade and shows its
                    // no-grade alert instead of the value. String.format uses the default locale,
                    // so the decimal separator can vary by device.
                    val displayValue = value?.let { String.format("%.2f", it) } ?: "-"
                    // Escape for a JS string literal before HTML-encoding it into the onclick attribute
                    val jsTitle = (sessionTitle ?: "").replace("\\", "\\\\").replace("\"", "\\\"")
                        .replace("\n", "\\n").replace("\r", "\\r")
                    // The attribute is single-quoted, and htmlEncode turns quotes into entities.
                    // The browser decodes them back to the escaped JS literal before the handler
                    // runs. An absent title arrives as an empty string, and the script then uses
                    // its fallback label.
                    html.append("<td class='grade-cell' onclick='showSessionTitle(\"$displayValue\", \"${TextUtils.htmlEncode(jsTitle)}\")'>$displayValue</td>")
                }
                // Padding with plain, non-clickable "-" cells keeps every row the same width as
                // the header. In the example above, lesson B's row gets 1 grade cell and 2
                // fillers.
                repeat(count - grades.size) {
                    html.append("<td>-</td>")
                }
            }
            html.append("</tr>")
        }

        html.append("</tbody></table></body></html>")
        return html.toString()
    }
}
