/*
 * Fills an elementary student's dashboard summary with a weighted average score, an absence count
 * and a list of latest activities, then may show a one-time in-app notice. onViewCreated gets an
 * id from TokenManager and passes it to three setup methods. Each setup method binds a view to a
 * LiveData and then asks its view model to load. The grade and attendance view models are created
 * per fragment through factories over DAOs from AppDatabase, while MainViewModel is shared with
 * the host activity. The notice check compares two integer ids in the "sync_prefs" preferences and
 * stores the shown id when the user presses a dialog button.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.AttendanceRecordRepository
import ir.melvetia.myapplication.data.repository.GradeRepository
import ir.melvetia.myapplication.factory.AttendanceRecordViewModelFactory
import ir.melvetia.myapplication.factory.GradeViewModelFactory
import ir.melvetia.myapplication.ui.studentPanel.adapter.ActivitiesAdapter
import ir.melvetia.myapplication.ui.teacherPanel.MainViewModel
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.viewmodel.AttendanceRecordViewModel
import ir.melvetia.myapplication.viewmodel.GradeViewModel

class DashboardSummaryFragmentElementary : Fragment() {

    private val TAG = "DashboardSummaryDebug"
    /**
     * Scoped to the host activity, so this is the same instance its other fragments get, and
     * latestActivities may already hold a value when observed.
     */
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Set only in setupLatestActivities, so it stays uninitialized when onViewCreated returns
     * early on a null id.
     */
    private lateinit var activitiesAdapter: ActivitiesAdapter
    private var gradeViewModel: GradeViewModel? = null
    private var attendanceViewModel: AttendanceRecordViewModel? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d(TAG, "onCreateView: Fragment view is being created.")
        return inflater.inflate(R.layout.fragment_dashboard_summary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated: Fragment view has been created.")

        // This id is the key for all three loads; if it is null, the views keep their layout
        // defaults and the notice check is skipped too.
        val studentId = TokenManager.getTeacherIdFromToken(requireContext())
        Log.d(TAG, "-> Step 1: Retrieved studentId from TokenManager: '$studentId'")

        if (studentId == null) {
            Log.e(TAG, "-> ERROR: studentId is null. Halting setup.")
            return
        }

        setupAverageScore(view, studentId)
        setupAbsenceCount(view, studentId)
        setupLatestActivities(view, studentId)
        checkAndShowServerMessages()

    }


    private fun checkAndShowServerMessages() {
        // Returns silently when the fragment is no longer attached.
        val context = context ?: return
        val sharedPrefs = context.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)

        // ۱. استخراج آخرین اطلاعات نمایش داده شده
        val lastShownId = sharedPrefs.getInt("last_shown_dialog_id", -1)
        // ۲. استخراج اطلاعات جدید دریافت شده از سرور
        val lastReceivedId = sharedPrefs.getInt("last_id", -1)

        Log.d(TAG, "Checking messages: lastReceivedId=$lastReceivedId, lastShownId=$lastShownId")

        // 3. چک کنیم که آیا پیام جدیدی (با شناسه بزرگتر) وجود دارد و آیا قبلاً دیده نشده؟
        if (lastReceivedId > lastShownId && lastReceivedId != -1) {
            // For example, last_id 5 and last_shown_dialog_id 3 shows notice 5. Once a button
            // stores 5, the next check finds 5 > 5 false and stays quiet. With both keys at their
            // -1 defaults, nothing is shown.
            val title = sharedPrefs.getString("last_title", "اعلان جدید") ?: ""
            val content = sharedPrefs.getString("last_content", "") ?: ""
            val isCritical = sharedPrefs.getBoolean("last_is_critical", false)
            val actionUrl = sharedPrefs.getString("last_url", "")

            showInAppDialog(lastReceivedId, title, content, isCritical, actionUrl)
        }
    }

    /**
     * متد نمایش مودال
     */
    private fun showInAppDialog(id: Int, title: String, content: String, isCritical: Boolean, url: String?) {
        // The dialog is built on the activity; if the fragment is detached, nothing is shown.
        val context = activity ?: return

        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton("متوجه شدم") { _, _ ->
                // بعد از زدن دکمه، شناسه را برای تایید دیده شدن ذخیره می‌کنیم
                context.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putInt("last_shown_dialog_id", id)
                    .apply()
                // Only the button handlers store the id. Closing a non-critical dialog with back
                // or an outside tap leaves it unrecorded, so it shows again the next time this
                // view is created.
                Log.d(TAG, "Dialog dismissed for ID: $id")
            }

        // اگر لینک وجود داشت دکمه خنثی را اضافه کن
        if (!url.isNullOrEmpty()) {
            builder.setNeutralButton("مشاهده جزئیات") { _, _ ->
                try {
                    // If no app can handle the URI, startActivity throws and the catch below runs.
                    // The id is then not stored, because putInt comes after startActivity.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    // ذخیره شناسه در اینجا هم
                    context.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)
                        .edit().putInt("last_shown_dialog_id", id).apply()
                } catch (e: Exception) {
                    Log.e(TAG, "Error opening actionUrl: ${e.message}")
                }
            }
        }

        // اگر اعلان بحرانی است قابلیت لغو را بگیر
        if (isCritical) {
            // A critical notice can only be closed through one of its buttons.
            builder.setCancelable(false)
            builder.setIcon(android.R.drawable.ic_dialog_alert) // آیکون هشدار سیستمی
        }

        builder.show()
    }

    private fun setupLatestActivities(view: View, studentId: String) {
        Log.d(TAG, "-> Step 2: setupLatestActivities called for studentId: '$studentId'")
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewLastItems)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Starts with an empty list so the RecyclerView has an adapter before any data arrives.
        activitiesAdapter = ActivitiesAdapter(emptyList())
        recyclerView.adapter = activitiesAdapter

        // Tied to viewLifecycleOwner, so the observer is removed with the view and not stacked
        // when the view is recreated. Null emissions are ignored and the current list stays.
        mainViewModel.latestActivities.observe(viewLifecycleOwner, Observer { activities ->
            if (activities != null) {
                activitiesAdapter.updateData(activities)
            }
        })

        // Called after the observer is registered, so the value this load produces reaches the
        // adapter.
        mainViewModel.loadLatestActivities(studentId)
    }

    private fun setupAbsenceCount(view: View, studentId: String) {
        val textAbsence = view.findViewById<TextView>(R.id.textAbsenceCount)
        // Scoped to this fragment: the factory builds the view model only on first request, and
        // later requests from the same fragment return that instance.
        val viewModel = ViewModelProvider(
            this,
            AttendanceRecordViewModelFactory(AttendanceRecordRepository(AppDatabase.getDatabase(requireContext()).attendanceRecordDao()))
        )[AttendanceRecordViewModel::class.java]
        attendanceViewModel = viewModel
        viewModel.absenceCount.observe(viewLifecycleOwner) {
            textAbsence.text = it.toString()
        }
        viewModel.loadAbsenceCount(studentId)
    }

    private fun setupAverageScore(view: View, studentId: String) {
        val textAverage = view.findViewById<TextView>(R.id.textAverageScore)
        val viewModel = ViewModelProvider(
            this,
            GradeViewModelFactory(GradeRepository(AppDatabase.getDatabase(requireContext()).gradeDao()))
        )[GradeViewModel::class.java]
        gradeViewModel = viewModel
        viewModel.weightedAverage.observe(viewLifecycleOwner) { avg ->
            textAverage.text = "%.2f".format(avg)
        }
        viewModel.loadWeightedAverage(studentId)
    }

}
