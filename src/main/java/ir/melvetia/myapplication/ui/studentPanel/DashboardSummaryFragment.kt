/*
 * Shows a dashboard summary of a weighted average score, an absence count and a list of latest
 * records, all keyed by the id read from the saved token. Two ViewModels built over repositories
 * from the app database expose LiveData that the view observes. The view attaches its observers
 * first and then starts the loads. About 700 ms after the view is created, it shows a pending
 * notice stored in "sync_prefs" if there is one. If there is no notice, it shows the one-time
 * guide instead, so a single view creation shows at most one of the two.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.AttendanceRecordRepository
import ir.melvetia.myapplication.data.repository.GradeRepository
import ir.melvetia.myapplication.factory.AttendanceRecordViewModelFactory
import ir.melvetia.myapplication.factory.GradeViewModelFactory
import ir.melvetia.myapplication.ui.studentPanel.adapter.LastRecordAdapter
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.viewmodel.AttendanceRecordViewModel
import ir.melvetia.myapplication.viewmodel.GradeViewModel

/**
 * Both ViewModels are scoped to this fragment, so a view rebuilt from the back stack gets the same
 * instances back.
 */
class DashboardSummaryFragment : Fragment() {
private lateinit var gradeViewModel: GradeViewModel
private lateinit var attendanceViewModel: AttendanceRecordViewModel

override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
): View {
    return inflater.inflate(R.layout.fragment_dashboard_summary, container, false)
}

override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The id is turned into a string because every load call below takes the key in that form.
    val teacherId = TokenManager.getTeacherIdFromToken(requireContext())
    val teacher = teacherId.toString()

    // پیدا کردن Viewها
    // اتصال Viewها
    val textAverage = view.findViewById<TextView>(R.id.textAverageScore)
    val textAbsence = view.findViewById<TextView>(R.id.textAbsenceCount)
    val recyclerLast = view.findViewById<RecyclerView>(R.id.recyclerViewLastItems)

    val db = AppDatabase.getDatabase(requireContext())

    // ViewModelها
    gradeViewModel = ViewModelProvider(
        this,
        GradeViewModelFactory(GradeRepository(db.gradeDao()))
    )[GradeViewModel::class.java]

    attendanceViewModel = ViewModelProvider(
        this,
        AttendanceRecordViewModelFactory(AttendanceRecordRepository(db.attendanceRecordDao()))
    )[AttendanceRecordViewModel::class.java]

    // Observers use viewLifecycleOwner so they are removed when the view is destroyed, not when
    // the fragment is.
    gradeViewModel.weightedAverage.observe(viewLifecycleOwner){avg->

        textAverage.text = "%.2f".format(avg)
    }
    attendanceViewModel.absenceCount.observe(viewLifecycleOwner){
        textAbsence.text = it.toString()
    }


    // The adapter starts empty and gets its rows only through updateData once lastRecordItems
    // emits.
    val adapter = LastRecordAdapter(emptyList())
    recyclerLast.layoutManager = LinearLayoutManager(requireContext())
    recyclerLast.adapter = adapter

    attendanceViewModel.lastRecordItems.observe(viewLifecycleOwner){ items->
        adapter.updateData(items)
    }

    gradeViewModel.loadWeightedAverage(teacher)
    attendanceViewModel.loadAbsenceCount(teacher)
    // The platform agenda drawable id is passed along with the key for the items this call builds.
    attendanceViewModel.loadLastRecordItems(teacher,android.R.drawable.ic_menu_agenda)

    // The delayed run can fire after the fragment is detached, which is why it checks isAdded
    // before touching the dialog or the guide.
    view.postDelayed({
        if (isAdded) {
            // اول چک می‌کنیم که پیام سرور هست یا نه،
            // اگر نبود، راهنما را نمایش بده
            if (!checkAndShowServerMessages()) {
                showDashboardGuide()
            }
        }
    }, 700)


}

    /**
     * Returns true only when it opened a dialog, which tells the caller to skip the guide this
     * time.
     */
    private fun checkAndShowServerMessages(): Boolean {
        val ctx = context ?: return false
        val prefs = ctx.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)
        // Both ids default to -1, so without any synced notice currentId stays -1 and nothing is
        // shown.
        val currentId = prefs.getInt("last_id", -1)
        val lastShownId = prefs.getInt("last_shown_dialog_id", -1)

        // Example: if last_id is 7 and last_shown_dialog_id is 5, the dialog shows. Once the user
        // acknowledges it, 7 is stored and later calls return false. If the user dismisses a
        // non-critical dialog with back or an outside tap, nothing is stored and the notice shows
        // again next time.
        if (currentId > lastShownId && currentId != -1) {
            val title = prefs.getString("last_title", "اعلان جدید") ?: ""
            val content = prefs.getString("last_content", "") ?: ""
            val isCritical = prefs.getBoolean("last_is_critical", false)
            val url = prefs.getString("last_url", "")

            showInAppDialog(currentId, title, content, isCritical, url)
            return true
        }
        return false
    }

    private fun setupViewModels() {
        val db = AppDatabase.getDatabase(requireContext())

        val gradeRepo = GradeRepository(db.gradeDao())
        gradeViewModel = ViewModelProvider(
            this,
            GradeViewModelFactory(gradeRepo)
        )[GradeViewModel::class.java]

        val attendanceRepo = AttendanceRecordRepository(db.attendanceRecordDao())
        attendanceViewModel = ViewModelProvider(
            this,
            AttendanceRecordViewModelFactory(attendanceRepo)
        )[AttendanceRecordViewModel::class.java]
    }
