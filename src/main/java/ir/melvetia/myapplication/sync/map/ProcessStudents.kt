/*
 * Stores a server sync response in the local Room database and then confirms the stored records
 * back to the server. processStudents checks the response, pulls six arrays out of it and passes
 * each one in turn to processJsonArray with a parser and a DAO write. processJsonArray stores
 * items one at a time and appends the server ids of stored teachers, users and students to a list
 * that all six calls share. Once every array has been handled, that list is sent through
 * sendSyncConfirmation if it holds any ids.
 */
package ir.melvetia.myapplication.sync.map

import android.content.Context
import android.util.Log

import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.data.entity.Student
import ir.melvetia.myapplication.data.entity.StudentClass
import ir.melvetia.myapplication.data.entity.Teacher
import ir.melvetia.myapplication.data.entity.TeacherSchoolEntity
import ir.melvetia.myapplication.data.entity.Users
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.adminPanel.parseUserFromJson
import ir.melvetia.myapplication.sync.map.adminPanel.toCommentEntityAdmin
import ir.melvetia.myapplication.sync.map.adminPanel.toStudentClassEntity
import ir.melvetia.myapplication.sync.map.adminPanel.toTeacherEntityForAdmin
import ir.melvetia.myapplication.sync.map.adminPanel.toTeacherSchoolEntity
import ir.melvetia.myapplication.sync.util.logJsonStructure
import ir.melvetia.myapplication.utils.TokenManager

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Catches every failure itself and only logs it, so a caller never sees an exception or learns
 * whether anything was stored.
 */
suspend fun processStudents(jsonResponse: String, context: Context) {

    // Work runs on the IO dispatcher, so the blocking DAO calls in the callbacks stay off the
    // caller's thread. Each return@withContext leaves only this block, which ends the function
    // because nothing follows it.
    withContext(Dispatchers.IO) {

        try {


            // A body that is not a JSON object throws here and goes straight to the outer catch,
            // before any write happens.
            val jsonObject = JSONObject(jsonResponse)

            logJsonStructure(jsonResponse)

            // A missing "success" key counts as false, so the response is rejected.
            val success = jsonObject.optBoolean("success", false)
            if (!success) {
                Log.e("StudentsSyncWorkerFromServer", "Server response indicates failure")
                return@withContext
            }
            // Both a missing "data" key and an explicit JSON null stop the sync here.
            if (!jsonObject.has("data") || jsonObject.isNull("data")) {
                Log.e("StudentsSyncWorkerFromServer", "Response has no valid 'data' array")
                return@withContext
            }
            if (!jsonObject.getBoolean("success")) {
                Log.e("StudentsSyncWorkerFromServer", "Server response indicates failure")
                return@withContext
            }
            // A missing key, or a value that is not an array, becomes an empty array, so its
            // processJsonArray loop runs zero times and stores nothing.
            val commentArray = jsonObject.optJSONArray("comments") ?: JSONArray()
            // Users are read from "data", the same key that was checked above.
            val usersArray = jsonObject.optJSONArray("data") ?: JSONArray()
            val teachersArray = jsonObject.optJSONArray("teachers") ?: JSONArray()
            val studentsArray = jsonObject.optJSONArray("student") ?: JSONArray()
            val studentsClassArray = jsonObject.optJSONArray("studentClasses") ?: JSONArray()
            val teacherSchoolArray = jsonObject.optJSONArray("teacherSchool") ?: JSONArray()

            val teacherSchoolDao = AppDatabase.getDatabase(context).teacherSchoolDao()
            val studentClassDao = AppDatabase.getDatabase(context).studentClassDao()
            val studentDao = AppDatabase.getDatabase(context).studentDao()
            val usersDao = AppDatabase.getDatabase(context).usersDao()
            val teacherDao = AppDatabase.getDatabase(context).teacherDao()
            val commentDao = AppDatabase.getDatabase(context).commentDao()


            // Only Teacher, Users and Student rows add ids to this list. Comments, teacher-school
            // links and student classes are stored, but they are never confirmed.
            val syncedTeacherSchoolIds = mutableListOf<Int>()
            val currentDateTime =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())





            /////////////////////// parse Comments
            processJsonArray<CommentEntity>(
                jsonArray = commentArray,
                parseItem = { item ->
                    item.toCommentEntityAdmin().copy(
                        updatedAt = SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault()
                        ).format(Date()),
                        isSynced = true

                    )


                },
                insertOrUpdate = { comment ->
                    runBlocking {
                        // The write completes before this returns, so a DAO exception reaches
                        // processJsonArray's catch and its error count.
                        commentDao.insertOrUpdateComments(comment)
                    }
                },
                syncedIds = syncedTeacherSchoolIds,
                tag = "commentsArray"
            )


            // A bad item in one array is caught inside processJsonArray, so it never stops the
            // arrays that come after it.
            processJsonArray<TeacherSchoolEntity>(
                jsonArray = teacherSchoolArray,
                parseItem = { item -> item.toTeacherSchoolEntity().copy(isSynced = true) },
                insertOrUpdate = { teacherSchool ->
                    runBlocking {
                        teacherSchoolDao.insertTeacherSchool(teacherSchool)
                    }
                },
                syncedIds = syncedTeacherSchoolIds,
                tag = "teacherSchoolArray"
            )


            processJsonArray<StudentClass>(
                jsonArray = studentsClassArray,
                parseItem = { item ->
                    item.toStudentClassEntity().copy(
                        isSynced = true,
                    )

                },
                insertOrUpdate = { studentsClass ->
                    runBlocking {
                        studentClassDao.insertOrUpdateStudentsClass(studentsClass)
                    }
                },
                syncedIds = syncedTeacherSchoolIds,
                tag = "studentClassesArray"
            )

                        processJsonArray<Teacher>(
                jsonArray = teachersArray,
                parseItem = { item ->
                    item.toTeacherEntityForAdmin().copy(isSynced = true)

                },
                insertOrUpdate = { teacher ->
                    runBlocking {
                        teacherDao.insertOrUpdateTeacher(teacher)
                    }
                },
                syncedIds = syncedTeacherSchoolIds,
                tag = "TeachersSync"
            )


            // Each stored user appends its non-null serverId to the shared list, alongside the
            // teacher ids already there.
            processJsonArray<Users>(
                jsonArray = usersArray,
                parseItem = { item ->
                    item.parseUserFromJson().copy(isSynced = true)


                },
                insertOrUpdate = { users ->
                    runBlocking {
                        usersDao.insertOrUpdateUsers(users)
                    }
                },
                syncedIds = syncedTeacherSchoolIds,
                tag = "UsersSync"
            )


            processJsonArray<Student>(
                jsonArray = studentsArray,
                parseItem = { item ->
                    item.toStudentsEntity().copy(
                        isSynced = true

                    )

                },
                insertOrUpdate = { student ->
                    runBlocking {
                        studentDao.insertOrUpdateStudents(student)
                    }
                },
                syncedIds = syncedTeacherSchoolIds,
                tag = "StudentsSync"
            )


            // Confirmation goes out only if at least one id was collected, after its write has
            // finished.
            if (syncedTeacherSchoolIds.isNotEmpty()) {
                // When no token is stored, the confirmation is still sent, with an empty string as
                // the token.
                val authToken = TokenManager.getToken(context) ?: ""

                // The ids go out in the order they were stored: teachers first, then users, then
                // students.
                val confirmSuccess =
                    sendSyncConfirmation(syncedTeacherSchoolIds, authToken)
                Log.i("StudentsSyncWorkerFromServer", "Sync confirm result: $confirmSuccess")
            }

        } catch (e: Exception) {
            // Any exception thrown here ends the sync; writes already stored remain.
            Log.e("StudentsSyncWorkerFromServer", "Error processing data: ${e.message}")
        }
    }
}


