/*
 * Maps a server exam row into an ExamEntity whose serverId is the JSON id, marked synced.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import ir.melvetia.myapplication.data.entity.ExamEntity
import org.json.JSONObject

/**
 * id, subject_id, class_id, type, due_date, version and the timestamps throw JSONException when
 * absent; deleted is true only for "1".
 */
fun JSONObject.toExamEntity(): ExamEntity= ExamEntity(
        serverId = getInt("id"),
        subjectId = getInt("subject_id"),
        classId = getInt("class_id"),
        type = getString("type"),
        subType = if (isNull("sub_type")) null else optString("sub_type"),
        dueDate = getString("due_date"),
        description = if (isNull("description")) null else optString("description"),
        deleted =  optString("deleted", "0") == "1",
        isSynced = true,
        version = getInt("version"),
        createdAt = getString("created_at"),
        updatedAt = getString("updated_at"))
