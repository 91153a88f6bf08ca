/*
 * Puts the add-student fragment straight into the activity's content view, with no layout of its
 * own.
 */
package ir.melvetia.myapplication.ui.manager.student

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The admin's student screen: the add-student form. */
class ManagerStudentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transaction runs only on a fresh start. After recreation the fragment manager
        // restores the fragment it already holds, and replacing it again would build a second
        // copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ManagerStudentFirstFragment())
                .commit()
        }
    }
}
