/*
 * Supplies a four-page ViewPager2 for one student, building a new fragment for each page and
 * giving it the student's national code in its arguments under the key "nationalCode". Page 0
 * picks descriptive grades or regular grades based on isElementary. The other pages always show
 * discipline, absences and the profile editor.
 */
package ir.melvetia.myapplication.ui.manager.student

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Must equal the number of branches in createFragment, because positions run from 0 to NUM_TABS
 * minus 1 and any higher position reaches the throwing else branch.
 */
private const val NUM_TABS = 4

class StudentDetailsViewPagerAdapter(
    fa: FragmentActivity,
    private val nationalCode: String,
    private val isElementary: Boolean
) : FragmentStateAdapter(fa) {

    override fun getItemCount(): Int = NUM_TABS

    override fun createFragment(position: Int): Fragment {
        val fragment = when (position) {
            0 -> {
                Log.d("isElementary",isElementary.toString())
                // Only the first tab depends on the school level, and both choices receive the
                // same argument bundle.
                if (isElementary) {
                    DescriptiveGradesFragment()
                } else {
                    GradesFragment()
                }
                    .apply {
                        arguments = Bundle().apply { putString("nationalCode", nationalCode) }
                    }
            }
            1 -> DisciplineFragment()
                .apply {
                    arguments = Bundle().apply { putString("nationalCode", nationalCode) }
                }
            2 -> AbsencesFragment()
                .apply {
                    arguments = Bundle().apply { putString("nationalCode", nationalCode) }
                }
            3 -> EditStudentProfileFragment()
                .apply {
                    arguments = Bundle().apply { putString("nationalCode", nationalCode) }
                }
            else -> throw IllegalStateException("Invalid position: $position")
        }
        return fragment
    }
}
