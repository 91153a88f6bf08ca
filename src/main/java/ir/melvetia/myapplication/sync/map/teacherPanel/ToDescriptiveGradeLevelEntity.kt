/*
 * Maps a server descriptive grade level row into a DescriptiveGradeLevelEntity, always marked
 * synced.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.DescriptiveGradeLevelEntity
import org.json.JSONObject

fun JSONObject.toDescriptiveGradeLevelEntity(): DescriptiveGradeLevelEntity {

    // id, title and sort_order throw JSONException when absent; version defaults to 1.
    return DescriptiveGradeLevelEntity(
        id = getInt("id"),
        title = getString("title"),
        description = if (isNull("description")) null else optString("description"),
        sortOrder = getInt("sort_order"),
        version =optInt("version", 1),
        isSynced = true
    )}
