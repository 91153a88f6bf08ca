/*
 * Tree node for a grade that owns a mutable list of SubjectItem children; its id is grade_ plus
 * gradeId, e.g. grade_3.
 */
package ir.melvetia.myapplication.model

data class GradeItem(
    val gradeId: Int,
    override val name: String,
    override val counts: Counts,
    val children: MutableList<SubjectItem> = mutableListOf(),
    override val level: Int = 0,
    override var isExpanded: Boolean = false
) : TreeItem {
    override val id: String
        get() = "grade_$gradeId"
}
