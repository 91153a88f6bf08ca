package ir.melvetia.myapplication.utils

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
* این تابع یک رشته حاوی تاریخ و زمان در فرمت میلادی "yyyy-MM-dd HH:mm:ss"
* را به مقدار Long (میلی‌ثانیه از Epoch Time) تبدیل می‌کند.
*
* @param dateTimeString رشته تاریخ و زمان (مثلاً "2025-05-26 21:55:25")
* @return Long مقدار میلی‌ثانیه از Epoch Time یا null در صورت بروز خطا
*/
fun convertDateTimeStringToMillis(dateTimeString: String): Long? {
    // Parsing uses the device's default time zone, so the same string yields different millis on
    // devices set to different zones.
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    return try {
        val date = format.parse(dateTimeString)
        date?.time // اگر date نال نباشد، زمان (میلی‌ثانیه) را برمی‌گرداند
    } catch (e: Exception) {
        e.printStackTrace() // چاپ خطا برای اشکال‌زدایی
        null // در صورت بروز خطا، null را برمی‌گرداند
    }
}

/**
 * یک رشته تاریخ میلادی را می‌گیرد و نام ماه آن را به فارسی برمی‌گرداند.
 * @param gregorianDateString رشته تاریخ میلادی که ماه شمسی آن مورد نظر است.
 * @return نام ماه به فارسی یا null در صورت بروز خطا.
 */

fun getPersianMonthName(gregorianDateString: String?): String? {
    if (gregorianDateString.isNullOrEmpty()) return null
    try {
        // A malformed string makes parse throw a ParseException, which the catch below turns into
        // null.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val date = inputFormat.parse(gregorianDateString) ?: return null

        val persianDateString = convertDateTimeToPersianDateTime(gregorianDateString)
        if (persianDateString.isNotEmpty()) {
            // For "1404/03/05 21:55:25" the parts are ["1404", "03", "05 21:55:25"], so parts[1]
            // is "03" and the month is 3. The failure text holds no '/', so it splits into one
            // part and returns null above.
            val parts = persianDateString.split('/')
            if (parts.size < 2) return null // اطمینان از وجود حداقل ماه
            val month = parts[1].toIntOrNull() // استفاده از toIntOrNull برای جلوگیری از خطا

            month?.let {
                // A number outside 1..12 gives the placeholder name, not null.
                return when (it) {
                    1 -> "فروردین"
                    2 -> "اردیبهشت"
                    3 -> "خرداد"
                    4 -> "تیر"
                    5 -> "مرداد"
                    6 -> "شهریور"
                    7 -> "مهر"
                    8 -> "آبان"
                    9 -> "آذر"
                    10 -> "دی"
                    11 -> "بهمن"
                    12 -> "اسفند"
                    else -> "نامشخص"
                }
            }
        }
        return null
    } catch (e: Exception) {
        Log.e("DateConverter", "Error converting date to Persian month name: ${e.message}")
        return null
    }
}

/**
 * رشته تاریخ و زمان میلادی در فرمت "yyyy-MM-dd HH:mm:ss" را ورودی می‌گیرد
 * و تاریخ را به فرمت شمسی "yyyy/MM/dd" همراه با زمان ("HH:mm:ss") برمی‌گرداند.
 *
 * @param dateTimeStr رشته تاریخ و زمان میلادی (مثلاً "2025-05-26 21:55:25")
 * @return رشته تاریخ و زمان شمسی (مثلاً "1404/03/05 21:55:25") یا "تاریخ نامعتبر" در صورت بروز خطا
 */
fun convertDateTimeToPersianDateTime(dateTimeStr: String): String {
    // This splits on exactly one space. A double space or a tab gives a part count other than two,
    // and the time part is passed on unchecked.
    val parts = dateTimeStr.split(" ")

    if (parts.size != 2) {
        return "تاریخ نامعتبر" // اگر رشته ورودی فرمت مورد انتظار را نداشته باشد
    }

    val datePart = parts[0]
    val timePart = parts[1]

    val persianDate = convertToPersianDate(datePart)

    return if (persianDate != "تاریخ نامعتبر") {
        "$persianDate $timePart"
    } else {
        "تاریخ نامعتبر"
    }
}

fun main() {
    // یک رشته تاریخ میلادی
    val gregorianDateTimeString = "2025-05-26 21:55:25"
    // تبدیل آن به میلی‌ثانیه
    val millis = convertDateTimeStringToMillis(gregorianDateTimeString)

    if (millis != null) {
        println("رشته تاریخ: $gregorianDateTimeString")
        println("معادل میلی‌ثانیه: $millis")
        println("مقدار System.currentTimeMillis() فعلی برای مقایسه: ${System.currentTimeMillis()}")
    } else {
        println("خطا در تبدیل رشته تاریخ.")
    }
}

/**
 * Accepts "yyyy-MM-dd", "y/m/d" or epoch millis as digits. Only NumberFormatException and
 * ArrayIndexOutOfBoundsException become the failure text; any other exception propagates.
 */
