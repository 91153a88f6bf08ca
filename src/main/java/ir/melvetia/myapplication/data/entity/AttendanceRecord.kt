package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One student's attendance in one session of a class. status is 'present' or 'absent' (as the
 * teacher's screen and the server write it); isSynced 0 or isChanged 1 marks a row still to upload.
 */
@Entity(tableName = "attendance_records")
data class AttendanceRecord(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val studentId: String,
    val sessionNumber: Int,
    var status: String,
    var isJustified: Int = 0,
    var description: String? = null,
    @ColumnInfo(name = "date") val dateAssigned: String? = null,
    val createdAt: String = SessionEntity.getCurrentDateTimeString(),
    var updatedAt: String = SessionEntity.getCurrentDateTimeString(),
    val classId: Int,
    @ColumnInfo(name = "isDeleted") var deleted: Boolean = false,
    @ColumnInfo(name = "isSynced") var synced: Int = 0,
    var serverId: Int? = null,
    @ColumnInfo(name = "versionCode") var version: Int = 1,
    var serverUpdatedAt: String? = null,
    val recordedAt: String = SessionEntity.getCurrentDateTimeString(),
    val createdBy: String? = null,
    val gradeId: Int? = null,
    var isPresent: Boolean = true,
    var isChanged: Boolean = false
)
