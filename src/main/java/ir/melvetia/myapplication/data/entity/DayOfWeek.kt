/*
 * Lists the seven weekdays starting from Saturday, so ordinal() runs from SATURDAY 0 to FRIDAY 6.
 */
package ir.melvetia.myapplication.data.entity

enum class DayOfWeek {
    SATURDAY,
    SUNDAY,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
}
