package ir.melvetia.myapplication.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A message from the server; who gets it is kept in message_recipients. */
@Entity(tableName = "messages")
data class MessageEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val serverId: Int? = null,
    @ColumnInfo(name = "sender_id") val senderId: Int,
    val title: String,
    val body: String,
    @ColumnInfo(name = "target_type") val targetType: String,
    @ColumnInfo(name = "created_at") val createdAt: String = SessionEntity.getCurrentDateTimeString(),
    @ColumnInfo(name = "updated_at") val updatedAt: String = SessionEntity.getCurrentDateTimeString(),
    val version: Int = 1,
    @ColumnInfo(name = "is_archived") val isArchived: Boolean = false
)
