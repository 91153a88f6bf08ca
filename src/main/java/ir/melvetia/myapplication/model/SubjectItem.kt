/*
 * Top-level tree node for a subject, holding its mutable chapter list and expansion state.
 */
package ir.melvetia.myapplication.model

data class SubjectItem(
    val subjectId: Int,
    override val name: String,
    override val counts: Counts,
    val children: MutableList<ChapterItem> = mutableListOf(),
    override val level: Int = 1,
    override var isExpanded: Boolean = false
) : TreeItem {
    /**
     * Rebuilt on each read, e.g. subjectId 3 gives subject_3.
     */
    override val id: String
        get() = "subject_${subjectId}"
}
