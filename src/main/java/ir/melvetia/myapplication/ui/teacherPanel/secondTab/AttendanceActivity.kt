package ir.melvetia.myapplication.ui.teacherPanel.secondTab

import java.util.Date

// Data Models for different activities
data class AttendanceActivity(
    override val id: String,
    override val studentName: String,
    override val className: String,
    override val date: Date,
    val status: String
) : ActivityItem()
