/*
 * Parses a server JSON payload of student classes and stores each class locally only when its
 * version is newer than the stored copy. It then reports the handled server ids back to the server
 * and saves the payload's server time in shared preferences. ProcessStudentsClasses drives this
 * flow and hands the per-item work to processJsonArray. That function parses each element, runs
 * the store callback, adds server ids to a list the caller owns and counts failures without
 * stopping the loop. The server time is saved only after the whole array and the confirmation step
 * are done, so an exception before that point leaves the previously saved time in place.
 */
package ir.melvetia.myapplication.sync.admin.proccess

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.Student
import ir.melvetia.myapplication.data.entity.Teacher
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.adminPanel.toStudentClassEntity
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

suspend fun ProcessStudentsClasses(jsonResponse: String, context: Context) {
    withContext<Unit>(Dispatchers.IO) {
        try {
            Log.d("API_SIMPLE13", "1")
            val rootJson = JSONObject(jsonResponse)

            val sharedPrefsHelper = SharedPrefsHelper(context)

            // getString throws when "server_time" is missing, which ends the run before any row is
            // written and rethrows to the caller.
            val serverTime = rootJson.getString("server_time")
            Log.d("API_SIMPLE13", "2")

            // A missing or non-array "student_classes" becomes an empty array, so nothing is
            // stored or confirmed but the server time is still saved.
            val studentClassesArray = rootJson.optJSONArray("student_classes") ?: JSONArray()
            val db = AppDatabase.getDatabase(context)
            val studentClassDao = db.studentClassDao()

            val syncedStudentClassIds = mutableListOf<Int>()

            Log.d("API_SIMPLE13", "3")
            // A class with a null serverId is looked up as -1.
            processJsonArray(
                jsonArray = studentClassesArray,
                parseItem = { it.toStudentClassEntity() },
                insertOrUpdate = { studentClass ->
                    val existingClass =
                        studentClassDao.getStudentClassByServerId(studentClass.serverId ?: -1)
                    // نسخه‌بندی سطری: فقط نسخه جدیدتر ذخیره می‌شود
                    if (existingClass == null || studentClass.version > existingClass.version) {
                        // Copying the existing row's local id ties the write to that row; a class
                        // with no local match is written with id 0.
                        studentClassDao.insertStudentClass(studentClass.copy(id = existingClass?.id ?: 0))
                        Log.d("Sync", "Inserted/Updated class with id=${studentClass.serverId}")
                    } else {
                        Log.d(
                            "Sync",
                            "Skipped class with id=${studentClass.serverId}, local version is newer or equal."
                        )
                    }
                },
                syncedIds = syncedStudentClassIds,
                tag = "studentClassesArray"
            )

            if (syncedStudentClassIds.isNotEmpty()) {
                // A missing token is sent as an empty string, and the confirmation result is only
                // logged, so it does not decide whether the server time is saved.
                val token = TokenManager.getToken(context) ?: ""
                val success = sendSyncConfirmation(
                    syncedStudentClassIds,
                    token
                )
                Log.i("StudentsSyncWorkerFromServer", "Sync confirm result: $success")
            }

            sharedPrefsHelper.saveString(
                "ProcessStudentsClassesUpdateTime",
                serverTime
            )

            Log.d("ProcessStudentsClassesUpdateTime", sharedPrefsHelper.getString("ProcessStudentsClassesUpdateTime"))

        } catch (e: Exception) {
            // Failures are logged and passed on to the caller.
            Log.e("StudentsSyncWorkerFromServer", "Error processing data: ${e.message}")
            throw e
        }
    }
}

@Throws(JSONException::class)
suspend fun <T> processJsonArray(
    jsonArray: JSONArray,
    parseItem: (JSONObject) -> T,
    insertOrUpdate: suspend (T) -> Unit,
    syncedIds: MutableList<Int>,
    tag: String
) {
    var successCount = 0
    var errorCount = 0
    for (i in 0 until jsonArray.length()) {
        // A non-object element throws inside the try, so it is counted as an error and skipped.
        val itemJson = jsonArray.opt(i)
        try {
            // Parse errors and store failures both land in the catch below, so one bad item never
            // stops the remaining ones.
            val item = parseItem(jsonArray.getJSONObject(i))
            insertOrUpdate(item)
            // شناسه سرور را از نوع‌های شناخته‌شده یا با reflection می‌خواند
            val serverId: Int? = when (item) {
                is Teacher -> item.serverId
                is Users -> item.serverId
                is Student -> item.serverId
                else -> try {
                    // For types other than the three checked above, a declared serverId field is
                    // read reflectively; a missing field, a non-Int value or a null item yields
                    // null and no id is recorded.
                    val field = item!!.javaClass.getDeclaredField("serverId")
                    field.isAccessible = true
                    field.get(item) as? Int
                } catch (e: Exception) {
                    null
                }
            }
            if (serverId != null) {
                // The id is added once insertOrUpdate returns normally, including items it skipped
                // as not newer, so those are confirmed too.
                syncedIds.add(serverId)
            }
            successCount++
            Log.d(tag, "Success processing item at index $i")
        } catch (e: Exception) {
            errorCount++
            Log.e(tag, "Error processing item at index $i: ${e.message}. JSON: $itemJson")
        }
    }
    // For example, 5 elements with one non-object give success=4, error=1.
    Log.i(tag, "Processing finished for $tag: success=$successCount, error=$errorCount")
}
