/*
 * Carries one query row for a child: a required username and an optional first name.
 */
package ir.melvetia.myapplication.data.dao0

import androidx.room.ColumnInfo

/**
 * name comes from the "firstname" column and defaults to null when no value is supplied.
 */
data class parentChild(
    @ColumnInfo(name = "firstname") val name: String? = null,
    val username: String
)
