/*
 * Part of the stand-in for the school's server: the kinds of sync endpoint that Endpoints.kt lists. A push keeps the
 * rows the phone sends and gives each a server id; a pull serves the rows written since last_sync_timestamp that the
 * caller may see; the ack keeps the ids a phone confirms; Latest serves the newest row (the notification).
 */
package ir.melvetia.schoolstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

interface Endpoint {
    fun answer(body: JsonObject, caller: Caller, store: Store): JsonObject
}

/** Which stored rows a caller gets. */
fun interface RowFilter {
    fun keep(row: JsonObject, caller: Caller, store: Store): Boolean

    companion object {
        val ALL = RowFilter { _, _, _ -> true }

        /** Rows of the caller's school (rows without a school_id are everyone's). */
        val SCHOOL = RowFilter { row, caller, _ -> row.text("school_id").let { it.isEmpty() || it == caller.schoolId } }

        /** The caller's school row itself. */
        val OWN_SCHOOL = RowFilter { row, caller, _ -> row.text("id") == caller.schoolId }

        /** Users rows of the caller and of the students it may see (a student's teachers come from the teachers pull). */
        val SELF_AND_STUDENTS = RowFilter { row, caller, store -> row.text("username").let { it == caller.username || it in store.studentsOf(caller) } }

        /** Rows about a student the caller may see (the student, a parent's children, a school's students). */
        fun students(field: String = "student_id") = RowFilter { row, caller, store -> row.text(field) in store.studentsOf(caller) }

        /** For a student or a parent, rows of the classes their students sit in; for the school's staff, the school's rows. */
        fun classes(field: String = "class_id") = RowFilter { row, caller, store ->
            if (caller.roleId == 5 || caller.roleId == 7) row.text(field) in store.classesOf(caller) else SCHOOL.keep(row, caller, store)
        }

        /** The users of one role in the caller's school. */
        fun role(roleId: Int) = RowFilter { row, caller, store -> row.text("role_id") == "$roleId" && SCHOOL.keep(row, caller, store) }

        /** Rows whose field holds the caller's username. */
        fun user(field: String) = RowFilter { row, caller, _ -> row.text(field) == caller.username }
    }
}

/**
 * Phone to server: body {key: [rows]}; answer {status: 200, key: [{echoAs: the row's localKey value, server_id}]}.
 * renames: a field's name as the phone sends it -> its name in the store (the name the pulls serve).
 */
class Push(
    private val table: String,
    private val key: String,
    private val localKey: String = "local_id",
    private val echoAs: String = "local_id",
    private val renames: Map<String, String> = emptyMap()
) : Endpoint {
    override fun answer(body: JsonObject, caller: Caller, store: Store): JsonObject {
        val saved = JsonArray()
        for (item in body.getAsJsonArray(key) ?: JsonArray()) {
            val sent = item.asJsonObject
            val row = JsonObject()
            for ((name, value) in sent.entrySet()) row.add(renames[name] ?: name, value)
            val id = store.save(table, row, caller, sent.text(localKey))
            saved.add(JsonObject().apply { add(echoAs, sent.get(localKey)); addProperty("server_id", id) })
        }
        return SchoolServerStub.message(200, "ok").apply { add(key, saved) }
    }
}

/**
 * Server to phone: answer {status: 200, success: true, server_time, key: [rows]} with the table's rows that the filter
 * keeps and the server wrote at or after last_sync_timestamp (all of them when it is empty or not a time).
 * renames: a field's name in the answer -> the stored field it is copied from (the stored one is served as well).
 */
class Pull(
    private val table: String,
    private val key: String,
    private val filter: RowFilter = RowFilter.SCHOOL,
    private val renames: Map<String, String> = emptyMap()
) : Endpoint {
    override fun answer(body: JsonObject, caller: Caller, store: Store): JsonObject {
        val since = body.text("last_sync_timestamp").takeIf { it.firstOrNull()?.isDigit() == true } ?: ""
        val rows = JsonArray()
        for (row in store.rows(table)) {
            if (row.text(Store.STAMP) < since || !filter.keep(row, caller, store)) continue
            rows.add(Store.served(row).apply { for ((name, from) in renames) add(name, row.get(from)) })
        }
        return SchoolServerStub.message(200, "ok").apply {
            addProperty("success", true)
            addProperty("server_time", Store.now())
            add(key, rows)
        }
    }
}

/** The phone confirms the server ids it stored: body {ids: [..], updated_at}; kept in the table "acks". */
object Ack : Endpoint {
    override fun answer(body: JsonObject, caller: Caller, store: Store): JsonObject {
        store.insert("acks", JsonObject().apply {
            add("ids", body.getAsJsonArray("ids") ?: JsonArray())
            addProperty("updated_at", body.text("updated_at"))
            addProperty("username", caller.username)
        })
        return SchoolServerStub.message(200, "ok")
    }
}

/** The newest row (highest id) the filter keeps: {status: 200, data: row}, or status 404 when there is none. */
class Latest(private val table: String, private val filter: RowFilter = RowFilter.SCHOOL) : Endpoint {
    override fun answer(body: JsonObject, caller: Caller, store: Store): JsonObject {
        val row = store.rows(table).filter { filter.keep(it, caller, store) }.maxByOrNull { it.text("id").toInt() }
            ?: return SchoolServerStub.message(404, "nothing in $table")
        return SchoolServerStub.message(200, "ok").apply { add("data", Store.served(row)) }
    }
}
