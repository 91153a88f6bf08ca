/*
 * Wraps a lambda as a LiveData Observer, so each value passed to onChanged goes straight to that
 * lambda.
 */
package ir.melvetia.myapplication.ui.studentPanel

import androidx.lifecycle.Observer

private class TreeSelectionActivityObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
                function(t)
    }
}
