package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo

/**
 * Partial data for the last record.
 */
data class LastRecordPartial(
    @ColumnInfo(name = "status") val title: String,
    @ColumnInfo(name = "description") val details: String?,
    @ColumnInfo(name = "createdAt") val date: String
)
