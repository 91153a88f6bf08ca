/*
 * Hosts the latest-activities list for the signed-in teacher. It reads the teacher id from the
 * stored token and builds the view model over the grade, descriptive-grade and comment DAOs. It
 * then feeds the view model's activities LiveData into LatestActivityAdapter. A delete tap opens a
 * confirmation dialog, and confirming passes the item and the teacher id to the view model.
 */
package ir.melvetia.myapplication.ui.teacherPanel.secondTab

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.teacherPanel.LatestActivityRepository
import ir.melvetia.myapplication.factory.teacherPanel.LatestActivityViewModelFactory
import ir.melvetia.myapplication.model.LatestActivityItem
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.viewmodel.teacherPanel.LatestActivityViewModel

class LatestActivityFragment : Fragment() {

    private lateinit var viewModel: LatestActivityViewModel
    private lateinit var activityAdapter: LatestActivityAdapter
    private lateinit var recyclerView: RecyclerView

    /**
     * Stays empty when the token yields no id, and that empty string is still passed to the view
     * model for both loading and deleting.
     */
    private var teacherId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_latest_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // دریافت teacherId از توکن
        teacherId = TokenManager.getTeacherIdFromToken(requireContext()) ?: ""
        Log.d("ActivityDebug", "Fragment: Got teacherId from TokenManager: '$teacherId'")

        // The order matters because observeViewModel reads viewModel and activityAdapter, which
        // are lateinit and throw if read before these two setup calls assign them.
        setupViewModel()
        setupRecyclerView(view)
        observeViewModel()

        // بارگذاری آخرین فعالیت‌ها
        viewModel.loadActivities(teacherId)
    }

    private fun setupViewModel() {
        val db = AppDatabase.getDatabase(requireContext())
        val repository =
            LatestActivityRepository(db.gradeDao(), db.descriptiveGradeDao(), db.commentDao())
        val factory = LatestActivityViewModelFactory(repository)
        // Scoped to this fragment, so the same view model instance is returned again across
        // configuration changes, and the factory is used only when none exists yet.
        viewModel = ViewModelProvider(this, factory).get(LatestActivityViewModel::class.java)
    }

    private fun setupRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.rv_latest_activities)
        activityAdapter = LatestActivityAdapter { item ->
            showDeleteConfirmationDialog(item)
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = activityAdapter
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, even while
        // the fragment itself lives on.
        viewModel.activities.observe(viewLifecycleOwner) { activities ->
            activityAdapter.submitList(activities)
        }
    }

    private fun showDeleteConfirmationDialog(item: LatestActivityItem) {
        AlertDialog.Builder(requireContext())
            .setTitle("تایید حذف")
            .setMessage("آیا از حذف این فعالیت مطمئن هستید؟")
            .setPositiveButton("حذف") { _, _ ->
                viewModel.deleteActivity(item, teacherId)
                // The toast appears as soon as deleteActivity is called, without waiting for any
                // result from it; Cancel has no listener and just closes the dialog.
                Toast.makeText(requireContext(), "آیتم حذف شد.", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("لغو", null)
            .show()
    }
}
