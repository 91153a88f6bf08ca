package ir.melvetia.myapplication.ui.studentPanel.adapter

/**
 * One row of the student's "last records" list: a title, its details, the date and an icon.
 */
data class LastRecordItem(
    val title: String,
    val details: String,
    val date: String,
    val iconRes: Int
)
