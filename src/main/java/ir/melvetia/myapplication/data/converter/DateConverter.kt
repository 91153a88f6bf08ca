package ir.melvetia.myapplication.data.converter

import androidx.room.TypeConverter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateConverter {

    /**
     * This formatter is shared by every call on this converter instance. Dates are stored
     * day-only, so the time of day is lost on the way to text.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? =
        value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? =
        date?.time

    /**
     * String ("yyyy-MM-dd") را به Date تبدیل می‌کند.
     */
    @TypeConverter
    fun fromStringToDate(dateString: String?): Date? {
        return if (dateString == null) {
            null
        } else {
            try {
                // Any parse failure returns null instead of throwing, so malformed stored text
                // reads back the same as a missing date.
                dateFormat.parse(dateString)
            } catch (e: Exception) {
                null // اگر فرمت نامعتبر باشد، null برمی‌گرداند
            }
        }
    }

    /**
     * Date را به String ("yyyy-MM-dd") تبدیل می‌کند.
     */
    @TypeConverter
    fun fromDateToString(date: Date?): String? {
        return date?.let { dateFormat.format(it) }
    }
}
