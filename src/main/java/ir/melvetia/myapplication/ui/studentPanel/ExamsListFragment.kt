/*
 * Shows one tab's list of exams in a RecyclerView. The list comes from the activity-scoped
 * ExamsViewModel. newInstance stores the list type in the fragment arguments. On view creation
 * that type picks either the upcoming or the past flow. Each emission from the chosen flow is
 * passed to ExamsAdapter.submitList while the view is at least STARTED.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import kotlinx.coroutines.launch

class ExamsListFragment : Fragment() {

    companion object {
        private const val ARG_TYPE = "list_type"
        /**
         * The type goes into the arguments bundle rather than a field, so the framework restores
         * it when it recreates the fragment.
         */
        fun newInstance(type: String): ExamsListFragment {
            return ExamsListFragment().apply {
                arguments = Bundle().apply { putString(ARG_TYPE, type) }
            }
        }
    }

    /**
     * Scoped to the host activity, so both tab pages share one ExamsViewModel and only differ in
     * which flow they read.
     */
    private val viewModel: ExamsViewModel by activityViewModels()
    lateinit var examsAdapter: ExamsAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_exams_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.examsRecyclerView)
        examsAdapter = ExamsAdapter()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = examsAdapter

        // A missing argument defaults to "upcoming"; any value other than "upcoming" reads
        // pastExams.
        val listType = arguments?.getString(ARG_TYPE) ?: "upcoming"


        // The coroutine is tied to the view lifecycle, not the fragment, so collection ends when
        // the view is destroyed and never feeds an adapter whose RecyclerView is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and begins again on return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                val flow = if (listType == "upcoming") viewModel.upcomingExams else viewModel.pastExams
                flow.collect { exams ->
                    examsAdapter.submitList(exams)
                }
            }
        }
    }
}