/**
 * Each item is handled independently. A parse or write error is counted and logged, and the loop
 * moves on to the next index, so one bad element never aborts the array. The syncedIds list is
 * owned by the caller and is only ever appended to.
 */
fun <T> processJsonArray(
    jsonArray: JSONArray,
    parseItem: (JSONObject) -> T,
    insertOrUpdate: (T) -> Unit,
    syncedIds: MutableList<Int>,
    tag: String
) {
    var successCount = 0
    var errorCount = 0

    for (i in 0 until jsonArray.length()) {
        // A non-object element throws inside the try, so it is counted as an error and skipped.
        val item = jsonArray.opt(i)
        try {
            // Parsing happens before the write, so an item that fails to parse is never stored and
            // never counted as a success.
            val parsedItem = parseItem(jsonArray.getJSONObject(i))
            insertOrUpdate(parsedItem)
            // The id is read only after insertOrUpdate returns. If the write throws, the item's id
            // is left out of the confirmation.
            val serverId = when (parsedItem) {
                is Teacher -> parsedItem.serverId
                is Users -> parsedItem.serverId
                is Student -> parsedItem.serverId
                else -> null
            }
            // Types outside this when, or a null serverId, add nothing to the list but still count
            // as a success.
            if (serverId != null) {
                syncedIds.add(serverId)
            }
            successCount++
            Log.d("$tag", "Success processing item at index $i: $item")
        } catch (e: Exception) {
            // Example: for an array holding two valid teachers and one string, the counts end at
            // success=2 and error=1, and two ids are appended to the list.
            errorCount++
            Log.e("$tag", "Error processing item at index $i: ${e.message}. JSON: $item")
        }
    }
    // Runs even for an empty array, which logs success=0 and error=0.
    Log.i("$tag", "Processing finished for $tag: success=$successCount, error=$errorCount")
}
