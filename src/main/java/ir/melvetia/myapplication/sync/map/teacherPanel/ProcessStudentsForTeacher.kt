/*
 * Imports a teacher's student list from a server response into the local database. The body is
 * parsed on the IO dispatcher, and each element of its data array is mapped to both a student row
 * and a user row. Records whose server id is not yet stored locally are written as synced, and
 * their ids are gathered. When at least one id was gathered, those ids are confirmed back through
 * sendSyncConfirmation. Failures inside one record are counted and logged, while an unparsable
 * body or a false success flag ends the run with a single log line.
 */
package ir.melvetia.myapplication.sync.map.teacherPanel

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.SessionEntity
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.toUsersEntity
import ir.melvetia.myapplication.utils.TokenManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun processStudentsForTeacher(jsonResponse: String , context: Context
) {
    // JSON parsing, database reads and writes, and the confirmation call all run on
    // Dispatchers.IO, so a caller on the main thread is not blocked.
    withContext<Unit>(Dispatchers.IO) {
        try {
            val json = JSONObject(jsonResponse)
            // getBoolean throws when success is missing or not boolean-like, and that exception
            // lands in the outer catch just like invalid JSON.
            if (json.getBoolean("success")) {
                val dataArray = json.getJSONArray("data")
                val studentDao = AppDatabase.getDatabase(context).studentDao()
                val userDao = AppDatabase.getDatabase(context).usersDao()
                val serverIds = mutableListOf<Int>()
                var successCount = 0
                val updatedCount = 0
                val skippedCount = 0
                var errorCount = 0
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val currentDateTime = dateFormat.format(Date())

                // Each element has its own try, so one malformed record only raises errorCount and
                // the loop continues with the next index.
                for (i in 0 until dataArray.length()) {
                    try {
                        val classObject = dataArray.getJSONObject(i)
                        val student = classObject.toStudentEntity()
                        val user = classObject.toUsersEntity()
                        // A record without a server id can't be looked up locally or confirmed, so
                        // it is counted as an error and skipped.
                        if (student.serverId== null) {
                            errorCount++
                            Log.e("StudentsForTeacher", "ServerId is null for a student")
                            continue
                        }
                        val localStudents = student.serverId?.let { studentDao.getStudentByServerId(it)
                        }

                        // When no local row has this server id, the record is new. Both rows are
                        // stored with isSynced true, and updatedAt is stamped with the current
                        // local time rather than the server's value.
                        if (localStudents.isNullOrEmpty()) {
                            val students = student.copy(
                                updatedAt = SessionEntity.getCurrentDateTimeString(),
                                isSynced = true
                            )
                            studentDao.insertOrUpdateStudents(students)
                            val users = user.copy(
                                updatedAt = SessionEntity.getCurrentDateTimeString(),
                                isSynced = true

                            )
                            userDao.insertOrUpdateUsers(users)
                            // Ids are collected only in this branch, so students that already
                            // exist locally are never part of the confirmation list.
                            student.serverId?.let { serverIds.add(it) }
                            successCount++
                            Log.d("StudentsForTeacher", "Saved student: ${students.fatherName} (ID: ${student.serverId})")
                        }else {
                            val localStudent = localStudents.firstOrNull()
                            if (localStudent != null) {
                                val localUpdatedTime = parseUpdatedAt(student.updatedAt.toString())
                                val serverUpdatedTime = System.currentTimeMillis()
                            } else {
                                Log.w("StudentsForTeacher", "Local student list is not empty but first element is null for serverId: ${student.serverId}")
                            }
                        }
                    } catch (e: Exception) {
                        errorCount++
                        Log.e("StudentsForTeacher", "Error processing class at index $i: ${e.message}")
                    }
                }

                Log.i("StudentsForTeacher", "Process completed. Success: $successCount, Updated: $updatedCount, Skipped: $skippedCount, Errors: $errorCount")
                // A null token is passed on as an empty string rather than stopping the
                // confirmation.
                if (serverIds.isNotEmpty()) {
                    val userId = TokenManager.getToken(context) ?: ""
                    val confirmResult = sendSyncConfirmation(serverIds, userId )
                    Log.i("StudentsForTeacher", "Sync confirm result: $confirmResult")
                }
            } else {
                Log.e("StudentsForTeacher", "Server response indicates failure")
            }
        } catch (e: Exception) {
            Log.e("StudentsForTeacher", "Error processing classes: ${e.message}")
        }
    }
}
