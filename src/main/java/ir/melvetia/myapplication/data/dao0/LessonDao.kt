package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.LessonEntity

@Dao
interface LessonDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(lesson: LessonEntity)

    @Update
    fun update(lesson: LessonEntity)

    @Query("SELECT * FROM lessons WHERE server_id = :serverId LIMIT 1")
    fun getByServerId(serverId: Int): LessonEntity?

    @Transaction
    fun insertOrUpdateWithVersionCheck(lesson: LessonEntity): Boolean {
        // Lessons without a server id are left untouched
        val serverId = lesson.serverId ?: return false
        // Local rows are matched by serverId, not by the incoming lesson's own id.
        val localLesson = getByServerId(serverId)

        if (localLesson == null) {
            // Lesson doesn't exist locally, insert it
            insert(lesson)
            // IGNORE skips an insert that clashes with a unique key, yet true is still returned.
            return true
        } else {
            // Lesson exists, check version
            if (lesson.version > localLesson.version) {
                // Server version is newer, update local
                update(lesson.copy(id = localLesson.id))
                return true
            }
            // Same or older version leaves the local row unchanged.
            return false
        }
    }
}
