/*
 * Shows students in four tabs for either the "top" or "attention" category. The view model gets
 * the database's schoolDao, loads the school level, and each value of isElementarySchool rebuilds
 * the pager and rewires the bottom navigation. Picking a menu item rebuilds the pager for that
 * category.
 */
package ir.melvetia.myapplication.ui.manager.log

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.databinding.ActivityTopStudentsBinding
import ir.melvetia.myapplication.viewmodel.TopStudentsViewModel

class TopStudentsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTopStudentsBinding

    /**
     * A custom factory is needed because TopStudentsViewModel takes schoolDao. The unchecked cast
     * assumes only this view model is ever requested.
     */
    private val viewModel: TopStudentsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val schoolDao = AppDatabase.getDatabase(applicationContext).schoolDao()
                @Suppress("UNCHECKED_CAST")
                return TopStudentsViewModel(schoolDao) as T
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTopStudentsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.loadSchoolLevel()
        // Tabs appear only after the first school-level value. Each new value resets to "top" and
        // re-registers the listener so it captures the latest isElementary.
        viewModel.isElementarySchool.observe(this) { isElementary ->
            setupTabs("top", isElementary)
            binding.bottomNavigationView.setOnItemSelectedListener {
                when (it.itemId) {
                    R.id.menu_top_students -> setupTabs("top", isElementary)
                    R.id.menu_attention_needed -> setupTabs("attention", isElementary)
                }
                // Returning true shows the tapped item as selected.
                true
            }
        }
    }

    private fun setupTabs(category: String, isElementary: Boolean) {
        // Any category other than "top" gets the second set of titles.
        val tabTitles = if (category == "top") {
            listOf("معدل بالا", "بیشترین تشویقی", "بیشترین مثبت", "کمترین غیبت")
        } else {
            listOf("معدل پایین", "بیشترین منفی", "بیشترین تذکر", "بیشترین غیبت")
        }

        // A fresh adapter on each call rebuilds every page. Position 0–3 tells the fragment which
        // list to show.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabTitles.size
            override fun createFragment(position: Int): Fragment {
                return StudentListFragment.newInstance(category, position, isElementary)
            }
        }

        // This runs after the adapter is set, because the mediator builds one tab per adapter
        // item.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }
}
