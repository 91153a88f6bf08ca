/*
 * Sets up the exams-and-homework screen: a toolbar with an up arrow, and a ViewPager2 whose two
 * pages come from ExamsPagerAdapter and get tab labels from a TabLayoutMediator. The tab label for
 * each position must match the page ExamsPagerAdapter creates at that position.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ir.melvetia.myapplication.R

class ExamsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exams)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "آزمون و تکالیف"


        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)

        // The adapter is set before attach() below, because TabLayoutMediator needs the pager to
        // already have an adapter when it attaches.
        viewPager.adapter = ExamsPagerAdapter(this)

        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> "موارد آتی"
                1 -> "موارد گذشته"
                else -> null
            }
        }.attach()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow is sent to the back dispatcher so it behaves like the back button;
        // returning true marks the event as handled.
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
