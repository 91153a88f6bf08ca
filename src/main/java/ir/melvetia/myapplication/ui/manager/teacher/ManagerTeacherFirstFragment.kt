/*
 * Shows a manager the stored teachers and lets them add one through a form that can be shown or
 * hidden. The list comes from LiveData on TeacherViewModel, and a new adapter is built from each
 * emitted list. Adding a teacher writes three records in order: the teacher, a teacher-school link
 * for the school id read from TokenManager, then a Users record. All three share the personnel
 * code as their key. Each of the three view models is built by a factory from a repository over a
 * DAO taken from AppDatabase. View binding is only usable between onCreateView and onDestroyView.
 */
package ir.melvetia.myapplication.ui.manager.teacher

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.data.entity.TeacherSchoolEntity
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.data.repository.TeacherRepository
import ir.melvetia.myapplication.data.repository.TeacherSchoolRepository
import ir.melvetia.myapplication.data.repository.UsersRepository
import ir.melvetia.myapplication.databinding.FragmentManagerTeacherFirstBinding
import ir.melvetia.myapplication.factory.TeacherSchoolViewModelFactory
import ir.melvetia.myapplication.ui.manager.adapter.TeacherAdapter
import ir.melvetia.myapplication.ui.manager.teacher.ViewModelProvider.UsersViewModelFactory
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.viewmodel.TeacherSchoolViewModel
import kotlinx.coroutines.launch

class ManagerTeacherFirstFragment : Fragment() {

    /**
     * Holds the binding only while the view exists; it is set in onCreateView and cleared in
     * onDestroyView.
     */
    private var _binding: FragmentManagerTeacherFirstBinding? = null
    private lateinit var adapter: TeacherAdapter
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * The factory lambda runs on the first access to the view model, which happens in
     * onViewCreated. The fragment is attached by then, so requireContext() has a context to
     * return.
     */
    private val viewModel: TeacherViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val dao = AppDatabase.getDatabase(requireContext()).teacherDao()
                val repository = TeacherRepository(dao)
                @Suppress("UNCHECKED_CAST")
                return TeacherViewModel(repository) as T
            }
        }
    }

    private val usersViewModel: UsersViewModel by viewModels {
        UsersViewModelFactory(
            UsersRepository(
                AppDatabase.getDatabase(requireContext()).usersDao()
            )
        )
    }

    private val teacherSchollViewModel: TeacherSchoolViewModel by viewModels {
        TeacherSchoolViewModelFactory(
            TeacherSchoolRepository(
                AppDatabase.getDatabase(requireContext()).teacherSchoolDao()
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentManagerTeacherFirstBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setupListeners()
        binding.btnToggleForm.setOnClickListener {
            // The form's visibility is read before it is flipped. A form that was visible gets
            // hidden, and the button label then switches to its other text.
            val isVisible = binding.formContainer.isVisible
            binding.formContainer.visibility = if (isVisible) View.GONE else View.VISIBLE
            binding.btnToggleForm.text =
                if (isVisible) "افزودن معلم جدید" else "بستن فرم افزودن"
        }
        // Observing with viewLifecycleOwner ties the subscription to the view's lifecycle, so no
        // update reaches a binding that has been nulled.
        viewModel.allTeachers.observe(viewLifecycleOwner) { teachers ->
            adapter = TeacherAdapter(teachers)
            binding.rvTeachersList.adapter = adapter
        }



    }

    private fun setupRecyclerView() {
        binding.rvTeachersList.layoutManager = LinearLayoutManager(requireContext())

    }

    private fun setupListeners() {
        binding.btnAddTeacher.setOnClickListener {
            // If editText is null, `text` is null, and Kotlin's nullable toString() yields the
            // string "null" instead of throwing.
            val name = binding.tilTeacherName.editText?.text.toString()
            val family = binding.tilTeacherFamily.editText?.text.toString()
            val specialty = binding.tilTeacherSpecialty.editText?.text.toString()
            val code = binding.tilPersonnelCode.editText?.text.toString()
            val mobile = binding.tilTeacherMobile.editText?.text.toString()

            // lifecycleScope follows the fragment's lifecycle, not the view's. Both inserts and
            // their toasts run inside this one coroutine.
            lifecycleScope.launch {
                try {
                    viewModel.insertTeacher(name, family, specialty, mobile, code)
                    // Runs after the teacher insert. A school id that does not parse as an Int
                    // throws NumberFormatException here, and the catch below turns it into the
                    // error toast.
                    val schoolId = TokenManager.getSchoolIdsharedPref(requireContext()).toString().toInt()
                    val teacherSchool = TeacherSchoolEntity(
                        createdAt = SessionEntity.getCurrentDateTimeString(),
                        updatedAt = SessionEntity.getCurrentDateTimeString(),
                        teacherId = code,
                        schoolId = schoolId
                    )
                    teacherSchollViewModel.addTeacherSchool(teacherSchool)
                    Toast.makeText(requireContext(), "معلم ثبت شد", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    Log.e("InsertTeacher", "Error: ${e.localizedMessage}", e)
                    Toast.makeText(requireContext(), "خطا در ثبت معلم", Toast.LENGTH_SHORT).show()
                    return@launch
                }

                // This Users record is built and inserted only when the teacher and school link steps
                // above did not throw. The username is the family name.
                val users = Users(
                    personalId = code,
                    firstName = name,
                    lastName = family,
                    username = family,
                    roleId = 4,
                    createdAt = SessionEntity.getCurrentDateTimeString(),
                    updatedAt = SessionEntity.getCurrentDateTimeString()
                )
                // This try is separate from the first one, so a failure here shows the error toast
                // but leaves the teacher and link writes in place.
                try {
                    usersViewModel.insertUser(users)
                    Toast.makeText(
                        requireContext(),
                        "معلم با موفقیت اضافه شد",
                        Toast.LENGTH_SHORT
                    ).show()


                } catch (e: Exception) {
                    Log.e("InsertTeacher", "Error: ${e.localizedMessage}", e)
                    Toast.makeText(requireContext(), "خطا در ثبت معلم", Toast.LENGTH_SHORT).show()
                }
            }

        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy held by the binding. Without this, the fragment would keep
        // destroyed views alive while it sits on the back stack.
        _binding = null
    }

}
