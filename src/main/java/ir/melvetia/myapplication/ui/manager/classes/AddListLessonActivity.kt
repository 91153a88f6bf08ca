/*
 * An Android screen that lists the lesson rows, stored as ClassEntity records, of one class, adds
 * new ones and soft-deletes them. onCreate reads the class and grade names from the intent, sets
 * up the DAO and the submit button, then calls loadAndDisplayLessons. That method queries the DAO
 * in lifecycleScope and installs a fresh LessonAdapter whose delete callback leads to
 * handleDeleteLesson. Both the add and the delete path end by calling loadAndDisplayLessons again,
 * so the list is rebuilt after each change.
 */
package ir.melvetia.myapplication.ui.manager.classes

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.ClassDao
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.ui.manager.adapter.LessonAdapter
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.utils.getCurrentTimestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddListLessonActivity : AppCompatActivity() {

    private lateinit var dao: ClassDao
    private lateinit var lessonAdapter: LessonAdapter
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_list_lesson)
        val className = intent.getStringExtra("className") ?: "نام کلاس موجود نیست"
        // gradeName must be a numeric string, because the submit handler converts it with toInt
        // for both gradeId and paie.
        val gradeName = intent.getStringExtra("gradeName") ?: "نام پایه موجود نیست"
        val tvInfo: TextView = findViewById(R.id.tv_info)
        val actv: TextView = findViewById(R.id.actv_class_name)
        tvInfo.text = "کلاس: $className"
        recyclerView = findViewById(R.id.rv_lessons)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val db = AppDatabase.getDatabase(this)
        // dao is assigned here, before the first loadAndDisplayLessons call at the end of onCreate
        // needs it.
        dao = db.classDao()
        findViewById<MaterialButton>(R.id.btn_submit).setOnClickListener {
            // Trimming makes whitespace-only input count as empty, which leads to the warning
            // toast instead of an insert.
            val currentClassName = actv.text.toString().trim()
            if (currentClassName.isNotEmpty()) {
                lifecycleScope.launch {
                    val timeStamp = getCurrentTimestamp()
                    val schoolIdSharedPref =
                        TokenManager.getSchoolIdsharedPref(applicationContext)
                    // The intent's className fills name, the same value passed to
                    // getAllClassesOnce, while the typed text goes into gradeName; capacity is
                    // fixed at 30 and a new row starts at version 1, unsynced.
                    val newClass = ClassEntity(
                        schoolId = schoolIdSharedPref.toString().toInt(),
                        name = className,
                        gradeId = gradeName.toInt(),
                        capacity = 30,
                        teacherId = null,
                        paie = gradeName.toInt(),
                        gradeName = currentClassName,
                        deleted = false,
                        created_at = timeStamp,
                        isSynced = false,
                        version = 1
                    )
                    dao.insertClass(newClass)
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@AddListLessonActivity, "درس ثبت شد", Toast.LENGTH_SHORT)
                            .show()
                        actv.text = null
                        // بارگذاری مجدد لیست
                        loadAndDisplayLessons(className)
                    }
                }
            } else {
                Toast.makeText(this, "نام درس را وارد کنید", Toast.LENGTH_SHORT).show()
            }
        }
        // بارگذاری اولیه لیست
        loadAndDisplayLessons(className)
    }

    private fun loadAndDisplayLessons(className: String) {
        lifecycleScope.launch {
            val lessons = dao.getAllClassesOnce(className)
            withContext(Dispatchers.Main) {
                // A new adapter is built on every load rather than updating the old one, and its
                // click callback captures className for the reload after a delete.
                lessonAdapter = LessonAdapter(lessons) { lesson ->
                    handleDeleteLesson(lesson, className)
                }
                recyclerView.adapter = lessonAdapter
            }
        }
    }

    private fun handleDeleteLesson(lessonToDelete: ClassEntity, className: String) {
        lifecycleScope.launch {
            // Soft Delete
            lessonToDelete.deleted = true
            lessonToDelete.isSynced = false
            // version is nullable: a value of 1 becomes 2, while null stays null.
            lessonToDelete.version = lessonToDelete.version?.plus(1)
            lessonToDelete.updatedAt = getCurrentTimestamp()
            dao.updateClass(lessonToDelete)
            // اطلاع به UI و بارگذاری مجدد
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    this@AddListLessonActivity,
                    "'${lessonToDelete.gradeName}' حذف شد",
                    Toast.LENGTH_SHORT
                ).show()
                loadAndDisplayLessons(className)
            }
        }
    }
}
