/*
 * Adapts a lambda to a LiveData Observer, passing each value it receives to that lambda unchanged.
 */
package ir.melvetia.myapplication.ui.studentPanel

import androidx.lifecycle.Observer

private class StudyActivityObserver<T>(private val function: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        function(t)
    }
}
