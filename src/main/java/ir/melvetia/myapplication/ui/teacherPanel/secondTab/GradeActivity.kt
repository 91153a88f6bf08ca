/*
 * A record that adds a Double score to the id, names and date the sealed base requires.
 */
package ir.melvetia.myapplication.ui.teacherPanel.secondTab

import java.util.Date

data class GradeActivity(
    override val id: String,
    override val studentName: String,
    override val className: String,
    override val date: Date,
    val score: Double
) : ActivityItem()
