/*
 * Shows a short toast on the study screen saying the feedback report could not be saved locally.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.widget.Toast

private fun StudyActivity.showFeedbackErrorToast() {
    Toast.makeText(this, "خطا در ثبت محلی گزارش", Toast.LENGTH_SHORT).show()
}
