/*
 * Carries one activity record with student and class names, a creation Date, and nullable score,
 * grade level and comment fields.
 */
package ir.melvetia.myapplication.model

import java.util.Date

data class ActivityQueryResult(
    val id: Int,
    val studentName: String,
    val studentLastName: String,
    val className: String,
    val createdAt: Date, // تاریخ به صورت Date
    val score: Double?,
    val gradeLevelId: Int?,
    val descriptiveComment: String?,
    val commentType: String?,
    val commentDescription: String?
)
