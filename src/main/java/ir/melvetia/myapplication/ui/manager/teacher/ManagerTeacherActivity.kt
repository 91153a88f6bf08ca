/*
 * Hosts a ViewPager2 of teacher-management pages and links it to a TabLayout through
 * TabLayoutMediator, so choosing a tab or swiping a page keeps the other in step.
 */
package ir.melvetia.myapplication.ui.manager.teacher

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.ui.manager.adapter.ManagerTeacherPagerAdapter

class ManagerTeacherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manager_teacher)

        val viewPager: ViewPager2 = findViewById(R.id.viewPager)
        val tabLayout: TabLayout = findViewById(R.id.tabLayout)

        val adapter = ManagerTeacherPagerAdapter(this)
        viewPager.adapter = adapter

        // The adapter is set before attach() because the mediator builds one tab per adapter item;
        // positions 0 and 1 get fixed Persian titles and any later position gets blank text.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> "افزودن معلم"
                1 -> "تعیین کلاس"
                else -> ""
            }
        }.attach()
    }
}
