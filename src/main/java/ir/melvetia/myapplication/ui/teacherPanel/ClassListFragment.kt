/*
 * Shows a teacher's classes grouped by school, building the list views by hand from a map of
 * school id to that school's classes. onViewCreated builds the view model from a database DAO
 * through a repository and a factory, observes the grouped class data, the error message and the
 * loading flag, then asks for a load with the teacher id read from the token. onResume asks for
 * the same load each time the fragment returns. Each emission clears the container and rebuilds a
 * bold school header, followed by one inflated card per class showing its statistics. Each card
 * has a stats toggle, a button that opens assignments, and a tap action that opens the student
 * list with the class identifiers.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.teacherPanel.SchoolClassListRepository
import ir.melvetia.myapplication.ui.teacherPanel.factory.SchoolClassListViewModelFactory
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.viewmodel.teacherPanel.SchoolClassListViewModel

/**
 * فرگمنت برای نمایش لیست کلاس‌های یک معلم.
 */
class ClassListFragment : Fragment() {

    // ==================== متغیرهای کلاس ====================

    private lateinit var schoolClassListViewModel: SchoolClassListViewModel

    /**
     * Resolved once on first read, which needs an attached context. When the token holds no
     * teacher id it falls back to "0", so loads then ask for teacher 0. The value must be a
     * numeric string because both load calls convert it with toInt().
     */
    private val teacherId01: String by lazy {
        TokenManager.getTeacherIdFromToken(requireContext()) ?: "0"
    }