fun convertToPersianDate(dateStr: String): String {
    return try {
        val parts = dateStr.split("-")
        if (parts.size == 3) {
            // تاریخ میلادی "yyyy-MM-dd"
            val gy = parts[0].toInt()
            val gm = parts[1].toInt()
            val gd = parts[2].toInt()

            val (jy, jm, jd) = gregorianToJalali(gy, gm, gd)
            "%04d/%02d/%02d".format(jy, jm, jd)
        } else {
            // اگر جداکننده "-" نبود، تاریخ میلادی با جداکننده "/" در نظر گرفته می‌شود
            val persianParts = dateStr.split("/")
            if (persianParts.size == 3) {
                val jy = persianParts[0].toInt()
                val jm = persianParts[1].toInt()
                val jd = persianParts[2].toInt()

                // The three slash parts go into gregorianToJalali as Gregorian year, month and
                // day, just like the dash form.
                val (jyNormalized, jmNormalized, jdNormalized) = gregorianToJalali(jy, jm, jd)
                "%04d/%02d/%02d".format(jyNormalized, jmNormalized, jdNormalized)
            } else {
                // در غیر این صورت ورودی به‌عنوان میلی‌ثانیه از Epoch Time تفسیر می‌شود
                val millis = dateStr.toLong()
                val date = Date(millis)
                // The millis are rendered in the device's default time zone, so the day can differ
                // between zones.
                val gregorianDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
                val gregorianParts = gregorianDate.split("-")
                if (gregorianParts.size != 3) {
                    return "تاریخ نامعتبر"
                }
                val gy = gregorianParts[0].toInt()
                val gm = gregorianParts[1].toInt()
                val gd = gregorianParts[2].toInt()

                val (jy, jm, jd) = gregorianToJalali(gy, gm, gd)
                "%04d/%02d/%02d".format(jy, jm, jd)
            }
        }
    } catch (e: NumberFormatException) {
        "تاریخ نامعتبر"
    } catch (e: ArrayIndexOutOfBoundsException) {
        "تاریخ نامعتبر"
    }
}

/**
 * Expects Date.toString() output, e.g. "Mon May 26 21:55:25 GMT 2025". The result is re-rendered
 * in the device zone, not the zone named in the string.
 */
fun convertJavaDateStringToPersianDateTime(javaDateString: String): String {
    return try {
        // فرمت مورد انتظار برای rawDateString
        // توجه: 'EEE' (سه حرف اول نام روز) و 'z' (منطقه زمانی مانند IRST یا GMT)
        // باید بر اساس Locale به درستی پارس شوند. 'Locale.ENGLISH' برای خواندن نام روز و منطقه زمانی لازم است.
        val inputFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH)

        // سعی در پارس کردن تاریخ
        val date: Date? = inputFormat.parse(javaDateString)

        if (date != null) {
            // فرمت میلادی مورد نظر برای تابع convertDateTimeToPersianDateTime
            val gregorianFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val formattedGregorianDateTime = gregorianFormat.format(date)

            // فراخوانی تابع شمسی‌ساز با رشته میلادی تبدیل شده
            convertDateTimeToPersianDateTime(formattedGregorianDateTime)
        } else {
            "تاریخ نامعتبر"
        }
    } catch (e: Exception) {

        e.printStackTrace()
        "تاریخ نامعتبر"
    }
}


fun gregorianToJalali(gy: Int, gm: Int, gd: Int): Triple<Int, Int, Int> {
    // Index 0 is padding, so index equals month number. February has 29 days when the year divides
    // by 4 but not by 100, or by 400: 2000 is leap, 1900 is not.
    val g_days_in_month = intArrayOf(0, 31, if (gy % 4 == 0 && gy % 100 != 0 || gy % 400 == 0) 29 else 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
    val gm_s = gm - 1
    val gd_s = gd - 1

    // Kotlin integer division truncates toward zero, so these counts stay non-negative only for gy
    // from 1600 on.
    var gregorian_days = (gy - 1600) * 365 + (gy - 1597) / 4 - (gy - 1501) / 100 + (gy - 1201) / 400

    // gm = 1 adds nothing. gm above 13 indexes past the array and throws
    // ArrayIndexOutOfBoundsException, which convertToPersianDate catches. gd is not range-checked.
    for (i in 0 until gm_s) {
        gregorian_days += g_days_in_month[i + 1]
    }
    gregorian_days += gd_s - 79

    val j_days_in_month = intArrayOf(31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29)

    // هر دوره 33 ساله شمسی 12053 روز است
    val cycles = gregorian_days / 12053
    gregorian_days %= 12053

    // هر دوره 4 ساله 1461 روز است
    var jy = cycles * 33 + 979 + gregorian_days / 1461 * 4
    gregorian_days %= 1461

    // Only the first year of each 4-year block has 366 days. A remainder of 400 becomes 399, which
    // advances jy by 1 and leaves 34, giving month 2, day 4.
    if (gregorian_days >= 366) {
        gregorian_days--
        jy += gregorian_days / 365
        gregorian_days %= 365
    }

    // پیمایش روزهای باقیمانده در ماه‌ها؛ باقیمانده پس از بهمن به اسفند تعلق دارد (حتی روز سی‌ام سال کبیسه)
    var i = 0
    // At most 11 months are subtracted, so jm always ends between 1 and 12.
    while (i < 11) {
        val days_in_current_month = j_days_in_month[i]
        if (gregorian_days < days_in_current_month) {
            break
        }
        gregorian_days -= days_in_current_month
        i++
    }
    val jm = i + 1
    val jd = gregorian_days + 1

    return Triple(jy, jm, jd)
}
