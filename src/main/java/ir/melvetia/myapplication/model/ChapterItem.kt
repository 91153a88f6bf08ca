/*
 * Represents a chapter tree node that owns its LessonItem children and its expansion flag.
 */
package ir.melvetia.myapplication.model

// مدل فصل (سطح دوم)
data class ChapterItem(
    val chapterId: Int,
    override val name: String,
    override val counts: Counts,
    val children: MutableList<LessonItem> = mutableListOf(),
    override val level: Int = 2,
    override var isExpanded: Boolean = false
) : TreeItem {
    /**
     * Yields a string id such as chapter_3 for chapterId 3.
     */
    override val id: String
        get() = "chapter_$chapterId"
}
