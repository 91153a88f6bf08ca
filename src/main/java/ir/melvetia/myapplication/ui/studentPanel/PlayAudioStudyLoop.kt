/*
 * Plays one flashcard as a timed audio drill, audioRepeatCount times over. Each round may play the
 * front clip, pauses, reveals the answer, may play the back clip, and pauses again. audioPlayMode
 * picks the sides: 0 is front only, 1 is back only, 2 is both. Cancellation is checked between
 * steps so a stopped loop exits early.
 */
package ir.melvetia.myapplication.ui.studentPanel

import ir.melvetia.myapplication.data.entity.FlashcardEntity
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private suspend fun StudyActivity.playAudioStudyLoop(card: FlashcardEntity) {
    repeat(audioRepeatCount) {
        if (!currentCoroutineContext().isActive) return

        // 1. Front
        if (audioPlayMode == 0 || audioPlayMode == 2) {
            card.frontAudioUrl?.let { playAudioSuspend(it, audioPlaybackSpeed) }
        }
        if (!currentCoroutineContext().isActive) return
        // The pause runs even when no front clip played, as in mode 1 or with a null front URL.
        delay(pauseAfterFrontMs)

        // 2. Back
        showAnswerVisuals()
        if (audioPlayMode == 1 || audioPlayMode == 2) {
            card.backAudioUrl?.let { playAudioSuspend(it, audioPlaybackSpeed) }
        }
        if (!currentCoroutineContext().isActive) return
        delay(pauseAfterBackMs)
    }
}
