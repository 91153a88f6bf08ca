package ir.melvetia.myapplication.utils

/** A LiveData value that is handled once: a second observer (or a re-subscription) gets null. */
class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}
