package ir.melvetia.myapplication.model

// A sealed interface representing any item in our tree
sealed interface TreeItem {
    val id: String
    val name: String
    val counts: Counts
    val level: Int
    /**
     * The only mutable member, so expand state changes without copying.
     */
    var isExpanded: Boolean
}