/* نمایش اعلان جدید دریافت‌شده از سرور */
    private fun showInAppDialog(syncId: Int, title: String, content: String, isCritical: Boolean, url: String?) {
        // This requires an attached activity. Without one it returns quietly, even though the
        // caller has already reported that a dialog was shown.
        val ctx = activity ?: return
        val builder = AlertDialog.Builder(ctx)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton("متوجه شدم") { _, _ ->
                ctx.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)
                    .edit().putInt("last_shown_dialog_id", syncId).apply()
            }

        // The link button is added only when a URL was stored.
        if (!url.isNullOrEmpty()) {
            builder.setNeutralButton("مشاهده جزئیات") { _, _ ->
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    // The notice is marked as seen only after startActivity succeeds. If no app
                    // can open the link, only the toast appears and the notice stays pending.
                    ctx.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)
                        .edit().putInt("last_shown_dialog_id", syncId).apply()
                } catch (e: Exception) { Toast.makeText(ctx, "خطا در باز کردن لینک", Toast.LENGTH_SHORT).show() }
            }
        }
        // A critical notice cannot be dismissed with back or an outside tap, so the user must
        // press one of its buttons.
        if (isCritical) {
            builder.setCancelable(false)
            builder.setIcon(android.R.drawable.ic_dialog_alert)
        }
        builder.show()
    }

    /**
     * Walks the user through the three summary areas once, and records completion in "app_guides".
     */
    private fun showDashboardGuide() {

        if (!isAdded || context == null) return  // جلوگیری از خطا

        val prefs = requireContext().getSharedPreferences("app_guides", Context.MODE_PRIVATE)

        // After the flag is set, the guide never runs again for this install unless the
        // preferences are cleared.
        if (prefs.getBoolean("dashboard_guide_seen", false)) return

        // If any of the three target views is missing from the current layout, the whole guide is
        // skipped without error.
        val view1=view?.findViewById<View>(R.id.textAverageScore)?:return
        val view2=view?.findViewById<View>(R.id.textAbsenceCount)?:return
        val view3=view?.findViewById<View>(R.id.lastItems)?: return

        // Targets are shown in the order listed, and each one is non-cancelable, so the user has
        // to tap through all three.
        TapTargetSequence(requireActivity())
            .targets(
                TapTarget.forView(
                    view1,
                    "معدل نمرات",
                    "در این قسمت می‌توانید معدل کل نمرات خود را مشاهده کنید"
                )
                    .outerCircleColor(android.R.color.holo_blue_dark)
                    .targetCircleColor(android.R.color.white)
                    .transparentTarget(true)
                    .cancelable(false),


                TapTarget.forView(// تمرکز روی ستون دو
                    view2,
                    "تعداد غیبت‌ها",
                    "تعداد کل جلسات غیبت (هر روز چند جلسه) شما در اینجا نمایش داده می‌شود"
                )
                    .outerCircleColor(android.R.color.holo_red_dark)
                    .targetCircleColor(android.R.color.white)
                    .transparentTarget(true)
                    .cancelable(false),

                TapTarget.forView(// تمرکز روی ستون سه
                    view3,
                    "آخرین موارد",
                    "همه موارد کسب شده شامل نمره تشویقی غیبت بر اساس آخرین تاریخ ثبت شده در اینجا نشان داده می شود."
                )
                    .outerCircleColor(android.R.color.holo_red_dark)
                    .targetCircleColor(android.R.color.white)
                    .transparentTarget(true)
                    .cancelable(false)
            )
            .listener(object : TapTargetSequence.Listener {
                override fun onSequenceFinish() {
                    if (isAdded) {
                        // The seen flag is written only when the sequence finishes with the
                        // fragment still attached. If the fragment has been detached by then, the
                        // guide will run again on the next visit.
                        prefs.edit().putBoolean("dashboard_guide_seen", true).apply()
                    }
                }
                override fun onSequenceStep(
                    lastTarget: TapTarget,
                    targetClicked: Boolean
                ) {
                }

                // Cancelling records nothing, so a cancelled guide comes back on a later visit.
                override fun onSequenceCanceled(lastTarget: TapTarget) {
                }
            })
            .start()
    }
}
