/*
 * Sealed base for activity entries, where each subclass supplies a type tag and a prefixed
 * uniqueId.
 */
package ir.melvetia.myapplication.model

import java.util.Date

sealed class StudentActivityItem {
    abstract val uniqueId: String
    abstract val originalId: Int
    abstract val type: String
    abstract val className: String
    abstract val date: Date
}
