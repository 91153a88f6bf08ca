/*
 * Lets a manager filter school classes and pick a teacher for each from a list. Two LiveData
 * observers fill cached class and teacher lists. The class observer rebuilds both dropdowns. Every
 * dropdown pick, checkbox change or teacher update runs applyFilters, which narrows the cached
 * classes and installs a fresh list adapter. A teacher chosen in a row goes through
 * assignTeacherToClass to the ViewModel.
 */
package ir.melvetia.myapplication.ui.manager.teacher

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.Teacher
import ir.melvetia.myapplication.ui.manager.adapter.ClassAssignmentAdapter

class ManagerTeacherSecondFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var spinnerSubjectsFilter: AutoCompleteTextView
    private lateinit var spinnerClassFilter: AutoCompleteTextView
    private lateinit var adapter: ClassAssignmentAdapter
    private lateinit var viewModel: ManagerTeacherViewModel

    /**
     * These hold the latest LiveData values and applyFilters only reads these copies, so the list
     * shows no rows until the classes observer has fired.
     */
    private var allClasses: List<ClassEntity> = emptyList()

    private var allTeachers: List<Teacher> = emptyList()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.teacher_second_assign_teacher_activity,
            container,
            false
        )
    }


        /**
         * The ViewModel is built through a factory so the DAO can be passed in. It is scoped to
         * this fragment, not to the activity.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val dao = AppDatabase.getDatabase(requireContext()).schoolDao()
            val viewModelFactory = ManagerTeacherViewModelFactory(dao)
            viewModel = ViewModelProvider(
                this,
                viewModelFactory
            )[ManagerTeacherViewModel::class.java]

            spinnerClassFilter = view.findViewById(R.id.autoCompleteClass)
            spinnerSubjectsFilter = view.findViewById(R.id.autoCompleteSubject)
            recyclerView = view.findViewById(R.id.recyclerViewClassSubjects)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())



            view.findViewById<CheckBox>(R.id.checkboxOnlyUnassigned)
                ?.setOnCheckedChangeListener { _, _ -> applyFilters() }

            // Teachers may arrive before classes. In that case applyFilters runs on an empty class
            // list, and rows appear once the classes observer fires.
            viewModel.allTeachers.observe(viewLifecycleOwner) { teachers ->
                allTeachers = teachers
                applyFilters()
            }
            viewModel.allClasses.observe(viewLifecycleOwner) { classes ->
                allClasses = classes
                setupFilterSpinner()
            }

        }



        private fun setupFilterSpinner() {
            // Each dropdown starts with an "all" entry followed by distinct values. For example,
            // class names [7A, 7A, 8B] give [all, 7A, 8B]. The second dropdown is filled from
            // gradeName.
            val classList = listOf("همه کلاس\u200Cها") + allClasses.map { it.name }.distinct()
            val subjectList = listOf("همه درس\u200Cها") + allClasses.map { it.gradeName }.distinct()

            val classAdapter =
                ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, classList)
            val subjectAdapter =
                ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, subjectList)

            spinnerClassFilter.setAdapter(classAdapter)
            spinnerSubjectsFilter.setAdapter(subjectAdapter)

            // These are setters, so calling them again on each class update replaces the previous
            // listeners rather than adding more.
            spinnerClassFilter.setOnItemClickListener { _, _, _, _ -> applyFilters() }
            spinnerSubjectsFilter.setOnItemClickListener { _, _, _, _ -> applyFilters() }

            applyFilters() // load default
            Log.d("manager22", classList.toString())
            Log.d("manager22", subjectList.toString())

        }


        /**
         * Reads the dropdown text directly. Empty text (nothing picked yet) and the exact "all"
         * entry both leave that filter off. The three filters combine with AND.
         */
        private fun applyFilters() {
            val selectedClass = spinnerClassFilter.text.toString()
            val selectedSubject = spinnerSubjectsFilter.text.toString()
            val onlyUnassigned =
                view?.findViewById<CheckBox>(R.id.checkboxOnlyUnassigned)?.isChecked ?: false

            var filteredClasses = allClasses

            if (selectedClass != "همه کلاس\u200Cها" && selectedClass.isNotEmpty()) {
                filteredClasses = filteredClasses.filter { it.name == selectedClass }
            }
            if (selectedSubject != "همه درس\u200Cها" && selectedSubject.isNotEmpty()) {
                filteredClasses = filteredClasses.filter { it.gradeName == selectedSubject }
            }
            if (onlyUnassigned) {
                // Both null and 0 count as no teacher, so a class stored with teacherId 0 is
                // listed as unassigned.
                filteredClasses = filteredClasses.filter { it.teacherId == null || it.teacherId == 0 }
            }

            // A new adapter is built on each filter pass and given the full teacher list for every
            // row. Its callback forwards the row's class id and the chosen teacher id.
            adapter = ClassAssignmentAdapter(filteredClasses, allTeachers) { classId, teacherId ->
                assignTeacherToClass(classId, teacherId)
            }
            recyclerView.adapter = adapter
        }

        /**
         * A null selectedTeacherId is forwarded as is. The returned Job is not kept, so the write
         * is not awaited here.
         */
        private fun assignTeacherToClass(classId: Int, selectedTeacherId: Int?) {
            Log.d("selectedItem", "Calling viewModel with classId=$classId, teacherId=$selectedTeacherId")
            viewModel.assignTeacherToClass(classId, selectedTeacherId)
        }




    }
