package ir.melvetia.myapplication.ui.studentPanel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.model.ExamWithClassName2
import ir.melvetia.myapplication.utils.TokenManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map

/**
 * The signed-in student's exams and homework, split at today: due today or later is upcoming
 * (soonest first), earlier is past (newest first, as the DAO orders them).
 */
class ExamsViewModel(application: Application) : AndroidViewModel(application) {

    private val studentId = TokenManager.getTeacherIdFromToken(application)?.toLongOrNull()

    private val allExams: Flow<List<ExamWithClassName2>> =
        if (studentId == null) emptyFlow()
        else AppDatabase.getDatabase(application).examDao().getExamsForStudent(studentId)

    val upcomingExams: Flow<List<ExamWithClassName2>> =
        allExams.map { exams -> exams.filter { it.dueDate.take(10) >= today() }.sortedBy { it.dueDate } }

    val pastExams: Flow<List<ExamWithClassName2>> =
        allExams.map { exams -> exams.filter { it.dueDate.take(10) < today() } }

    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
}
