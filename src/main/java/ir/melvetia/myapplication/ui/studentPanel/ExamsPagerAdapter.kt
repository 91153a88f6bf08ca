/*
 * Supplies the two ViewPager2 pages as ExamsListFragment instances. Position 0 is the upcoming
 * list and position 1 is the past list, matching the tab labels set in ExamsActivity.
 */
package ir.melvetia.myapplication.ui.studentPanel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ExamsPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {

        // Any position other than 0 is given the past list.
        return ExamsListFragment.newInstance(if (position == 0) "upcoming" else "past")
    }
}
