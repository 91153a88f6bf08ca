/*
 * Supplies the three tab fragments of a ViewPager2 for one class. Tab 0 is always
 * AttendanceFragment. Tabs 1 and 2 use descriptive-grade fragments for primary schools and
 * numeric-grade fragments otherwise. Each fragment receives the class name under "class_name".
 * setInitialData must run before the pager asks for fragments.
 */
package unnamed

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import ir.melvetia.myapplication.ui.teacherPanel.AttendanceFragment
import ir.melvetia.myapplication.ui.teacherPanel.DescriptiveTableFragment
import ir.melvetia.myapplication.ui.teacherPanel.EnterDescriptiveGradesFragment
import ir.melvetia.myapplication.ui.teacherPanel.EnterGradesFragment
import ir.melvetia.myapplication.ui.teacherPanel.TableFragment

class teacherStudentTabsAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    /**
     * Until setInitialData runs, fragments get an empty class name and the secondary set.
     */
    private var className: String = ""
    private var isPrimarySchool: Boolean = false

    /**
     * Each fragment's Bundle holds the class name from the moment it was created. Calling this
     * later does not change fragments that already exist.
     */
    fun setInitialData(className: String, isPrimary: Boolean) {
        this.className = className
        this.isPrimarySchool = isPrimary
        Log.d("TabsAdapter", "Data set: ClassName=$className, IsPrimary=$isPrimary")
    }

    /**
     * Fixed at 3 to match positions 0 to 2 in both builders. Raising it without adding branches
     * makes those builders throw.
     */
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        Log.d("TabsAdapter", "Creating fragment for position $position with class: $className, isPrimary: $isPrimarySchool")

        // Chooses the whole tab set from the flag as it is when each fragment is created.
        return when (isPrimarySchool) {
            true -> createFragmentForPrimary(position)
            false -> createFragmentForSecondary(position)
        }
    }

    /**
     * Primary classes get descriptive-grade entry and table tabs.
     */
    private fun createFragmentForPrimary(position: Int): Fragment {
        return when (position) {
            0 -> AttendanceFragment().apply {
                arguments = Bundle().apply {
                    putString("class_name", className)
                }
            }
            1 -> EnterDescriptiveGradesFragment().apply {
                arguments = Bundle().apply {
                    putString("class_name", className)
                }
            }
            2 -> DescriptiveTableFragment().apply {
                arguments = Bundle().apply {
                    putString("class_name", className)
                }
            }
            else -> throw IllegalArgumentException("Invalid position: $position")
        }
    }

    /**
     * Secondary classes get numeric-grade entry and table tabs.
     */
    private fun createFragmentForSecondary(position: Int): Fragment {
        return when (position) {
            0 -> AttendanceFragment().apply {
                arguments = Bundle().apply {
                    putString("class_name", className)
                }
            }
            1 -> EnterGradesFragment().apply {
                arguments = Bundle().apply {
                    putString("class_name", className)
                }
            }
            2 -> TableFragment().apply {
                arguments = Bundle().apply {
                    putString("class_name", className)
                }
            }
            else -> throw IllegalArgumentException("Invalid position: $position")
        }
    }
}
