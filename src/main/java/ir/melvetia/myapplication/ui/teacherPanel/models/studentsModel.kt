/*
 * Holds one student row for the teacher panel: identity fields, an editable current grade and
 * expanded flag, and the past grades, attendance and comments shown with it.
 */
package ir.melvetia.myapplication.ui.teacherPanel.models

import ir.melvetia.myapplication.data.dao0.GradeWithSessionDetails
import ir.melvetia.myapplication.data.entity.AttendanceRecord
import ir.melvetia.myapplication.data.entity.CommentEntity

/**
 * The three lists default to empty.
 */
data class studentsModel(
    val id: Int,
    val name: String,
    val family: String,
    val fatherName: String,
    var grade: Float? = null,
    val nationalCode: Long,
    val sessionID:String,
    val pastGrades: List<GradeWithSessionDetails> = emptyList(),
    val attendances: List<AttendanceRecord> = emptyList(),
    val comments: List<CommentEntity> = emptyList(),
    var isExpanded: Boolean = false,
    val descriptiveGradeLevelId: Int?,
    val teacherComment: String?

)
