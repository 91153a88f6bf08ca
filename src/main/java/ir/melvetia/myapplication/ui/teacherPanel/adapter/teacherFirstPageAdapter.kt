/*
 * Feeds ViewPager2 three pages: the class list at 0, latest activity at 1 and the student list at
 * 2, each built as a new instance whenever the pager asks for it.
 */
package ir.melvetia.myapplication.ui.teacherPanel.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ir.melvetia.myapplication.ui.teacherPanel.ClassListFragment
import ir.melvetia.myapplication.ui.teacherPanel.TeacherStudentListFragment
import ir.melvetia.myapplication.ui.teacherPanel.secondTab.LatestActivityFragment

class teacherFirstPageAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity){

    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {

        // Any position other than 0 or 1 falls to the student list; getItemCount limits that to
        // position 2.
        return when(position) {
            0 -> ClassListFragment()
            1 -> LatestActivityFragment()
            else -> TeacherStudentListFragment()
        }

    }
}
