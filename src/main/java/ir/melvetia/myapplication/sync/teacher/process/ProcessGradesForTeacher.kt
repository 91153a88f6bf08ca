/*
 * Applies a teacher-side grades sync response to the local database on the IO dispatcher. It saves
 * the response's server_time under a key built from LOGTAG. It then parses each entry of the
 * Grades array, marks it as synced and writes it through the grade DAO only when it is newer than
 * the local copy. Ids that processJsonArray gathers in confirmedGradeList are then reported with
 * sendSyncConfirmation, and any exception is logged and swallowed, so callers see no failure.
 */
package ir.melvetia.myapplication.sync.teacher.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.GradeEntity
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.teacherPanel.toGradeEntityForTeacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun ProcessGradesForTeacher(
    jsonResponse: String,
    context: Context,
    LOGTAG: String
)
{
    withContext(Dispatchers.IO) {
        try {
            Log.d(LOGTAG, "1")
            val jsonObject = JSONObject(jsonResponse)

            val sharedPrefsHelper = SharedPrefsHelper(context)
            val updateTimeKey = LOGTAG+"UpdateTime"

            // getString throws when server_time is absent, which jumps to the catch before any
            // grade is handled. Otherwise the time is stored before the grades are written; for
            // example, LOGTAG "Grades" gives the key "GradesUpdateTime".
            val serverTime = jsonObject.getString("server_time")
            sharedPrefsHelper.saveString(updateTimeKey, serverTime)
            val a = sharedPrefsHelper.getString(updateTimeKey)
            Log.d(updateTimeKey,a)
            Log.d(LOGTAG, "2")
            // A missing or non-array Grades field becomes an empty array instead of failing the
            // run.
            val GradesArray = jsonObject.optJSONArray("Grades") ?: JSONArray()
            val GradesDao = AppDatabase.getDatabase(context).gradeDao()

            val confirmedGradeList = mutableListOf<Int>()

            Log.d(LOGTAG, "3")
            val countGradesArray = GradesArray.length()
            Log.d(LOGTAG, "number of Grades = $countGradesArray")

            processJsonArray(
                jsonArray = GradesArray,
                parseItem = { it.toGradeEntityForTeacher().copy(isSynced = true)},
                insertOrUpdate = { Grades ->
                    val existingGrades = GradesDao.getByServerId(Grades.serverId ?: -1)

                    when {
                        // Versions decide the write: incoming 3 against local 3 is skipped, while
                        // incoming 4 against local 3 is written. A null serverId is looked up as
                        // -1.
                        existingGrades != null &&  Grades.version <= existingGrades.version -> {
                            Log.d(LOGTAG, "Skipped user with username=${Grades.grade}, local version is newer or equal.")
                        }

                        else -> {
                            // Copying the matched local row's id makes the write target that row;
                            // with no local match the id is 0.
                            GradesDao.insertOrUpdateGrades(Grades.copy(id = existingGrades?.id ?: 0))
                            Log.d(LOGTAG, "Inserted/Updated user with username=${Grades.grade}")
                        }
                    }
                },
                tag = "usersArray",
                syncedIds = confirmedGradeList,
            )

            // The confirmation request is made only when processJsonArray added ids to the list.
            if (confirmedGradeList.isEmpty()) return@withContext
            val authToken = TokenManager.getToken(context) ?: ""
            val isConfirmed = sendSyncConfirmation(confirmedGradeList, authToken)
            Log.i(LOGTAG, "Sync confirm result: $isConfirmed")
        } catch (e: Exception) {
            Log.e(LOGTAG, "Error processing data: ${e.message}")
        }
    }
}
