package ir.melvetia.myapplication.data.dao0

/**
 * Only name is optional and defaults to null; username is always required.
 */
data class parentChild(
    val name: String? = null,
    val username: String
)
