package ir.melvetia.myapplication.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/**
 * The result of the permission request is delivered to onRequestPermissionsResult tagged with this
 * code.
 */
const val NOTIFICATION_PERMISSION_REQUEST_CODE = 1001

fun Activity.showNotificationSettingsDialog() {
    val builder = AlertDialog.Builder(this)
    builder.setTitle("اعلان‌ها فعال نیستند")
        .setMessage("برای دریافت به‌روزرسانی‌های مهم، لطفاً اعلان‌های برنامه را از تنظیمات فعال کنید.")
        .setPositiveButton("انتقال به تنظیمات") { dialog, which ->
            val intent = Intent()
            // Both branches use the same action. Below API 26 the package and uid go in the
            // "app_package" and "app_uid" extras instead of EXTRA_APP_PACKAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0 (API 26) and above
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            } else { // For APIs < 26, manual parameters
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
            }
            // startActivity throws when no activity handles the intent. That case only shows a
            // toast.
            try {
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this, "متاسفانه امکان باز کردن تنظیمات فراهم نیست.", Toast.LENGTH_SHORT).show()
                Log.e("NotificationSettings", "Error opening notification settings: ${e.message}")
            }
        }
        .setNegativeButton("فعلاً نه", null) // Just close the dialog
        .show()
}

/**
 * Enabled notifications do nothing. On API 33+ a missing permission is requested, and the answer
 * arrives asynchronously. A granted permission with notifications still off, or any older API,
 * opens the settings dialog. TAG is used only for logging.
 */
fun Activity.checkAndRequestNotificationPermission(TAG: String) {
    val notificationManagerCompat = NotificationManagerCompat.from(this)
    if (notificationManagerCompat.areNotificationsEnabled()) {
        Log.d(TAG, "Notifications are already enabled.")
        // اعلان‌ها از قبل فعال هستند، نیازی به هیچ کاری نیست.
    } else {
        // اعلان‌ها فعال نیستند، اکنون بررسی می‌کنیم که آیا نسخه اندروید مجوز POST_NOTIFICATIONS را می‌طلبد (API 33+)
        Log.d(TAG, "Notifications are NOT enabled. Checking API level...")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Tiramisu is Android 13 (API 33)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // مجوز هنوز داده نشده است، آن را درخواست کنید.
                Log.d(TAG, "API 33+. Requesting POST_NOTIFICATIONS permission.")
                // The toast is shown before the system permission prompt appears.
                Toast.makeText(this, "لطفا مجوز اعلان‌ها را تأیید کنید.", Toast.LENGTH_LONG).show()
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    NOTIFICATION_PERMISSION_REQUEST_CODE
                )
            } else {
                // مجوز قبلاً داده شده است (حتی اگر اعلان‌های برنامه از تنظیمات خاموش شده باشند).
                // در این حالت، کاربر باید به صورت دستی اعلان‌ها را از تنظیمات فعال کند.
                showNotificationSettingsDialog()
            }
        } else {
            // برای نسخه‌های قدیمی‌تر اندروید (API < 33)، مجوز در زمان نصب داده می‌شود.
            // اگر اعلان‌ها خاموش هستند، باید کاربر را به تنظیمات هدایت کنیم.
            showNotificationSettingsDialog()
        }
    }
}
