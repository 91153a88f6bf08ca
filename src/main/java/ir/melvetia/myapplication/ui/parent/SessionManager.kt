package ir.melvetia.myapplication.ui.parent

import android.content.Context
import android.content.SharedPreferences

/**
 * Every instance reads and writes the same private "MyAppPrefs" file, whatever Context it is
 * given.
 */
class SessionManager(context: Context) {
    private val PREF_NAME = "MyAppPrefs"
    private val KEY_STUDENT_ID = "selected_student_id"
    private val PARENT_NAME = "parent"

    private val sharedPref: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * شناسه دانش‌آموز انتخابی کاربر را ذخیره می‌کند.
     */
    fun saveSelectedStudentId(studentId: String) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        sharedPref.edit().putString(KEY_STUDENT_ID, studentId).apply()
    }

    /**
     * مقدار paie دانش‌آموز انتخابی را ذخیره می‌کند.
     */
    fun saveSelectedStudentPaie(studentId: String) {
        // Stored under the literal key "paie", separate from the selected student id.
        sharedPref.edit().putString("paie", studentId).apply()
    }
    fun getSelectedStudentPaie(): String? {
        return sharedPref.getString("paie", null)
    }

    /**
     * شناسه دانش‌آموز انتخاب شده را بازیابی می‌کند.
     * اگر وجود نداشته باشد، null برمی‌گرداند.
     */
    fun getSelectedStudentId(): String? {
        return sharedPref.getString(KEY_STUDENT_ID, null)
    }

    /**
     * بررسی می‌کند که آیا شناسه‌ای ذخیره شده است یا خیر.
     */
    fun hasSelectedStudentId(): Boolean {
        // True for any stored value, even an empty string.
        return sharedPref.contains(KEY_STUDENT_ID)
    }

    /**
     * شناسه ذخیره شده را پاک می‌کند.
     */
    fun clearSelectedStudentId() {
        sharedPref.edit().remove(KEY_STUDENT_ID).apply()
    }

    /**
     * تمام داده‌های ذخیره شده در این فایل را پاک می‌کند.
     */
    fun clearSession() {
        // Removes every key in the file, including the parent name and "paie".
        sharedPref.edit().clear().apply()
    }

    /**
     * نام والد را ذخیره می‌کند.
     */
    fun saveParentName(parentName: String) {
        sharedPref.edit().putString(PARENT_NAME, parentName).apply()
    }

    /**
     * نام والد را بازیابی می‌کند.
     * اگر وجود نداشته باشد، null برمی‌گرداند.
     */
    fun getParentName(): String? {
        return sharedPref.getString(PARENT_NAME, null)
    }
    /**
     * بررسی می‌کند که آیا نام والد ذخیره شده است یا خیر.
     */
    fun hasParentName(): Boolean {
        return sharedPref.contains(PARENT_NAME)
    }

}
