/*
 * Builds a newest-first activity list for one student from numeric grades, descriptive grades and
 * comments, and soft-deletes single entries by type. getStudentActivities snapshots the
 * grade-level titles, queries the three DAOs concurrently on the IO dispatcher and merges their
 * rows into one StudentActivityDbResult list. Each row's set fields decide which item type it
 * becomes. softDeleteItem stamps deletions with the same date pattern the reader parses.
 */
package ir.melvetia.myapplication.data.repository.teacherPanel

import android.util.Log
import ir.melvetia.myapplication.data.dao0.CommentDao
import ir.melvetia.myapplication.data.dao0.DescriptiveGradeDao
import ir.melvetia.myapplication.data.dao0.GradeDao
import ir.melvetia.myapplication.model.StudentActivityDbResult
import ir.melvetia.myapplication.model.StudentActivityItem
import ir.melvetia.myapplication.model.StudentCommentItem
import ir.melvetia.myapplication.model.StudentDescriptiveGradeItem
import ir.melvetia.myapplication.model.StudentGradeItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class StudentDetailRepository(
    private val gradeDao: GradeDao,
    private val descriptiveGradeDao: DescriptiveGradeDao,
    private val commentDao: CommentDao
) {

    suspend fun getStudentActivities(studentId: String): List<StudentActivityItem> {
        return withContext(Dispatchers.IO) {
            // first() takes only the flow's first emission, so later title changes are not seen by
            // this call.
            val gradeLevels = descriptiveGradeDao.getAllGradeLevels().first()

            // All three queries start before any await, so they run in parallel; a failure in one
            // cancels the others and is rethrown here.
            val gradesDeferred = async { gradeDao.getAllGradesForStudent(studentId) }
            val descriptiveGradesDeferred = async { descriptiveGradeDao.getAllDescriptiveGradesForStudent(studentId) }
            val commentsDeferred = async { commentDao.getAllCommentsForStudent(studentId) }

            val allRecords: List<StudentActivityDbResult> = gradesDeferred.await() + descriptiveGradesDeferred.await() + commentsDeferred.await()
            // SimpleDateFormat is not thread-safe, so a new one is made per call and used only by
            // the sequential mapping below.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

            allRecords.mapNotNull { record ->
                val date = try {
                    /**
                     * A null or blank createdAt gives null, and a parse error is caught as null,
                     * so both cases are skipped below.
                     */
                    record.createdAt?.takeIf { it.isNotBlank() }?.let { dateFormat.parse(it) }
                } catch (e: Exception) {
                    null
                }

                if (date == null) {
                    Log.w("Mapper", "Skipping record due to invalid date: $record")
                    return@mapNotNull null
                }

                val className = record.className ?: "کلاس نامشخص"

                // Branch order decides the type: a row with both score and gradeLevelId becomes a
                // StudentGradeItem, and a row with none of the three fields is dropped.
                when {
                    // A missing id becomes originalId 0.
                    record.score != null -> StudentGradeItem(
                        originalId = record.id ?: 0,
                        className = className,
                        date = date,
                        score = record.score
                    )
                    record.gradeLevelId != null -> StudentDescriptiveGradeItem(
                        originalId = record.id ?: 0,
                        className = className,
                        date = date,
                        gradeTitle = gradeLevels.find { it.id == record.gradeLevelId }?.title ?: "نامشخص",
                        comment = record.descriptiveComment
                    )
                    record.commentType != null -> StudentCommentItem(
                        originalId = record.id ?: 0,
                        className = className,
                        date = date,
                        commentType = record.commentType,
                        comment = record.commentDescription ?: ""
                    )
                    else -> null
                }
            }.sortedByDescending { it.date }
        }
    }

    suspend fun softDeleteItem(itemId: Int, itemType: String) {
        withContext(Dispatchers.IO) {
            val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date())
            // Any other itemType matches no branch, so nothing is deleted and no error is raised.
            when (itemType) {
                "grade" -> gradeDao.softDelete(itemId, currentTime)
                "descriptive_grade" -> descriptiveGradeDao.softDelete(itemId, currentTime)
                "comment" -> commentDao.softDelete(itemId, currentTime)
            }
        }
    }
}
