package ir.melvetia.myapplication.data.dao0

import androidx.room.Embedded
import ir.melvetia.myapplication.data.entity.MessageEntity
import ir.melvetia.myapplication.data.entity.MessageRecipientEntity

/**
 * Data class that combines Message and MessageRecipient info
 */
data class MessageWithStatus(
    @Embedded val message: MessageEntity,
    @Embedded(prefix = "recipient_") val recipientInfo: MessageRecipientEntity
)
