/*
 * Runs processClassesBlock on Dispatchers.IO and suspends the caller until it returns; context and
 * logTag are passed to it in swapped order.
 */
package ir.melvetia.myapplication.sync.map

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun processClasses(jsonResponse: String, context: Context, logTag: String) {
    withContext(Dispatchers.IO) {
        processClassesBlock(jsonResponse, logTag, context)

    }
}
