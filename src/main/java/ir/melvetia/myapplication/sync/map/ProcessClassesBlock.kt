/*
 * Parses a classes response and buffers the class and school entities. It then writes them through
 * the DAO version checks and confirms ids with the server. It stays on the caller's dispatcher and
 * saves no server time.
 */
package ir.melvetia.myapplication.sync.map

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.data.entity.SchoolEntity
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.util.logJsonStructure
import ir.melvetia.myapplication.utils.TokenManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stores the "classes" and "schools" arrays of get_classes.php with the version check of the
 * DAOs, then confirms the server ids of the stored classes. Errors are only logged.
 */
suspend fun processClassesBlock(jsonResponse: String, logTag: String, context: Context) {
    try {
        val jsonObject = JSONObject(jsonResponse)
        logJsonStructure(jsonResponse)
        if (!jsonObject.optBoolean("success", false)) {
            Log.e(logTag, "Server response indicates failure")
            return
        }
        val db = AppDatabase.getDatabase(context)
        val syncedIds = mutableListOf<Int>()
        val classes = mutableListOf<ClassEntity>()
        val schools = mutableListOf<SchoolEntity>()

        // A missing array is read as empty, so a reply carrying only schools still stores them.
        processJsonArray(jsonObject.optJSONArray("classes") ?: JSONArray(), { it.toClassEntity() }, { classes.add(it) }, syncedIds, "$logTag classes")
        processJsonArray(jsonObject.optJSONArray("schools") ?: JSONArray(), { it.toSchoolEntity() }, { schools.add(it) }, syncedIds, "$logTag schools")

        // Only classes that the version check accepts add their serverId. For example, three
        // classes where two are accepted and one of those has no serverId add a single id.
        classes.filter { db.classDao().insertOrUpdateWithVersionCheck(it) }.mapNotNullTo(syncedIds) { it.serverId }
        // The school results are ignored, and no school id is added here.
        schools.forEach { db.schoolDao().insertOrUpdateWithVersionCheck(it) }

        if (syncedIds.isNotEmpty()) {
            // The result is only logged, and an empty string is sent when no token is stored.
            val result = sendSyncConfirmation(syncedIds, TokenManager.getToken(context) ?: "")
            Log.i(logTag, "Sync confirm result: $result")
        }
    } catch (e: Exception) {
        Log.e(logTag, "Error processing classes: ${e.message}")
    }
}
