/*
 * Room row for the sessions table, keyed by a random UUID string while serverId stays null until
 * set, with sync, soft-delete and version fields and date strings from the companion's formatters.
 */
package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Default timestamps are evaluated once per instance at construction, so copy() keeps the original
 * values unless new ones are passed.
 */
@Entity(tableName = "sessions")
data class SessionEntity(
    @PrimaryKey
    val id: String = UUID.randomUUID().toString(),
    val serverId: Long? = null, // برای نگهداری ID از سرور
    @ColumnInfo(name = "class_id") val classId: Int,
    val isSynced: Boolean = false, // برای پیگیری همگام‌سازی
    val deleted: Boolean = false,
    val title: String,
    val sessionID: Int? = 0,
    val sessionType: SessionType,
    val description: String? = null,
    @ColumnInfo(name = "weight_percent") val weightFactor: Float = 1.0f,
    @ColumnInfo(name = "session_date") val sessionDate: String = getCurrentDateTimeString(),
    @ColumnInfo(name = "updated_at") val updatedAt: String = getCurrentDateTimeString(),
    @ColumnInfo(name = "created_at") val createdAt: String = getCurrentDateTimeString(),
    val serverUpdatedAt: String? = null,
    val version: Int = 0, // برای کنترل تضاد نسخه‌ها
    val attendanceServerId: Long? = null,
    val interactionId: Int? = null
) {
    companion object {
        /**
         * Builds a fresh SimpleDateFormat on each call, using the device's default locale.
         */
        fun getCurrentDateString(): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            return sdf.format(Date())
        }

        /**
         * Like the date formatter but with 24-hour time, and it feeds the sessionDate, updatedAt
         * and createdAt defaults.
         */
        fun getCurrentDateTimeString(): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            return sdf.format(Date())
        }
    }
}
