package ir.melvetia.myapplication.ui.studentPanel.adapter

/**
 * One row of the dashboard's "last records" list, shown by LastRecordAdapter.
 */
data class LastRecordItem(
    val title: String,
    val details: String,
    val date: String,
    val iconRes: Int
)
