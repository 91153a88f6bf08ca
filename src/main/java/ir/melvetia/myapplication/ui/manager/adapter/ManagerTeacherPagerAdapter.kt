/*
 * Feeds the two pages of a ViewPager2 on the teacher screen. ViewPager2 asks for a new fragment
 * for a page when it needs one.
 */
package ir.melvetia.myapplication.ui.manager.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ir.melvetia.myapplication.ui.manager.teacher.ManagerTeacherFirstFragment
import ir.melvetia.myapplication.ui.manager.teacher.ManagerTeacherSecondFragment

/** Tab 0 adds teachers, tab 1 assigns them to the lessons of the classes. */
class ManagerTeacherPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    /**
     * Must agree with createFragment. Position 0 gives the first fragment, and every other
     * position gives the second.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment =
        if (position == 0) ManagerTeacherFirstFragment() else ManagerTeacherSecondFragment()
}
