/*
 * Lesson tree node, default level 3 and collapsed, holding decks as children; lessonId 7 gives id
 * "lesson_7".
 */
package ir.melvetia.myapplication.model

data class LessonItem(
    val lessonId: Int,
    override val name: String,
    override val counts: Counts,
    val children: MutableList<DeckItem> = mutableListOf(),
    override val level: Int = 3,
    override var isExpanded: Boolean = false
) : TreeItem {
    override val id: String
        get() = "lesson_${lessonId}"
}
