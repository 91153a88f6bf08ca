/*
 * Shows one tab of a ranked student list. newInstance stores the category, the tab position and an
 * elementary flag in the arguments bundle, and onCreate reads them back. onCreateView uses the
 * category and position pair to choose which AttendanceRecordDao query to run. The query runs in
 * lifecycleScope, and its result goes to a new StudentAdapter2 along with the flag and the
 * position. The keys written in newInstance must match the keys read in onCreate.
 */
package ir.melvetia.myapplication.ui.manager.log

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.AttendanceRecordDao
import kotlinx.coroutines.launch
import unnamed.StudentAdapter2

class StudentListFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(category: String, position: Int, isElementary: Boolean): StudentListFragment {
            val fragment = StudentListFragment()
            val args = Bundle()
            args.putString("category", category)
            args.putInt("position", position)
            args.putBoolean("isElementary", isElementary)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * These defaults stay in place when there are no arguments; a null category always falls
     * through to the empty list.
     */
    private var category: String? = null
    private var position: Int = 0
    private var isElementary: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            category = it.getString("category")
            position = it.getInt("position")
            isElementary = it.getBoolean("isElementary")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_student_tab_item, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewStudents)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val attendanceRecordDao: AttendanceRecordDao = AppDatabase.getDatabase(requireContext()).attendanceRecordDao()
        lifecycleScope.launch {
            // Matching on a Pair compares both parts by equality. For example, ("top", 0) runs the
            // elementary average query when isElementary is true and getBestGradeLog otherwise.
            // Only position 0 depends on isElementary. Any other combination, such as ("top", 4),
            // gives an empty list.
            val students = when (Pair(category, position)) {
                Pair("top", 0) -> if (isElementary) attendanceRecordDao.getTopElementaryStudentsByAverage() else attendanceRecordDao.getBestGradeLog()
                Pair("attention", 0) -> if (isElementary) attendanceRecordDao.getAttentionNeededElementaryStudentsByAverage() else attendanceRecordDao.getLowestGradeLog()
                Pair("top", 1) -> attendanceRecordDao.getTopRewardedStudents()
                Pair("top", 2) -> attendanceRecordDao.getTopPositiveStudents()
                Pair("top", 3) -> attendanceRecordDao.getBestPresentLog()
                Pair("attention", 1) -> attendanceRecordDao.getTopNegativeStudents()
                Pair("attention", 2) -> attendanceRecordDao.getTopWarningStudents()
                Pair("attention", 3) -> attendanceRecordDao.getMostAbsentStudents()

                else -> emptyList()
            }
            // The adapter is attached only after the query completes, so the list stays blank
            // until then.
            recyclerView.adapter = StudentAdapter2(students, isElementary, position)
        }
        return view
    }
}
