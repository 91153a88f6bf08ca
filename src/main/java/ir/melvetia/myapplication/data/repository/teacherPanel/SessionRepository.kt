/*
 * Routes session persistence through SessionDao, exposing live session lists as conflated Flows
 * and wrapping writes in suspend functions. The insert and delete calls move their DAO work onto
 * Dispatchers.IO themselves; the other suspend calls run in the caller's context. insertSession
 * acts as an upsert: it asks the DAO for a matching session by class id and title, then either
 * updates that row or inserts a fresh one. Timestamps are stamped as local yyyy-MM-dd HH:mm:ss
 * strings.
 */
package ir.melvetia.myapplication.data.repository.teacherPanel

import android.util.Log
import ir.melvetia.myapplication.data.dao0.SessionDao
import ir.melvetia.myapplication.data.dao0.SessionWithStudentGrade
import ir.melvetia.myapplication.data.entity.SessionEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.withContext

class SessionRepository(private val sessionDao: SessionDao) {

    /**
     * Date-only formatter used by getCurrentDateString, producing year-month-day in the device's
     * default locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    // Conflated stream of all sessions
    val allSessions: Flow<List<SessionEntity>> = sessionDao.getAllSessions().conflate()



   /**
    * Conflated, so a slow collector receives only the newest list for the class rather than every
    * intermediate emission.
    */
   fun getSessionsByClassId(classId: Int): Flow<List<SessionEntity>> {
       return sessionDao.getSessionsByClassId(classId).conflate()
    }
    suspend fun getSchoolIDbyClassId(serverID:Int): Int {
        return sessionDao.getSchoolIDbyClassId(serverID)
    }

    suspend  fun updateSessionWeight(id: String, weight: Double, time: Date) {
        sessionDao.updateSessionWeight(id, weight, time)
     }

    fun studentListBySessionId(sessionId: String): Flow<List<SessionWithStudentGrade>> {
        return sessionDao.studentListBySessionId(sessionId)
    }

    suspend fun insertSession(session: SessionEntity): Long {
        return withContext(Dispatchers.IO) {
            // Debug log
            Log.d("SessionRepo", "Trying to insert session: $session")
            val now = Date()
            // The lookup passes the current time, not a date taken from the session argument,
            // together with the class id and title.
            val existing = sessionDao.getSessionByTitleAndDate(session.classId, session.title, now)
            if (existing != null) {
                Log.d("SessionRepo", "Session already exists - updating")
                // The updated row keeps the stored id and createdAt, and every other field comes
                // from the argument. The stored id is returned widened to Long.
                val updated = session.copy(
                    id = existing.id,
                    updatedAt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
                    createdAt = existing.createdAt
                )
                sessionDao.updateSession(updated)
                existing.id.toLong()
            } else {
                Log.d("SessionRepo", "No existing session found - inserting new one")
                val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
                val newSession = session.copy(
                    createdAt = now,
                    updatedAt = now
                )

                // The DAO's return value is passed back unchanged as the result.
                val insertedId = sessionDao.insertSession(newSession)

                insertedId
            }

}
    }

    suspend fun deleteSession(session: SessionEntity) = withContext(Dispatchers.IO) {
        sessionDao.deleteSession(session)
    }

    suspend fun deleteSessionById(sessionId: Int) = withContext(Dispatchers.IO) {
        sessionDao.deleteSessionById(sessionId)
    }

    suspend fun deleteSessionsByClassId(classId: Int) = withContext(Dispatchers.IO) {
        sessionDao.deleteSessionsByClassId(classId)
    }
    fun getCurrentDateString(): String {
        return dateFormat.format(Date())
    }

    // Get current date and time as string
    fun getCurrentDateTimeString(): String {
        return dateTimeFormat.format(Date())
    }
}
