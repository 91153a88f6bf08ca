package ir.melvetia.myapplication.data.repository.teacherPanel

import android.util.Log
import ir.melvetia.myapplication.data.dao0.CommentDao
import ir.melvetia.myapplication.data.dao0.DescriptiveGradeDao
import ir.melvetia.myapplication.data.dao0.GradeDao
import ir.melvetia.myapplication.model.CommentActivityItem
import ir.melvetia.myapplication.model.DescriptiveGradeActivityItem
import ir.melvetia.myapplication.model.GradeActivityItem
import ir.melvetia.myapplication.model.LatestActivityItem
import ir.melvetia.myapplication.model.toDomainModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Keeps no state beyond the three DAOs, so each call reads the data afresh.
 */
class LatestActivityRepository(
    private val gradeDao: GradeDao,
    private val descriptiveGradeDao: DescriptiveGradeDao,
    private val commentDao: CommentDao
) {

    suspend fun getLatestActivities(teacherId: String): List<LatestActivityItem> = withContext(Dispatchers.IO) {
        // Log the teacherId being used for the query
        Log.d("ActivityDebug", "Repository: Fetching activities for teacherId: '$teacherId'")

        // Returns before any DAO is touched, so no query ever runs with an empty teacher filter.
        if (teacherId.isBlank()) {
            Log.e("ActivityDebug", "Repository: teacherId is blank. Returning empty list.")
            return@withContext emptyList()
        }

        // Load the grade levels first, then fetch the activity data concurrently
        val gradeLevels = descriptiveGradeDao.getAllGradeLevels().first()
        // Each async starts at once inside the withContext scope, so the three queries overlap. If
        // one fails, the scope cancels the others and the exception surfaces from its await.
        val gradesDeferred = async { gradeDao.getLatestGradesByTeacher(teacherId) }
        val descriptiveGradesDeferred = async { descriptiveGradeDao.getLatestDescriptiveGradesByTeacher(teacherId) }
        val commentsDeferred = async { commentDao.getLatestCommentsByTeacher(teacherId) }

        val grades = gradesDeferred.await()
        val descriptiveGrades = descriptiveGradesDeferred.await()
        val comments = commentsDeferred.await()

        // Log the amount of data found
        Log.d("ActivityDebug", "Repository: Found ${grades.size} grades.")
        Log.d("ActivityDebug", "Repository: Found ${descriptiveGrades.size} descriptive grades.")
        Log.d("ActivityDebug", "Repository: Found ${comments.size} comments.")

        // The concatenation order has no effect on the result, because the final order comes only
        // from the sort before returning.
        val allComposites = grades + descriptiveGrades + comments
        val domainModels = allComposites.toDomainModel()

        if (domainModels.isEmpty()) {
            Log.w("ActivityDebug", "Repository: All DAO queries returned empty. No activities to show.")
        }

        val activityItems = domainModels.mapNotNull { composite ->
            val fullName = "${composite.studentName} ${composite.studentLastName}"
            // Branch order decides the type. A row with a score is always a grade, even if
            // gradeLevelId or commentType is also set. Rows with none of the three fields become
            // null and are dropped by mapNotNull.
            when {
                composite.score != null -> {
                    GradeActivityItem(
                        originalId = composite.id,
                        studentName = fullName,
                        className = composite.className,
                        date = composite.createdAt,
                        score = composite.score
                    )
                }
                composite.gradeLevelId != null -> {
                    // A linear search of the levels loaded before the queries. An unknown or
                    // unmatched level id falls back to a fixed placeholder title rather than
                    // dropping the item.
                    val gradeLevel = gradeLevels.find { it.id == composite.gradeLevelId }?.title ?: "نامشخص"
                    DescriptiveGradeActivityItem(
                        originalId = composite.id,
                        studentName = fullName,
                        className = composite.className,
                        date = composite.createdAt,
                        gradeTitle = gradeLevel,
                        comment = composite.descriptiveComment
                    )
                }
                composite.commentType != null -> {
                    CommentActivityItem(
                        originalId = composite.id,
                        studentName = fullName,
                        className = composite.className,
                        date = composite.createdAt,
                        commentType = composite.commentType,
                        comment = composite.commentDescription ?: ""
                    )
                }
                else -> null
            }
        }


        Log.d("ActivityDebug", "Repository: Total mapped activities: ${activityItems.size}")

        // Return at most 100 recent items
        return@withContext activityItems
            .sortedByDescending { it.date }
            .take(100)
    }

    /**
     * itemType must be exactly "comment", "grade" or "descriptive_grade". Any other string matches
     * no branch, so nothing is updated and no error is raised.
     */
    suspend fun softDeleteItem(itemId: Int, itemType: String) = withContext(Dispatchers.IO) {
        // The deletion timestamp uses English digits in the device's time zone.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date())
        when (itemType) {
            "comment" -> commentDao.softDeleteComment(itemId, date)
            "grade" -> gradeDao.softDeleteGrade(itemId, date)
            "descriptive_grade" -> descriptiveGradeDao.softDeleteDescriptiveGrade(itemId, date)
        }
        // An explicit Unit keeps the function's return type fixed, whatever the DAO calls in the
        // when return.
        Unit
    }
}
