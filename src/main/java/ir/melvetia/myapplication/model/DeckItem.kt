/*
 * Deck node in a tree at default level 4, with mutable expansion state.
 */
package ir.melvetia.myapplication.model

data class DeckItem(
    val deckId: Int,
    override val name: String,
    override val counts: Counts,
    override val level: Int = 4,
    override var isExpanded: Boolean = false
) : TreeItem {
    /**
     * Computed on each access, e.g. deckId 7 gives deck_7.
     */
    override val id: String
        get() = "deck_$deckId"
}