    // ==================== چرخه حیات فرگمنت ====================

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // فقط لایوت را inflate می‌کنیم و چیز دیگری نمی‌کنیم
        return inflater.inflate(R.layout.teacher_class_list_ui_mock, container, false)
    }

    // بارگذاری دوباره داده‌ها هر بار که فرگمنت به حالت resume برمی‌گردد
    override fun onResume() {
        // The lifecycle runs onViewCreated before onResume, so the lateinit view model is already
        // assigned when this load is requested.
        super.onResume()
        schoolClassListViewModel.loadAllClassData(teacherId01.toInt())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This first read of teacherId01 triggers the lazy token lookup.
        Log.e("111111111111", teacherId01)

        // ==================== مقداردهی ViewModel ====================
        val schoolClassListDao = AppDatabase.getDatabase(requireContext()).schoolClassLisoDao01()
        // The repository wraps the DAO, and the factory hands it to the view model.
        // ViewModelProvider scoped to this fragment returns the same instance across configuration
        // changes, so existing data is kept.
        val repository01 = SchoolClassListRepository(schoolClassListDao)
        val factory = SchoolClassListViewModelFactory(repository01)
        schoolClassListViewModel =
            ViewModelProvider(this, factory)[SchoolClassListViewModel::class.java]

        // ==================== مشاهده داده‌ها ====================
        schoolClassListViewModel.classesWithStats.observe(viewLifecycleOwner) { schoolDataMap ->
            Log.d("ClassListFragment", "UI در حال به‌روزرسانی با ${schoolDataMap.size} مدرسه است.")
            // Each emission rebuilds the list from scratch, so clearing first keeps cards from
            // piling up on reloads and resumes. An empty map leaves the container blank.
            view.findViewById<LinearLayout>(R.id.schoolContainer).removeAllViews()
            if (schoolDataMap.isNotEmpty()) {
                for ((schoolId, classesList) in schoolDataMap) {

                    // The school name comes from the first class in the group, because every class
                    // in one entry shares the same school id. An empty list or a missing name
                    // shows the placeholder text.
                    val schoolName = classesList.firstOrNull()?.classInfo?.schoolName
                        ?: "نام مدرسه نامشخص"

                    // The header is built in code rather than inflated. Its padding is in raw
                    // pixels, not dp.
                    val schoolTitleTextView = TextView(requireContext()).apply {
                        text = "مدرسه: $schoolName (ID: $schoolId)"
                        textSize = 18f
                        setTypeface(null, Typeface.BOLD)
                        setPadding(0, 16, 0, 8)
                    }

                    // The header is added before the loop over classes, so each school's cards
                    // appear directly under their own title.
                    view.findViewById<LinearLayout>(R.id.schoolContainer)
                        .addView(schoolTitleTextView)
                    // 2. حلقه داخلی: پیمایش تمام کلاس‌های ثبت شده برای این مدرسه
                    for (classData in classesList) {
                        val className = classData.classInfo
                        val classStats = classData.stats

                        // 2.1. Inflation مستقیم از لایه کارت کلاس
                        val cardView = layoutInflater.inflate(
                            R.layout.teacher_item_class_card,
                            view.findViewById<LinearLayout>(R.id.schoolContainer), // ریشه برای کپی کردن استایل‌ها
                            false
                        )
                                                            // Both lookups are kept per card, so each toggle
                                                            // listener captures only its own stats container and
                                                            // icon.
                                                            val toggleStatsIcon = cardView.findViewById<ImageView>(R.id.toggleStatsIcon)
                                                            val statsContainer = cardView.findViewById<LinearLayout>(R.id.statsContainer)
                        cardView.findViewById<android.widget.ImageView>(R.id.homeworkExamIcon)
                            .setOnClickListener {
                                val intent =Intent(context, AssignmentsActivity::class.java)
                                startActivity(intent)
                            }


                        // This flips the stats section between GONE and VISIBLE, and swaps the
                        // arrow so it points up while the section is open and down while it is
                        // closed.
                        toggleStatsIcon.setOnClickListener {
                            if (statsContainer.visibility == View.VISIBLE) {
                                statsContainer.visibility = View.GONE
                                toggleStatsIcon.setImageResource(R.drawable.ic_arrow_drop_down)
                            } else {
                                statsContainer.visibility = View.VISIBLE
                                toggleStatsIcon.setImageResource(R.drawable.ic_arrow_drop_up)
                            }
                        }
                        // 2.3. پر کردن TextViews با داده‌های کلاس
                        val classNameTextView =
                            cardView.findViewById<android.widget.TextView>(R.id.className)
                        // The card shows the name, then the grade, for example "A : 7".
                        classNameTextView.text =
                            "${className.name} : ${className.gradeName}" // نمایش نام و مقطع کلاس

                        val studentCountTextView =
                            cardView.findViewById<android.widget.TextView>(R.id.studentCount)
                        // classStats may be null, and each field may be null too. In either case
                        // that field shows "N/A" on its own, and the other counts still display.
                        studentCountTextView.text =
                            "${classStats?.studentCount?.toString() ?: "N/A"}"

                        // 2.4. پر کردن TextViews با آمار کلاس
                        val positiveCountTextView =
                            cardView.findViewById<android.widget.TextView>(R.id.positiveCount)
                        // The positive and negative counts follow the same null rule as the
                        // student count.
                        positiveCountTextView.text =
                            "${classStats?.positiveCount?.toString() ?: "N/A"}"

                        val negativeCountTextView =
                            cardView.findViewById<android.widget.TextView>(R.id.negativeCount)
                        negativeCountTextView.text =
                            "${classStats?.negativeCount?.toString() ?: "N/A"}"

                        val absentCountTextView =
                            cardView.findViewById<android.widget.TextView>(R.id.absentCount)
                        // The view id says absent, but it is filled from absenceCount.
                        absentCountTextView.text =
                            "${classStats?.absenceCount?.toString() ?: "N/A"}"

                        val rewardCountTextView =
                            cardView.findViewById<android.widget.TextView>(R.id.rewardCount)
                        // The reward view is filled from encouragementCount.
                        rewardCountTextView.text =
                            "${classStats?.encouragementCount?.toString() ?: "N/A"}"

                        val warningCountTextView =
                            cardView.findViewById<android.widget.TextView>(R.id.warningCount)
                        warningCountTextView.text =
                            "${classStats?.warningCount?.toString() ?: "N/A"}"

                        val averageScoreTextView =
                            cardView.findViewById<android.widget.TextView>(R.id.averageScore)
                        // averageScore is shown with its default toString, with no rounding or
                        // formatting.
                        averageScoreTextView.text =
                            "${classStats?.averageScore?.toString() ?: "N/A"}"

                        val sessionCountTextView =
                            cardView.findViewById<android.widget.TextView>(R.id.sessionCount)
                        // The session count is the last statistic filled before the click handler
                        // is attached.
                        sessionCountTextView.text =
                            "${classStats?.sessionCount?.toString() ?: "N/A"}"

                        // 2.5. تنظیم Click Listener
                        cardView.setOnClickListener {
                            // انتقال به Student_List_Activity
                            val intent = Intent(requireContext(), Student_List_Activity::class.java)
                            // Logs the serverId of the tapped class.
                            Log.e(
                                "ClassListFragment",
                                "Clicked on class with serverId: ${className.serverId}"
                            ) // لاگ برای دیباگ
                            // The class label joins grade, name and server id, for example grade
                            // "7", name "A" and serverId 12 give "7_A_____12".
                            intent.putExtra(
                                "class_name",
                                "${className.gradeName}_${className.name}_____${className.serverId.toString()}",
                            )
                            // The server id and school id are sent as strings, not numbers, so the
                            // receiving activity must read them with getStringExtra.
                            intent.putExtra("server_id", className.serverId.toString())
                            intent.putExtra("school_id", schoolId.toString())
                            // schoolId is captured from the enclosing loop entry, so each card
                            // opens the list for its own school.
                            startActivity(intent)
                        }

                        // 2.6. افزودن کارت کلاس به LinearLayout الحاقی به مدرسه
                        view.findViewById<LinearLayout>(R.id.schoolContainer).addView(cardView)
                    }
                }
            }
        }

        // بررسی خطاها
        schoolClassListViewModel.errorMessage.observe(viewLifecycleOwner) { errorMessage ->
            if (!errorMessage.isNullOrEmpty()) {
                // Errors are only logged, and null or empty messages are ignored, so nothing shows
                // in the UI.
                Log.e("ClassListFragment", "خطا: $errorMessage")
            }
        }

        // مشاهده وضعیت بارگذاری
        schoolClassListViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            Log.d("ClassListFragment", "وضعیت بارگذاری: $isLoading")
        }
        // This is the initial request. onResume also asks for a load, so the data is requested
        // again when the fragment first resumes.
        schoolClassListViewModel.loadAllClassData(teacherId01.toInt())
    }
}
