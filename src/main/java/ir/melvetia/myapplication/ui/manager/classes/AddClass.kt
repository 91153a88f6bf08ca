/*
 * Lets the user pick a grade from a 12-entry dropdown and type a class name, then saves one
 * ClassEntity row for each lesson of that grade through the view model. At the same time it
 * collects the view model's class list into a RecyclerView of cards. Tapping a card opens
 * AddListLessonActivity with that class's name and grade number. The view model is built from the
 * database's class DAO, wrapped in a ClassRepository and a ClassViewModelFactory.
 */
package ir.melvetia.myapplication.ui.manager.classes

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.ClassRepository
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.ui.manager.student.adapter.ClassAdapterCardView
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.utils.collectOnLaunch
import ir.melvetia.myapplication.utils.safeStringToInt
import ir.melvetia.myapplication.viewmodel.ClassViewModel
import ir.melvetia.myapplication.viewmodel.ClassViewModelFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class AddClass : AppCompatActivity() {

    /**
     * Created lazily on first access, which happens in onCreate after setContentView, so the
     * activity context is ready for getDatabase.
     */
    private val viewModel: ClassViewModel by viewModels {
        val db = AppDatabase.getDatabase(this)
        val repository = ClassRepository(db.classDao())
        ClassViewModelFactory(repository)
    }

    private lateinit var tilGradeSpinner: TextInputLayout
    private lateinit var actvGradeSpinner: AutoCompleteTextView
    /**
     * Unlike its neighbours this field is not private; reading it before onCreate assigns it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var etClassName: TextInputEditText
    private lateinit var btnAddClass: MaterialButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grade_input)

        tilGradeSpinner = findViewById(R.id.til_grade_spinner)
        actvGradeSpinner = findViewById(R.id.actv_grade_spinner)
        etClassName = findViewById(R.id.et_class_name)
        btnAddClass = findViewById(R.id.btn_add_class)

        // The order is load-bearing: an entry's position plus one becomes the grade number that
        // getLessonsForGrade switches on, e.g. the third entry yields 3.
        val grades = listOf(
            "پایه اول", "پایه دوم", "پایه سوم", "پایه چهارم",
            "پایه پنجم", "پایه ششم", "پایه هفتم", "پایه هشتم",
            "پایه نهم", "پایه دهم", "پایه یازدهم", "پایه دوازدهم"
        )

        val adapter = ArrayAdapter(this, R.layout.dropdown_item, grades)
        actvGradeSpinner.setAdapter(adapter)

        val classRecyclerView : RecyclerView = findViewById(R.id.rv_class_list)

        classRecyclerView.layoutManager = LinearLayoutManager(this)

        // Each emission replaces the adapter with a new ClassAdapterCardView over the whole list
        // rather than updating the existing one.
        viewModel.classes.collectOnLaunch (this@AddClass){
            classes ->
            classRecyclerView.adapter = ClassAdapterCardView(classes){
                classEntity ->
                val intent = Intent(this,AddListLessonActivity::class.java)
                intent.putExtra("className", classEntity.name)
                // paie is sent as a String extra, so the receiving activity must read it as a
                // string, not an int.
                intent.putExtra("gradeName", classEntity.paie.toString())
                startActivity(intent)
            }
        }

        btnAddClass.setOnClickListener {
            val gradeName = actvGradeSpinner.text.toString()
            // 1-based grade number; 0 when no grade is selected
            val gradeId = grades.indexOf(gradeName) + 1
            val className = etClassName.text.toString().trim()

            // Runs before validation; for gradeId 0 it returns an empty list, but the checks below
            // return before the list is used.
            val lessonsList = getLessonsForGrade(gradeId)

            if (className.isEmpty()) {
                Toast.makeText(this, "نام کلاس را وارد کنید", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (gradeId == 0) {
                Toast.makeText(this, "پایه را انتخاب کنید", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val schoolIdSharedPref = TokenManager.getSchoolIdsharedPref(this)

            lifecycleScope.launch {
                try {
                    // One timestamp is shared by every row saved in this click; its digits follow
                    // the device's default locale.
                    val createdAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
                    // Saves one row per lesson, all with the same class name; e.g. grade 7 yields
                    // 14 rows whose gradeName fields hold the lesson names.
                    for (lessonName in lessonsList) {
                        // schoolId falls back to 0 when the stored value cannot be parsed;
                        // capacity is fixed at 30, and gradeId and paie both hold the grade
                        // number.
                        val addClass = ClassEntity(
                            schoolId = safeStringToInt(schoolIdSharedPref) ?: 0,
                            name = className,
                            paie = gradeId,
                            capacity = 30,
                            teacherId = null,
                            gradeId = gradeId,
                            gradeName = lessonName,
                            created_at = createdAt
                        )
                        // If a call throws, the loop stops there: rows saved earlier stay saved
                        // and the remaining lessons are skipped.
                        viewModel.addClass(addClass)
                    }
                    Toast.makeText(this@AddClass, "کلاس‌ها اضافه شدند", Toast.LENGTH_SHORT).show()
                    // Only the name is cleared; the grade selection stays, so the same grade can
                    // be reused for the next class.
                    etClassName.text?.clear()
                } catch (e: Exception) {
                    Log.e("AddClass", "Error: ${e.localizedMessage}", e)
                    Toast.makeText(this@AddClass, "خطا در ثبت کلاس‌ها", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Maps grade numbers 1 to 12 to lesson names, and any other number to an empty list; the click
     * handler only gets here with 1 to 12.
     */
    private fun getLessonsForGrade(gradeId: Int): List<String> {
        return when (gradeId) {
            1 -> listOf("فارسی")
            2 -> listOf("فارسی","عربی")
            3 -> listOf("فارسی","درس 2")
            4 -> listOf("فارسی","درس 4")
            5 -> listOf("فارسی","درس 5")
            6 -> listOf("فارسی","درس 6")
            // Grades 7 to 9 each list 14 lessons; grade 9's list differs from grade 8's in a
            // single entry.
            7 -> listOf("قرآن", "فارسی", "املا", "ریاضی", "اجتماعی", "عربی", "انگلیسی","تفکر" , "معارف اسلامی", "نگارش" , "علوم" , "هنر", "کار و فناوری" ,"تربیت بدنی")
            8 -> listOf("قرآن", "فارسی", "املا", "ریاضی", "اجتماعی", "عربی", "انگلیسی", "تفکر" , "معارف اسلامی", "نگارش" , "علوم" , "هنر", "کار و فناوری" ,"تربیت بدنی")
            9 -> listOf("قرآن", "فارسی", "املا", "ریاضی", "اجتماعی", "عربی", "انگلیسی", "آمادگی دفاعی" , "معارف اسلامی", "نگارش" , "علوم" , "هنر", "کار و فناوری" ,"تربیت بدنی")
            10 -> listOf("فارسی","درس 10")
            11 -> listOf("فارسی","درس 11")
            12 -> listOf("فارسی","درس 12")

            else -> listOf()
        }
    }
}
