/*
 * Lets a manager pick a class and fill a grid of 6 days by 8 periods, where each cell is an
 * AutoCompleteTextView, with that class's lessons. Class and teacher lists come through LiveData
 * from ManagerTeacherViewModel and are cached in fields. Choosing a class clears the grid, gives
 * every cell a dropdown of the lessons found on rows with that class name, and then loads stored
 * schedule rows back into the cells. Picking a lesson in a cell upserts one WeeklyScheduleEntity
 * for that class, day and period. Cells are looked up at runtime by the id name
 * autoCompleteSlot_<day>_<period>, so the layout must declare ids in that form.
 */
package ir.melvetia.myapplication.ui.manager.classes

import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.Teacher
import ir.melvetia.myapplication.data.entity.WeeklyScheduleEntity
import ir.melvetia.myapplication.ui.manager.teacher.ManagerTeacherViewModel
import ir.melvetia.myapplication.ui.manager.teacher.ManagerTeacherViewModelFactory
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.launch

class WeeklyScheduleActivity : AppCompatActivity() {


    /**
     * Assigned only in the class dropdown's item listener; since it is lateinit, reading it before
     * a class is picked throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedClassName: String
    private lateinit var viewModel: ManagerTeacherViewModel
    /**
     * Lazy, so the database is reached only after the activity exists as a context. The loader
     * uses it, while the save path looks the DAO up again itself.
     */
    val dao by lazy { AppDatabase.getDatabase(this).weeklyScheduleDao() }
    /**
     * Several rows may share one name, each with its own gradeName and teacherId; the code treats
     * those rows together as the lessons of one class.
     */
    private var allClasses: List<ClassEntity> = emptyList()
    private var allTeachers: List<Teacher> = emptyList()

