/*
 * Shows a welcome screen that depends on the signed-in user's role and, when its button is
 * pressed, opens that role's main screen. The role id and both name parts come from TokenManager.
 * The role picks one of three layouts; the code then fills in that layout's icon, title, greeting
 * and button text and sets up the button. Pressing the button records in the "app_prefs" store
 * that the first launch is done, starts the matching panel and closes this screen.
 */
package ir.melvetia.myapplication.ui

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.ui.manager.AdminActivity
import ir.melvetia.myapplication.ui.studentPanel.StudentDashboardActivity
import ir.melvetia.myapplication.ui.teacherPanel.TeacherPanelActivity
import ir.melvetia.myapplication.utils.TokenManager

class WelcomeActivity : AppCompatActivity() {

    /**
     * Opened in onCreate before any button listener is set, so markFirstLaunchAsComplete always
     * finds it initialised.
     */
    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedPreferences = getSharedPreferences("app_prefs", MODE_PRIVATE)
        // The two name parts are joined with one space into the greeting of whichever layout is
        // chosen below.
        val studentName = TokenManager.getNameFromToken(this)
        val studentLastName = TokenManager.getLastNameFromToken(this)
        Log.d("role id", TokenManager.getRoleIdFromToken(this!!).toString())

        // The role id is turned into text and parsed as an Int, so a value whose text is not a
        // whole number throws here. Roles 1 and 2 share the admin screen, 4 gets the teacher
        // screen, and any other number, such as 3 or 0, falls through to the student screen.
        when (TokenManager.getRoleIdFromToken(this!!).toString().toInt()) {
            1, 2 -> {
                setContentView(R.layout.activity_welcome_admin)
                // The icon, title, message and button ids are the same in all three layouts; only
                // the id of the name view differs between them.
                val welcomeIcon: ImageView = findViewById(R.id.welcome_icon)
                val welcomeTitle: TextView = findViewById(R.id.welcome_title)
                val welcomeName: TextView = findViewById(R.id.welcome_name_admin)
                val welcomeMessage: TextView = findViewById(R.id.welcome_message)
                val startButton: Button = findViewById(R.id.start_button)

                welcomeIcon.setImageResource(R.drawable.ic_admin_dashboard)
                welcomeTitle.setText(R.string.welcome_admin_title)
                welcomeName.text = getString(
                    R.string.welcome_admin_name_format,
                    "$studentName $studentLastName"
                )
                welcomeMessage.setText(R.string.welcome_admin_message)
                startButton.setText(R.string.dashboard)

                // Inside this lambda, this still refers to the activity, so the Intent is built
                // from it. finish() removes the welcome screen from the back stack, so Back does
                // not return to it.
                startButton.setOnClickListener {
                    markFirstLaunchAsComplete()
                    startActivity(Intent(this, AdminActivity::class.java))
                    finish()
                }
            }

            4 -> {
                setContentView(R.layout.activity_welcome_teacher)
                val welcomeIcon: ImageView = findViewById(R.id.welcome_icon)
                val welcomeTitle: TextView = findViewById(R.id.welcome_title)
                val welcomeName: TextView = findViewById(R.id.welcome_name_teacher)
                val welcomeMessage: TextView = findViewById(R.id.welcome_message)
                val startButton: Button = findViewById(R.id.start_button)

                welcomeIcon.setImageResource(R.drawable.ic_school_teacher)
                welcomeTitle.setText(R.string.welcome_teacher_title)
                welcomeName.text = getString(
                    R.string.welcome_teacher_name_format,
                    "$studentName $studentLastName"
                )
                welcomeMessage.setText(R.string.welcome_teacher_message)
                startButton.setText(R.string.start)

                startButton.setOnClickListener {
                    markFirstLaunchAsComplete()
                    startActivity(Intent(this, TeacherPanelActivity::class.java))
                    finish()
                }
            }

            else -> {
                // Reached for every role id other than 1, 2 and 4.
                setContentView(R.layout.activity_welcome_student)
                val welcomeIcon: ImageView = findViewById(R.id.welcome_icon)
                val welcomeTitle: TextView = findViewById(R.id.welcome_title)
                val welcomeName: TextView = findViewById(R.id.welcome_name_student)
                val welcomeMessage: TextView = findViewById(R.id.welcome_message)
                val startButton: Button = findViewById(R.id.start_button)

                welcomeIcon.setImageResource(R.drawable.ic_student_happy)
                welcomeTitle.setText(R.string.welcome_student_title)
                welcomeName.text =
                    getString(R.string.welcome_student_name_format, "$studentName $studentLastName")
                welcomeMessage.setText(R.string.welcome_student_message)
                startButton.setText(R.string.lets_go)

                startButton.setOnClickListener {
                    markFirstLaunchAsComplete()
                    startActivity(Intent(this, StudentDashboardActivity::class.java))
                    finish()
                }
            }
        }
    }

    /**
     * Sets first_launch to false. apply() updates the in-memory preferences at once and writes to
     * disk in the background, so the startActivity call that follows is not held up.
     */
    private fun markFirstLaunchAsComplete() {
        with(sharedPreferences.edit()) {
            putBoolean("first_launch", false)
            apply()
        }
    }
}
