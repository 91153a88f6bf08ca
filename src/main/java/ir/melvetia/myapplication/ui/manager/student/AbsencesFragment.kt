/*
 * Shows one student's absences, found by the "nationalCode" argument. It loads them once in a
 * coroutine tied to the view and puts them into AbsencesAdapter. The empty-state text is shown
 * only when the query returns no rows. The binding exists only between onCreateView and
 * onDestroyView.
 */
package ir.melvetia.myapplication.ui.manager.student

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.databinding.FragmentAbsencesBinding
import ir.melvetia.myapplication.ui.manager.student.adapter.AbsencesAdapter
import kotlinx.coroutines.launch

/** The student's absences (argument "nationalCode"), newest first, or an empty-state text. */
class AbsencesFragment : Fragment() {

    /**
     * Null outside the view's lifetime, and cleared in onDestroyView.
     */
    private var _binding: FragmentAbsencesBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAbsencesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no argument, the query still runs, using an empty code.
        val nationalCode = arguments?.getString("nationalCode") ?: ""
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val dao = AppDatabase.getDatabase(requireContext()).attendanceRecordDao()
        // The coroutine is scoped to the view's lifecycle, so it is cancelled with the view and
        // does not write to a binding that has been cleared.
        viewLifecycleOwner.lifecycleScope.launch {
            // Called inside the coroutine so the database read happens in suspending code and not
            // as a blocking call on the main thread.
            val absences = dao.getAbsencesByStudentId2(nationalCode)
            // A new adapter is set after every load, so the list is never updated in place.
            binding.recyclerView.adapter = AbsencesAdapter(absences)
            // Hidden again when rows exist, so the text and the list do not both show.
            binding.tvEmptyState.visibility = if (absences.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view tree. The fragment instance can outlive its
        // view.
        _binding = null
    }
}
