/*
 * Serves dashboard data from the local database: a school's name, a merged feed of a student's
 * recent grades and comments, and a stage label derived from the student's class number. The
 * school and class DAOs are fetched once at construction, while the grade, descriptive-grade and
 * comment DAOs are fetched on each feed call. The stored context is used only when wiping local
 * data, which empties the tables, logs out and clears shared preferences in that order.
 */
package ir.melvetia.myapplication.data.repository

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.ClassDao
import ir.melvetia.myapplication.data.dao0.SchoolDao
import ir.melvetia.myapplication.model.ActivityItemForStudentLast
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager

class MainRepository(
    private val appDatabase: AppDatabase,
    private val context: Context
) {

    private val schoolDao: SchoolDao = appDatabase.schoolDao()
    private val classDao: ClassDao = appDatabase.classDao()

    suspend fun getSchoolName(schoolId: Int): String? {
        Log.d(TAG, "Repository: getSchoolName called for schoolId: $schoolId")
        val name = schoolDao.getSchoolNameById(schoolId)
        Log.d(TAG, "--> DAO returned school name: '$name'")
        return name
    }

    suspend fun getSchoolId(schoolId: Int): String? {
        Log.d(TAG, "Repository: getSchoolId called for schoolId: $schoolId")
        val name = schoolDao.getSchoolNameById(schoolId)
        Log.d(TAG, "--> DAO returned school name (for getSchoolId): '$name'")
        return name
    }

    suspend fun getLatestActivitiesForStudent(studentId: String): List<ActivityItemForStudentLast> {
        Log.d(TAG, "Repository: getLatestActivitiesForStudent called for studentId: '$studentId'")
        val numericalGrades = appDatabase.gradeDao().getRecentNumericalGradesAsActivities(studentId)
        Log.d(TAG, "--> DAO returned ${numericalGrades.size} numerical grades.")

        val descriptiveGrades = appDatabase.descriptiveGradeDao().getRecentDescriptiveGradesAsActivities(studentId)
        Log.d(TAG, "--> DAO returned ${descriptiveGrades.size} descriptive grades.")

        val comments = appDatabase.commentDao().getRecentCommentsAsActivities(studentId)
        Log.d(TAG, "--> DAO returned ${comments.size} comments.")

        // Descriptive grades come first, then numerical grades, then comments; the sort below is
        // stable, so activities with equal dates keep this order.
        val combinedActivities = descriptiveGrades + numericalGrades + comments
        Log.d(TAG, "--> Combined list size: ${combinedActivities.size}")

        // Keeps the 20 newest items across all three sources; with fewer rows every item is
        // returned, and no rows give an empty list.
        val allActivities = combinedActivities
            .sortedByDescending { it.date }
            .take(20)

        Log.d(TAG, "--> Final sorted list size: ${allActivities.size}")
        return allActivities
    }

    suspend fun getStudentGradeLevel(studentId: String): String {
        Log.d(TAG, "Repository: getStudentGradeLevel called for studentId: '$studentId'")
        val paie = classDao.getPaieForStudent(studentId)
        Log.d(TAG, "--> DAO returned paie: $paie")
        // Maps the class number to one of three stage labels, for example 8 falls in 7..9 and
        // gives the middle label; any value outside 1..12 gives the fallback label.
        return when (paie) {
            in 1..6 -> "ابتدایی"
            in 7..9 -> "متوسطه اول"
            in 10..12 -> "متوسطه دوم"
            else -> "نامشخص"
        }
    }

    /**
     * Clears all local data from the DB and logs the user out via TokenManager.
     */
    suspend fun clearAllLocalData() {
        Log.d(TAG, "Repository: Clearing all local data...")
        // If this call throws, the logout and preference wipe below do not run.
        appDatabase.clearAndResetAllTables()
        TokenManager.logout(context)
        // The sync times go too, so the next user's first sync fetches every row.
        SharedPrefsHelper(context).clearAll()
        Log.d(TAG, "Repository: Local data cleared.")
    }
    /**
     * Log tag used by every method in this class.
     */
    private val TAG = "DashboardSummaryDebug"
}
