/*
 * Applies a teacher-side schools sync response to the local database on the IO dispatcher. It
 * saves server_time under LOGTAG plus "UpdateTime" and parses each schools entry, marking it as
 * synced. An entry is written through the school DAO unless the stored school with the same code
 * has an equal or higher version. Ids collected by processJsonArray are then confirmed to the
 * server, and exceptions are only logged.
 */
package ir.melvetia.myapplication.sync.teacher.process

import android.content.Context
import android.util.Log
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.SchoolEntity
import ir.melvetia.myapplication.sync.admin.proccess.processJsonArray
import ir.melvetia.myapplication.sync.classSync.sendSyncConfirmation
import ir.melvetia.myapplication.sync.map.teacherPanel.ToSchoolEntityForTeacher
import ir.melvetia.myapplication.utils.SharedPrefsHelper
import ir.melvetia.myapplication.utils.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun ProcessSchoolsForTeacher(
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

            // A missing server_time throws here and abandons the whole run through the catch,
            // before any school is read.
            val serverTime = jsonObject.getString("server_time")
            sharedPrefsHelper.saveString(updateTimeKey, serverTime)
            val a = sharedPrefsHelper.getString(updateTimeKey)
            Log.d(updateTimeKey,a)
            Log.d(LOGTAG, "2")
            // A missing or non-array schools field is treated as an empty array.
            val schoolsArray = jsonObject.optJSONArray("schools") ?: JSONArray()
            val schoolDao = AppDatabase.getDatabase(context).schoolDao()

            val confirmedSchoolList = mutableListOf<Int>()

            Log.d(LOGTAG, "3")

            processJsonArray(
                jsonArray = schoolsArray,
                parseItem = { it.ToSchoolEntityForTeacher().copy(isSynced = true)},
                insertOrUpdate = { school ->
                    val existingschool = schoolDao.getSchoolByServerSchoolCode(school.schoolCode.toString().toLong())

                    when {
                        // Local rows are matched by the school code converted through its string
                        // form, so a code whose text is not a whole number makes toLong throw. For
                        // example, incoming version 2 over local 2 is skipped, and 5 over 2 is
                        // written.
                        existingschool != null &&  school.version <= existingschool.version -> {
                            Log.d(LOGTAG, "Skipped user with username=${school.name}, local version is newer or equal.")
                        }

                        else -> {
                            schoolDao.insertOrUpdateSchool(school)
                            Log.d(LOGTAG, "Inserted/Updated user with username=${school.schoolCode}")
                        }
                    }
                },
                tag = "usersArray",
                syncedIds = confirmedSchoolList,
            )

            // No confirmation is sent when processJsonArray left the list empty. Otherwise the ids
            // go out with the stored token, or with an empty string when none is stored.
            if (confirmedSchoolList.isEmpty()) return@withContext
            val authToken = TokenManager.getToken(context) ?: ""
            val isConfirmed = sendSyncConfirmation(confirmedSchoolList, authToken)
            Log.i(LOGTAG, "Sync confirm result: $isConfirmed")


        } catch (e: Exception) {
            Log.e(LOGTAG, "Error processing data: ${e.message}")
        }
    }
}
