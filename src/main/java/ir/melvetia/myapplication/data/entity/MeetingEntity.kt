package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A school meeting; isNew/isUpdated/isSynced track what is still to upload. */
@Entity(tableName = "meetings")
data class MeetingEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val localId: Int = 0,
    val schoolId: Int,
    val startDatetime: String,
    var isDeleted: Boolean = false,
    var isSynced: Boolean = false,
    var isNew: Boolean = true,
    var isUpdated: Boolean = false,
    var serverId: Int? = null,
    var lastModified: String? = null
)
