/*
 * Reads an id from the stored token when the view model is created and exposes that id's comment
 * records from the local database as a Flow.
 */
package ir.melvetia.myapplication.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.CommentDao
import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.flow.Flow

class DisciplineViewModel(application: Application) : AndroidViewModel(application) {
    private val commentDao: CommentDao = AppDatabase.getDatabase(application).commentDao()
    /**
     * This string is parsed with toLong on the next line, so construction throws
     * NumberFormatException unless the token yields a numeric id.
     */
    private val studentId: String = TokenManager.getTeacherIdFromToken(application).toString()
    val disciplineRecords: Flow<List<CommentEntity>> = commentDao.getCommentsByStudent0(studentId.toLong())
}
