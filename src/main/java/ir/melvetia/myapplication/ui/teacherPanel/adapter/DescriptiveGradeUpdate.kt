/*
 * Pairs a grade level id with an optional free-text comment.
 */
package ir.melvetia.myapplication.ui.teacherPanel.adapter

data class DescriptiveGradeUpdate(
    val gradeLevelId: Int,
    val comment: String?
)
