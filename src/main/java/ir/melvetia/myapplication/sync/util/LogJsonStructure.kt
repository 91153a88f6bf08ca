/*
 * Parses a JSON string as an object and writes its top-level keys and the shape of any "data"
 * field to the debug log, so server replies can be inspected.
 */
package ir.melvetia.myapplication.sync.util

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

/**
 * A helper function to log the top-level structure of a JSON string.
 */
fun logJsonStructure(jsonResponse: String) {
    try {
        // Text that is not a JSON object, such as a top-level array, throws here and is only
        // logged by the catch below.
        val json = JSONObject(jsonResponse)
        val keys = json.keys()
        Log.d("JsonDebug", "Top-level keys: ${keys.asSequence().joinToString()}")

        if (json.has("data")) {
            val dataField = json["data"]
            if (dataField is JSONArray) {
                Log.d("JsonDebug", "'data' is a JSONArray with ${dataField.length()} items.")
                if (dataField.length() > 0) {
                    // Log the keys of the first item in the array to see the fields
                    val firstItem = dataField.getJSONObject(0)
                    Log.d("JsonDebug", "First item keys: ${firstItem.keys().asSequence().joinToString()}")
                    Log.d("JsonDebug", "First item full: $firstItem")
                }
            } else if (dataField is JSONObject) {
                Log.d("JsonDebug", "'data' is a JSONObject.")
                Log.d("JsonDebug", "data keys: ${dataField.keys().asSequence().joinToString()}")
            } else {
                // A JSON null, or a plain value such as a number or a string stored under "data",
                // lands in this branch.
                Log.d("JsonDebug", "'data' is neither JSONArray nor JSONObject: ${dataField.javaClass.simpleName}")
            }
        } else {
            Log.d("JsonDebug", "'data' key is missing in the response.")
        }

    } catch (e: Exception) {
        Log.e("JsonDebug", "Error parsing JSON: ${e.message}")
    }
}
