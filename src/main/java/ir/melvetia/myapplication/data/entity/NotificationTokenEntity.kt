/*
 * Room table row holding a user's device token with status, soft-delete flag and server sync
 * fields.
 */
package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Unless passed in, createdAt and updatedAt are set at construction to the current time as
 * yyyy-MM-dd HH:mm:ss in the default locale; deleted is stored in column isDeleted.
 */
@Entity(tableName = "notification_tokens")
data class NotificationTokenEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,

    val userId: String,

    val deviceToken: String,

    val deviceType: String = "android",

    var status: String = "active",

    var serverId: Int? = null,

    var isSynced: Boolean = false,

    var version: Int = 1,

    @ColumnInfo(name = "isDeleted") var deleted: Boolean = false,

    val createdAt: String = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss", Locale.getDefault()
    ).format(Date()),

    var updatedAt: String = SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss", Locale.getDefault()
    ).format(Date()),

    var serverUpdatedAt: String? = null
)