    /**
     * Empties all 48 cells so that lessons of a previously chosen class do not linger in cells the
     * new class leaves blank.
     */
    private fun clearScheduleGrid() {
        Log.d("ScheduleDebug", "\u062f\u0631 \u062d\u0627\u0644 \u067e\u0627\u06a9 \u06a9\u0631\u062f\u0646 \u062c\u062f\u0648\u0644 \u0628\u0631\u0646\u0627\u0645\u0647 \u0647\u0641\u062a\u06af\u06cc...")

        // ۱. پیمایش روی روزهای هفته
        for (day in 1..6) {
            // ۲. پیمایش روی زنگ‌های هر روز
            for (period in 1..8) {
                val resourceId = "autoCompleteSlot_${day}_${period}"
                // getIdentifier returns 0 when the layout has no id of that name, so missing cells
                // are skipped rather than failing.
                val viewId = resources.getIdentifier(resourceId, "id", packageName)

                if (viewId != 0) {
                    val autoCompleteTextView = findViewById<AutoCompleteTextView>(viewId)
                    if (autoCompleteTextView != null) {
                        // Passing false sets the text without running the adapter filter, so no
                        // dropdown pops up while clearing.
                        autoCompleteTextView.setText("", false)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weekly_schedule)


        // Its current text is read again later by the cell listeners and the loader, not taken
        // from selectedClassName.
        val autoCompleteTextScheduleclasses = findViewById<AutoCompleteTextView>(R.id.autoCompleteTextViewClass)

        val schoolDao = AppDatabase.getDatabase(this).schoolDao()
        val viewModelFactory = ManagerTeacherViewModelFactory(schoolDao)
        // The factory is needed because the ViewModel is built with schoolDao; the provider hands
        // back the same instance across configuration changes.
        viewModel = ViewModelProvider(this, viewModelFactory).get(ManagerTeacherViewModel::class.java)

        viewModel.allTeachers.observe(this) { teachers ->
            allTeachers = teachers
            Log.d("WeeklySchedule", "\u062a\u0639\u062f\u0627\u062f \u0645\u0639\u0644\u0645\u200c\u0647\u0627: ${teachers.size}")
        }

        // An empty list keeps the earlier allClasses and adapter, so an emptied table does not
        // clear the dropdown.
        viewModel.allClasses.observe(this) { classes ->
            if (classes.isEmpty()) {
                Log.d("WeeklySchedule", "\u0644\u06cc\u0633\u062a \u06a9\u0644\u0627\u0633\u200c\u0647\u0627 \u062e\u0627\u0644\u06cc \u0627\u0633\u062a.")
            } else {
                this.allClasses = classes
                Log.d("WeeklySchedule", "\u062a\u0639\u062f\u0627\u062f \u06a9\u0644\u0627\u0633\u200c\u0647\u0627: ${classes.size}")
                classes.forEach { classItem ->
                    Log.d("WeeklySchedule", "\u06a9\u0644\u0627\u0633: ${classItem.name} | \u062f\u0631\u0633: ${classItem.gradeName}  | \u0645\u0639\u0644\u0645: ${classItem.teacherId}")
                }

                // Rows ("7A","Math"), ("7A","Art") and ("8B","Math") give the dropdown
                // ["7A","8B"].
                val classNames = this.allClasses.map { it.name }.distinct() // برای نمایش در دراپ‌داون
                val adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, classNames)
                autoCompleteTextScheduleclasses.setAdapter(adapter)
            }
        }


        // Opens the full list on a tap, even before anything has been typed.
        autoCompleteTextScheduleclasses.setOnClickListener {
            autoCompleteTextScheduleclasses.showDropDown()
        }

        autoCompleteTextScheduleclasses.setOnItemClickListener { parent, view, position, id ->
            selectedClassName = autoCompleteTextScheduleclasses.text.toString()
            Log.d("ScheduleDebug", "\u06a9\u0644\u0627\u0633 \u0627\u0646\u062a\u062e\u0627\u0628\u200c\u0634\u062f\u0647: $selectedClassName")

            // قبل از هر کاری، چک کنید که لیست کلاس‌ها پر است
            if (allClasses.isEmpty()) {
                Log.e("ScheduleDebug", "\u0644\u06cc\u0633\u062a allClasses \u0647\u0646\u0648\u0632 \u062e\u0627\u0644\u06cc \u0627\u0633\u062a!")
                return@setOnItemClickListener
            }
            clearScheduleGrid() // ۳. پاک کردن جدول

            // Continuing the example, choosing "7A" gives ["Math","Art"] as the lessons offered in
            // every cell.
            val subjectsForThisClass = allClasses
                .filter { it.name == selectedClassName }
                .map { it.gradeName } // فرض: gradeName نام درس است
                .distinct() // لیست درس های انتخاب شده در برنامه هفتگی

            Log.d("ScheduleDebug", "\u062f\u0631\u0648\u0633 \u0645\u0631\u0628\u0648\u0637 \u0628\u0647 \u06a9\u0644\u0627\u0633 \"$selectedClassName\": $subjectsForThisClass")


            // Runs on every class pick and replaces the adapter and listeners on each cell.
            setSubjectsInAllAutoCompletes(subjectsForThisClass)


            // پیدا کردن آبجکت کلاس انتخاب‌شده از allClasses
            val selectedClassItem = allClasses.find { it.name == selectedClassName }

            // find returns the first row with that name, and its id goes to the loader.
            if (selectedClassItem == null) {
                Log.e("ScheduleDebug", "\u0645\u0648\u062c\u0648\u062f\u06cc\u062a \u06a9\u0644\u0627\u0633 \u0628\u0631\u0627\u06cc \u0646\u0627\u0645 '$selectedClassName' \u067e\u06cc\u062f\u0627 \u0646\u0634\u062f!")
                // ❗️ مهم: اگر کلاس پیدا نشود، نباید ادامه دهید!
                return@setOnItemClickListener
            }

            // حالا loadScheduleFromDatabase را با شناسه int صحیح فراخوانی می‌کنیم
            loadScheduleFromDatabase(selectedClassItem.id)

        }


    }

    /**
     * All cells share one adapter. Each listener captures the day and period of its own loop pass,
     * so a pick in cell (3,5) saves day 3, period 5.
     */
    private fun setSubjectsInAllAutoCompletes(subjects: List<String>) {
        val adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, subjects)

        for (day in 1..6) {
            for (period in 1..8) {
                val autoCompleteId = resources.getIdentifier(
                    "autoCompleteSlot_${day}_${period}",
                    "id",
                    packageName
                )
                if (autoCompleteId == 0) continue
                val autoCompleteTextView = findViewById<AutoCompleteTextView>(autoCompleteId)
                autoCompleteTextView?.apply {
                    setAdapter(adapter)
                    // Lets the dropdown grow wider than a narrow cell, so longer lesson names stay
                    // readable.
                    dropDownWidth = ViewGroup.LayoutParams.WRAP_CONTENT
                    setOnClickListener {
                        showDropDown()
                    }

                    // ناظر برای حذف خطای TextInputLayout هنگام انتخاب آیتم
                    setOnItemClickListener { _, _, _, _ ->
                        // فرض بر این است که والد هر AutoCompleteTextView یک TextInputLayout است
                        (this.parent.parent as? TextInputLayout)?.error = null
                    }
                    // The class is resolved again from the picker's text at pick time; if that
                    // text matches no row, nothing is saved.
                    setOnItemClickListener { _, _, position, _ ->
                        val selectedSubject = adapter.getItem(position) ?: return@setOnItemClickListener
                        val selectedClassNameFromUser = this@WeeklyScheduleActivity.findViewById<AutoCompleteTextView>(R.id.autoCompleteTextViewClass).text.toString()
                        val classItem = allClasses.find { it.name == selectedClassNameFromUser }
                        if (classItem != null) {
                            saveScheduleToDatabase(
                                classId = classItem.id,
                                day = day,
                                period = period,
                                subjectName = selectedSubject,
                                selectedClassName = selectedClassNameFromUser
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Queries rows by the picker's class name and the stored school code, then writes each row's
     * gradeName into the cell named by its day_of_week and time_slot.
     */
    private fun loadScheduleFromDatabase(classId: Int) {

        // Runs in lifecycleScope, so the work is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            val classesnme  =  findViewById<AutoCompleteTextView>(R.id.autoCompleteTextViewClass).text.toString()


            // The stored school id is turned into text and then parsed, so a non-numeric value
            // throws NumberFormatException inside the coroutine.
            val schoolId = TokenManager.getSchoolIdsharedPref(applicationContext).toString().toInt()
            val schedules = dao.getSchedulesByGradeNameAndSchoolCode(classesnme,schoolId)

            for (item in schedules) {
                val viewId = resources.getIdentifier(
                    "autoCompleteSlot_${item.day_of_week}_${item.time_slot}",
                    "id",
                    packageName
                )
                val autoCompleteTextView = findViewById<AutoCompleteTextView>(viewId)
                autoCompleteTextView?.setText(item.gradeName, false)
            }
        }

    }
    /**
     * Returns without writing when classId is not in the cached list.
     */
    private fun saveScheduleToDatabase(classId: Int, day: Int, period: Int, subjectName: String, selectedClassName: String) {
        val class_ = allClasses.find { it.id == classId }
        if (class_ == null) return
        Log.d("lkkkkkj", class_.toString())

        lifecycleScope.launch {

            val schedulesdao = AppDatabase.getDatabase(this@WeeklyScheduleActivity).weeklyScheduleDao()


            // Looks up the row already saved for this class, day and period, if any, so it can be
            // overwritten rather than duplicated.
            val ex = schedulesdao.getScheduleItem(classId, day, period)

            // With no row the version becomes 1; an existing version of 3 becomes 4.
            val currentv = (ex?.version ?: 0) + 1
            // An id of 0 marks a new row, and an existing id is reused so the upsert targets that
            // row. The teacher is the one of the chosen lesson's row of the class.
            val schedule = WeeklyScheduleEntity(
                id = ex?.id?: 0, // فقط اگر مقدار قبلی وجود داشت
                class_id = classId,
                day_of_week = day,
                time_slot = period,
                subject_id = null,
                teacher_id = allClasses.find { it.name == selectedClassName && it.gradeName == subjectName }?.teacherId,
                room_number = null,
                gradeName = subjectName,
                createdAt = getCurrentDateTimeString(),
                description = selectedClassName,
                deleted = false,
                schoolCode = TokenManager.getSchoolIdsharedPref(applicationContext).toString().toInt(),
                version = currentv

                )

            // Inserts the row when the id is 0, otherwise updates the row with the reused id.
            schedulesdao.upsertSchedule(schedule)
            // بعد از ذخیره برنامه:
            Log.d("ScheduleSave", "\u0630\u062e\u06cc\u0631\u0647 \u0634\u062f: $schedule")

        }
    }
    /**
     * Formats the current time as year-month-day and 24-hour time. The ENGLISH locale keeps the
     * digits ASCII whatever the device locale is.
     */
    fun getCurrentDateTimeString(): String {
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH)
        return sdf.format(java.util.Date())
    }


}
