/*
 * Listens to the study screen's tap-target guide. When the whole sequence finishes, it writes the
 * "study_guide_seen" flag to the given preferences and shows a closing toast. Individual steps are
 * ignored.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.content.SharedPreferences
import android.widget.Toast
import androidx.core.content.edit
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence

private class GuideSequenceListener(
    private val prefs: SharedPreferences,
    private val activity: StudyActivity
) : TapTargetSequence.Listener {
    override fun onSequenceFinish() {
        prefs.edit {
            putBoolean("study_guide_seen", true)
        }
        Toast.makeText(activity, "آموزش تمام شد، موفق باشید!", Toast.LENGTH_SHORT).show()
    }

    override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {
    }

    /**
     * Cancelling does not write the flag, so only a sequence played to its end marks the guide as
     * seen.
     */
    override fun onSequenceCanceled(lastTarget: TapTarget) {
    }
}
