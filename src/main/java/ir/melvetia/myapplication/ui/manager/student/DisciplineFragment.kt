/*
 * Shows one student's discipline comments in a list, grouped by comment type. On view creation the
 * fragment reads a national code from its arguments and builds the comment view model over the app
 * database. It then asks the view model to load that student's comments and observes the result.
 * On each emission it groups the comments by type and installs a new adapter. The binding exists
 * only between onCreateView and onDestroyView.
 */
package ir.melvetia.myapplication.ui.manager.student

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.CommentEntity2
import ir.melvetia.myapplication.data.repository.CommentRepository
import ir.melvetia.myapplication.databinding.FragmentDisciplineBinding
import ir.melvetia.myapplication.factory.CommentViewModelFactory
import ir.melvetia.myapplication.ui.manager.adapter.GroupedCommentAdapter
import ir.melvetia.myapplication.viewmodel.CommentViewModel

class DisciplineFragment : Fragment() {

    private var _binding: FragmentDisciplineBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private lateinit var commentsViewModel: CommentViewModel
    private lateinit var repository: CommentRepository


    data class GroupedComment(
        val type: String,
        val comments: List<CommentEntity2>
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDisciplineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty string, and toLong below throws
        // NumberFormatException for an empty or non-numeric code.
        val nationalCode = arguments?.getString("nationalCode") ?: ""
        Log.d("nationalCode", nationalCode)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val commentDao2 = AppDatabase.getDatabase(requireContext()).commentDao()
        repository = CommentRepository(commentDao2)
        val viewModelFactory = CommentViewModelFactory(repository)
        commentsViewModel = ViewModelProvider(this, viewModelFactory).get(CommentViewModel::class.java)

        commentsViewModel.loadCommentsByStudent10(nationalCode.toLong())
        // Using viewLifecycleOwner stops delivery once the view is destroyed, so the callback
        // never reaches the cleared binding.
        commentsViewModel.commentsByStudent10.observe(viewLifecycleOwner) { comments ->
            Log.d("DisciplineFragment", "Received comments: ${comments.size}")
            // groupBy keeps the order in which types first appear, so types A, B, A give two
            // groups: A with 2 comments, then B with 1.
            val groupedComments = comments
                .groupBy { it.type }
                .map { (type, comments) ->
                    GroupedComment(type, comments)
                }
            Log.d("DisciplineFragment", "Grouped into ${groupedComments.size} types")

            // Each emission replaces the list's adapter with a new one.
            val adapter = GroupedCommentAdapter(groupedComments)
            binding.recyclerView.adapter = adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no reference to the destroyed view.
        _binding = null
    }
}
