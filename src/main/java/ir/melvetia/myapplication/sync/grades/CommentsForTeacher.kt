package ir.melvetia.myapplication.sync.grades

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import ir.melvetia.myapplication.sync.map.teacherPanel.processComments
import ir.melvetia.myapplication.utils.TokenManager

class CommentsForTeacher(
    private val context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    /**
     * Role is fixed at 4, so this always calls the comments endpoint. The run fails when no
     * school id is stored.
     */
    override suspend fun doWork(): Result {
        try {
            val sharedPref = TokenManager.getSchoolIdsharedPref(context)
            val token = TokenManager.getToken(context) ?: ""
            val savedSchoolId = if (sharedPref.isNullOrEmpty()) {
                return Result.failure()
            } else {
                Log.e("teacherComments_007", "5_2")
                // A non-numeric stored id throws here and ends in Result.retry().
                sharedPref.toInt()
            }
            val fetcher = CommentsFetcher()
            val roleId: Int = 4
            val serverResponse = fetcher.fetchComments01(savedSchoolId.toString().toInt(), token, roleId)

            Log.d("teacherComments_007", "School ID: $savedSchoolId | Token present: ${token.isNotEmpty()}")
            Log.d("teacherComments_007", "Server Response: ${serverResponse.take(300)}...")
            Log.e("teacherComments_007", "7")

            // An empty string from the fetcher still reaches processComments. Only a thrown
            // exception, including a fetch failure passed on by the fetcher, leads to retry.
            processComments(serverResponse,context)

            return Result.success()
        } catch (e: Exception) {
            Log.e("teacherComments_007", "Error: ${e.message}", e)
        }
        return Result.retry()
    }
}
