/*
 * Mutable card tallies for total, due today and due later, all starting at zero.
 */
package ir.melvetia.myapplication.model

data class Counts(
    var total: Int = 0,
    var dueToday: Int = 0,
    var dueLater: Int = 0
)
