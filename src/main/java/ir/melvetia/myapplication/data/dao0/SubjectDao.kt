/*
 * Room access for subjects keyed by server_id, used to merge server data through a version-checked
 * upsert.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import ir.melvetia.myapplication.data.entity.SubjectEntity

@Dao
interface SubjectDao {


    @Query("SELECT * FROM subjects WHERE server_id = :serverId LIMIT 1")
    fun getByServerId(serverId: Int): SubjectEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(subject: SubjectEntity)

    @Update
    fun update(subject: SubjectEntity)

    /**
     * A null serverId returns false and writes nothing. An unknown serverId inserts the subject. A
     * higher version updates the stored row and keeps its id. An equal or lower version returns
     * false; for example, with 5 stored, an incoming 5 gives false. These non-suspend calls block
     * the calling thread.
     */
    fun insertOrUpdateWithVersionCheck(subject: SubjectEntity): Boolean {
        val serverId = subject.serverId ?: return false
        val existing = getByServerId(serverId)

        return when {
            existing == null -> {
                // رکورد جدید است
                insert(subject)
                true
            }
            subject.version > existing.version -> {
                // نسخه جدید → بروزرسانی لازم است
                update(subject.copy(id = existing.id))  // id رو حفظ کن
                true
            }
            else -> false // نسخه یکسان یا قدیمی‌تر
        }
    }

}
