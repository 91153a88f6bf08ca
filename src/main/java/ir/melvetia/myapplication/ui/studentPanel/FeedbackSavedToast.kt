/*
 * Shows a long toast on the study screen confirming the feedback was saved and queued for sending.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.widget.Toast

private fun StudyActivity.showFeedbackSavedToast() {
    Toast.makeText(this, "بازخورد شما ثبت شد و در صف ارسال قرار گرفت.", Toast.LENGTH_LONG).show()
}
