/*
 * Describes a teacher record with personal details plus sync state: local timestamps, the server's
 * id and update time, a soft-delete flag and a version counter.
 */
package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

/**
 * Both timestamps default to SessionEntity's current date-time string when the object is built,
 * and firstName is stored in the column named firstname.
 */
data class Teacher(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "firstname") var firstName: String,
    var lastName: String,
    var specialty: String? = null,
    var phone: String? = null,
    val personalId: String?,
    val username: String,
    val createdAt: String = SessionEntity.getCurrentDateTimeString(),
    var updatedAt: String = SessionEntity.getCurrentDateTimeString(),

    var serverUpdatedAt: String? = null,
    @ColumnInfo(name = "isSync") var isSynced: Boolean = false,
    var deleted: Boolean = false,

    var serverId: Int? = null,
    var version: Int = 1,
    // The teacher lists (TeacherDao, SchoolDao) read users rows of this type.
    val userType: String? = "USER"
)
