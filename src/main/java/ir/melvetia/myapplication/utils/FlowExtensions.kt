/*
 * Passes each StateFlow value, starting with the current one, to a callback; since collection
 * never ends by itself, it stops only when the owner's lifecycleScope is cancelled.
 */
package ir.melvetia.myapplication.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

fun <T> StateFlow<T>.collectOnLaunch(owner: LifecycleOwner, action: (T) -> Unit) {
    owner.lifecycleScope.launch {
        this@collectOnLaunch.collect {
            action(it)
        }
    }
}
