/*
 * Wraps DescriptiveGradeDao for reading and saving descriptive grades. Reads pass straight
 * through, as Flows for grade levels and for one student's grades in a class, and as a one-shot
 * suspend list for a session. Saving goes through insertOrUpdate, which edits the row the DAO
 * returns for that student and session instead of inserting a second one.
 */
package ir.melvetia.myapplication.data.repository.teacherPanel

import ir.melvetia.myapplication.data.dao0.DescriptiveGradeDao
import ir.melvetia.myapplication.data.entity.DescriptiveGradeEntity
import ir.melvetia.myapplication.data.entity.DescriptiveGradeLevelEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.Flow

class DescriptiveGradeRepository(private val descriptiveGradeDao: DescriptiveGradeDao) {

    val allGradeLevels: Flow<List<DescriptiveGradeLevelEntity>> =
        descriptiveGradeDao.getAllGradeLevels()

    suspend fun getGradesForSession(sessionId: String): List<DescriptiveGradeEntity> {
        return descriptiveGradeDao.getGradesForSession(sessionId)
    }

    suspend fun insertOrUpdate(grade: DescriptiveGradeEntity) {
        val existing = descriptiveGradeDao.getGradeForStudentInSession(
            studentId = grade.studentId,
            sessionId = grade.sessionId.toString()
        )
        if (existing != null) {
            // Only the level and comment come from the argument; other fields stay as stored. The
            // version goes up by one (3 becomes 4), the row is flagged unsynced and undeleted, and
            // updatedAt gets the current local time as yyyy-MM-dd HH:mm:ss.
            val updated = existing.copy(
                gradeLevelId = grade.gradeLevelId,
                teacherComment = grade.teacherComment,
                isSynced = false,
                version = existing.version + 1,
                deleted = false,
                updatedAt = SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()
                ).format(Date())
            )
            descriptiveGradeDao.update(updated)
        } else {
            // A new grade is inserted exactly as given, with no version or timestamp changes.
            descriptiveGradeDao.insert(grade)
        }
    }

    fun getGradesForStudentInClass(studentId: String, classId: Int): Flow<List<DescriptiveGradeEntity>> =
        descriptiveGradeDao.getGradesForStudentInClass(studentId, classId)
}
