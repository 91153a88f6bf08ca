package ir.melvetia.myapplication.data.dao0

/**
 * Partial data for the last record.
 */
data class LastRecordPartial(
    val title: String,
    val details: String?,
    val date: String
)
