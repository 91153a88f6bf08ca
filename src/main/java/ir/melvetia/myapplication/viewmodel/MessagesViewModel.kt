/*
 * Exposes the messages of the teacher identified by the stored token as a Flow taken from the app
 * database's message DAO.
 */
package ir.melvetia.myapplication.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.MessageDao
import ir.melvetia.myapplication.data.dao0.MessageWithStatus
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.flow.Flow

class MessagesViewModel(application: Application) : AndroidViewModel(application) {

    private val messageDao = AppDatabase.getDatabase(application).messageDao()
    /**
     * The teacher id is turned into text and parsed as a Long, so construction throws if that text
     * is not numeric.
     */
    private val userId = TokenManager.getTeacherIdFromToken(application).toString().toLong()

    // Messages for user
    val messages: Flow<List<MessageWithStatus>> = messageDao.getMessagesForUser(userId)


}
