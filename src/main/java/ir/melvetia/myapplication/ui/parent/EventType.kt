/*
 * Two-value enum that splits events into upcoming and past.
 */
package ir.melvetia.myapplication.ui.parent

enum class EventType {
    UPCOMING, PAST
}
