/*
 * Part of the stand-in for the school's server: its database. One list of JSON rows per table, first filled from
 * seed.json; every row carries its server id ("id") and the time the server last wrote it ("server_updated_at"),
 * which the pulls compare with last_sync_timestamp.
 */
package ir.melvetia.schoolstub

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The seed file, stubs/server/src/main/resources/seed.json. */
object Seed {
    fun load(): JsonObject = Seed::class.java.getResourceAsStream("/seed.json")!!.reader(Charsets.UTF_8).use {
        JsonParser.parseReader(it).asJsonObject
    }

    fun secret(): String = load().text("jwt_secret")

    /** The first seed user of a role: its row with username, password and, for a second factor, tfa_code. */
    fun user(roleId: Int, secondFactor: Boolean = false): JsonObject = load().getAsJsonArray("users").map { it.asJsonObject }
        .first { it.text("role_id") == roleId.toString() && it.text("tfa_code").isNotEmpty() == secondFactor }
}

/** A field as text: "" when it is missing or null. */
fun JsonObject.text(name: String): String = get(name)?.takeUnless { it.isJsonNull }?.asString ?: ""

class Store(seed: JsonObject) {
    private val tables = HashMap<String, MutableList<JsonObject>>()
    private val lastIds = HashMap<String, Int>()

    init {
        val now = now()
        for ((name, rows) in seed.entrySet()) {
            if (!rows.isJsonArray) continue
            tables[name] = rows.asJsonArray.map { it.asJsonObject.apply { addProperty(STAMP, now) } }.toMutableList()
            lastIds[name] = tables.getValue(name).maxOfOrNull { it.text("id").toIntOrNull() ?: 0 } ?: 0
        }
    }

    @Synchronized
    fun rows(table: String): List<JsonObject> = tables[table].orEmpty().map { it.deepCopy() }

    /**
     * Keeps a row the phone sent and returns its server id. A row sent again by the same user with the same local id,
     * or with the server_id it was given, replaces the stored one; otherwise it gets the next id of its table.
     * JSON booleans are kept as 1/0, as the server's database keeps them.
     */
    @Synchronized
    fun save(table: String, sent: JsonObject, caller: Caller, localId: String): Int {
        val rows = tables.getOrPut(table) { mutableListOf() }
        val row = JsonObject()
        for ((k, v) in sent.entrySet()) row.add(k, if (v.isJsonPrimitive && v.asJsonPrimitive.isBoolean) JsonPrimitive(if (v.asBoolean) 1 else 0) else v)
        if (!row.has("school_id") || row.get("school_id").isJsonNull) row.addProperty("school_id", caller.schoolId)
        row.addProperty(OWNER, caller.username)
        row.addProperty(LOCAL, localId)
        val old = rows.indexOfFirst {
            (localId.isNotEmpty() && it.text(OWNER) == caller.username && it.text(LOCAL) == localId) ||
                (sent.text("server_id").let { s -> s.isNotEmpty() && s != "0" && it.text("id") == s })
        }
        val id = if (old >= 0) rows[old].text("id").toInt() else (lastIds[table] ?: 0) + 1
        row.remove("server_id")
        row.addProperty("id", id)
        row.addProperty(STAMP, now())
        if (old >= 0) rows[old] = row else rows.add(row).also { lastIds[table] = id }
        return id
    }

    @Synchronized
    fun insert(table: String, row: JsonObject) {
        val id = (lastIds[table] ?: 0) + 1
        tables.getOrPut(table) { mutableListOf() }.add(row.apply { addProperty("id", id); addProperty(STAMP, now()) })
        lastIds[table] = id
    }

    /** The national codes of the students a caller may see: a student itself, a parent's children, else the school's. */
    fun studentsOf(caller: Caller): Set<String> = when (caller.roleId) {
        5 -> setOf(caller.username)
        7 -> rows("students").filter { it.text("parent_username") == caller.username }.map { it.text("national_code") }.toSet()
        else -> rows("students").filter { it.text("school_id") == caller.schoolId }.map { it.text("national_code") }.toSet()
    }

    /** The ids of the classes that the students a caller may see sit in. */
    fun classesOf(caller: Caller): Set<String> = studentsOf(caller).let { students ->
        rows("student_classes").filter { it.text("student_id") in students }.map { it.text("class_id") }.toSet()
    }

    companion object {
        /** The time the server last wrote a row; also served, as the pulls read it. */
        const val STAMP = "server_updated_at"
        /** Kept with each pushed row, never served: who sent it and under which local id. */
        const val OWNER = "_owner"
        const val LOCAL = "_local"

        fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

        /** A row as it is served: no hidden field, no password. */
        fun served(row: JsonObject): JsonObject = JsonObject().apply {
            for ((k, v) in row.entrySet()) if (!k.startsWith("_") && k != "password" && k != "tfa_code") add(k, v)
        }
    }
}
