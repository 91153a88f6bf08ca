/*
 * Stops the audio study only while one is running, so calling it when idle does nothing.
 */
package ir.melvetia.myapplication.ui.studentPanel

private fun StudyActivity.stopAudioStudyIfRunning() {
    if (isAudioStudyRunning) {
        stopAudioStudy()
    }
}
