package ir.melvetia.myapplication.model

import java.util.Date

// A wrapper for different latest activity items
sealed class LatestActivityItem {
    /**
     * Sealed, so a when over the subtypes can be exhaustive; each subtype supplies all of these.
     */
    abstract val uniqueId: String
    abstract val date: Date
    abstract val type: String
    abstract val studentName: String
    abstract val className: String
    abstract val originalId: Int

}
