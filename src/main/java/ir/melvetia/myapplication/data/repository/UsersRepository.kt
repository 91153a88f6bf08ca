package ir.melvetia.myapplication.data.repository

import androidx.lifecycle.LiveData
import ir.melvetia.myapplication.data.dao0.DescriptiveGradeResult
import ir.melvetia.myapplication.data.dao0.LastCommentSummary
import ir.melvetia.myapplication.data.dao0.RecentCommentSummary
import ir.melvetia.myapplication.data.dao0.RecentGradeSummary
import ir.melvetia.myapplication.data.dao0.ScheduleEventInDb
import ir.melvetia.myapplication.data.dao0.StudentDisciplineInfo
import ir.melvetia.myapplication.data.dao0.SubjectAverageScore
import ir.melvetia.myapplication.data.dao0.UsersDao
import ir.melvetia.myapplication.data.dao0.getAllStudentsForAParentDataClass
import ir.melvetia.myapplication.data.dao0.lastExam
import ir.melvetia.myapplication.data.dao0.parentChild
import ir.melvetia.myapplication.data.entity.Users
import kotlinx.coroutines.flow.Flow

/**
 * Repository for managing data access and interaction by abstracting
 * the data sources (UsersDao).
 *
 * @property usersDao The Room DAO interface for User entity.
 */
class UsersRepository(private val usersDao: UsersDao) {

    /**
     * Inserts a user, bumping its version past the stored record with the same serverId.
     */
    suspend fun insertUser(user: Users): Long {
        // 1. Try to find the existing user by serverId to get its current version.
        val existingUser = user.serverId?.let { usersDao.getByServerId(it) }

        // Version is one past the stored record's version, e.g. stored 3 gives 4. It is 1 when
        // serverId is null or no record matches.
        val versionned = user.copy(version = (existingUser?.version ?: 0) + 1)

        // The version from the caller's object is always replaced by the computed one.
        return usersDao.insertUser(versionned)
    }

    /**
     * Updates an existing user entity.
     */
    suspend fun updateUser(user: Users) {
        // 1. Try to find the existing user by serverId to get its current version.
        val existingUser = user.serverId?.let { usersDao.getByServerId(it) }

        // Same versioning rule as insertUser: stored version + 1, or 1 with no serverId or no
        // stored match. The caller's version is ignored.
        val versionned = user.copy(version = (existingUser?.version ?: 0) + 1)

        usersDao.updateUser(versionned)
    }

    /**
     * Performs a logical delete (soft delete) on a user by marking isDeleted = true.
     */
    suspend fun softDeleteUser(userId: Int) {
        // Looks up by local ID, unlike insert and update, which match on serverId.
        val user = usersDao.getUsergetById(userId)
        // An unknown ID does nothing and throws no error.
        if (user != null) {
            // Marks the row deleted and bumps its version, so it stays stored with isDeleted set
            // instead of being removed.
            val updatedUser = user.copy(deleted = true, version = user.version + 1)
            usersDao.updateUser(updatedUser)
        }
    }

    /**
     * Retrieves all users.
     */
    fun getAllUsers(): LiveData<List<Users>> {
        // LiveData, unlike the Flow-based queries below.
        return usersDao.getAllUsers()
    }

    /**
     * Retrieves all users matching a specific role ID.
     */
    fun getUsersByRole(roleId: Int): LiveData<List<Users>> {
        return usersDao.getUsersByRole(roleId)
    }

    fun getUserByUsernameFlow(username: String): Flow<Users?> {
        return usersDao.getUserByUsernameFlow(username)
    }

    /**
     * Looks up the child by the parent's username.
     */
    fun getFirstListedChild(username: String): Flow<Users?> {
        return usersDao.getFirstListedChild(username)
    }

    fun lastExam(username: String): Flow<lastExam?> {
        return usersDao.lastExam(username)
    }

    fun getStudentOverallData(username: String): Flow<StudentDisciplineInfo?> {
        return usersDao.getStudentOverallData(username)
    }

    fun getRecentSubjectAveragesFlow(username: String): Flow<List<SubjectAverageScore>> {
        return usersDao.getRecentSubjectAveragesFlow(username)
    }

    fun getTwoRecentGradeSummaries(username: String): Flow<List<RecentGradeSummary>?> {
        return usersDao.getTwoRecentGradeSummaries(username)
    }

    fun getDescriptiveGrades(username: String): Flow<List<DescriptiveGradeResult>> {
        return usersDao.getDescriptiveGrades(username)
    }

    fun getRecentCommentSummary(username: String): Flow<List<RecentCommentSummary>> {
        return usersDao.getRecentCommentSummary(username)
    }

    fun getScheduleEventsForStudent(username: String): Flow<List<ScheduleEventInDb>> {
        return usersDao.getScheduleEventsForStudent(username)

    }

    fun getAllStudentsForAParent(username: String): Flow<List<getAllStudentsForAParentDataClass>> {
        return usersDao.getAllStudentsForAParent(username)

    }

    fun getFirstListedChildFull(username: String): Flow<parentChild?> {
        return usersDao.getFirstListedChildFull(username)

    }

    /**
     * Returns a Flow of the selected child.
     */
    fun getSelectedChildFull(username: String): Flow<parentChild?> {
        return usersDao.getSelectedChildFull(username)

    }

    fun getLastComment(username: String): Flow<LastCommentSummary?> {
        return usersDao.getLastComment(username)

    }

    fun getStudentPaie(username: String): Flow<Int?> {
        return usersDao.getStudentPaie(username)
    }

    suspend fun getUserByUsername(username: String): Users? {
        return usersDao.getUserByUsername(username)
    }

    suspend fun getUnsyncedUsers(): List<Users> {
        return usersDao.getUnsyncedUsers()
    }

    /**
     * Takes a local ID and delegates to the DAO's mark-as-synced query. It does not change
     * version.
     */
    suspend fun markUserAsSynced(userId: Int) {
        usersDao.markUserAsSynced(userId)
    }
}
