/*
 * Shows the student dashboard as a two-column grid of tiles. Each tile pairs a label and an icon
 * with a click action that opens another screen. onViewCreated binds the RecyclerView and builds
 * the tile list, which is handed to the adapter once. The weekly-schedule tile sends name, family
 * and personnel code, read through TokenManager, as intent extras. The link-card tile reads the
 * stored school id, loads that school from the local Room database off the main thread, and picks
 * the elementary or the general link-card screen from its level.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.ui.studentPanel.adapter.DashboardToolsAdapter
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DashboardToolsFragment : Fragment() {

    /**
     * Assigned in onViewCreated before setupRecyclerView runs, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolsRecyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dashboard_tools, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolsRecyclerView = view.findViewById(R.id.toolsRecyclerView)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // The 2 is the span count, so six tiles fill three rows.
        toolsRecyclerView.layoutManager = GridLayoutManager(requireContext(), 2)

        val menuItems = listOf(
            DashboardMenuItem("برنامه هفتگی", R.drawable.ic_schedule) {
                startActivity(Intent(requireContext(), StudentWeeklyScheduleActivity::class.java)
                    .putExtra("name", TokenManager.getNameFromToken(requireContext()))
                    .putExtra("family", TokenManager.getLastNameFromToken(requireContext()))
                    .putExtra("personnelCode", TokenManager.getTeacherIdFromToken(requireContext())))
            },
            DashboardMenuItem("پیام ها", R.drawable.ic_message2) {
                startActivity(Intent(requireContext(), MessagesActivity::class.java))
            },
            DashboardMenuItem("کارت رابط", R.drawable.ic_card) {
                handleLinkCartClick()
            },
            DashboardMenuItem("انضباطی", R.drawable.ic_warning) {
                startActivity(Intent(requireContext(), DisciplineRecordsActivity::class.java))
            },
            DashboardMenuItem("امتحانات", R.drawable.ic_exam) {
                startActivity(Intent(requireContext(), ExamsActivity::class.java))
            },
            DashboardMenuItem("فلش کارت", R.drawable.flash_card) {
                startActivity(Intent(requireContext(), TreeSelectionActivity::class.java))
            }
        )

        toolsRecyclerView.adapter = DashboardToolsAdapter(menuItems)
    }

    private fun handleLinkCartClick() {
        // The coroutine is tied to the view's lifecycle, so it is cancelled when the view is
        // destroyed and cannot start an activity after that.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val context = requireContext()
                val schoolId = TokenManager.getSchoolIdsharedPref(context)
                // Without a school id nothing is queried; the user gets a toast and the coroutine
                // ends.
                if (schoolId == null) {
                    toast("اطلاعات مدرسه یافت نشد.")
                    return@launch
                }
                // The lookup runs on the IO dispatcher, keeping the main thread free; if the id
                // conversion or the query throws, the catch below handles it.
                val school = withContext(Dispatchers.IO) {
                    AppDatabase.getDatabase(requireContext())
                        .schoolDao().getByServerId(schoolId.toInt())
                }
                // A null school makes this comparison false, so a missing row opens the general
                // StudentLinkCart screen. Only a found school with level 0 opens the elementary
                // one.
                if (school?.level == 0) {
                    startActivity(Intent(requireContext(), ElementaryStudentLinkCartActivity::class.java))
                } else {
                    startActivity(Intent(requireContext(), StudentLinkCart::class.java))
                }
            } catch (e: Exception) {
                // Any exception in the block, including a failing requireContext, is logged under
                // the "LinkCart" tag instead of crashing.
                Log.e("LinkCart", "Error fetching school data", e)
                toast("خطا در دریافت اطلاعات")
            }
        }
    }

    /**
     * requireContext throws if the fragment is detached, so this is only safe while it is
     * attached.
     */
    private fun toast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
