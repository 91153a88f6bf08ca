package ir.melvetia.myapplication.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Leaving id at 0 lets Room assign one on insert. createdAt and updatedAt default to the current
 * local time as yyyy-MM-dd HH:mm:ss, computed when each instance is built.
 */
@Entity(tableName = "achievements")
data class AchievementEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val studentId: String,
    val schoolId: Int,
    val classId: Int?,
    val type: String,
    val subType: String,
    val rank: Int?,
    val term: String?,
    val academicYear: String,
    val description: String?,
    var isPublic: Boolean,
    var serverId: Int? = null,
    var isSynced: Boolean = false,
    var version: Int = 1,
    var deleted: Boolean = false,
    val createdAt: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
    var updatedAt: String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
    var serverUpdatedAt: String? = null,
    var isChanged: Boolean = false,
    var lastUpdated: String? = null,
    val date: String? = null
)
