package ir.melvetia.myapplication.ui.parent

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.getAllStudentsForAParentDataClass
import ir.melvetia.myapplication.data.repository.UsersRepository
import ir.melvetia.myapplication.ui.MainActivity
import ir.melvetia.myapplication.ui.manager.teacher.UsersViewModel
import ir.melvetia.myapplication.ui.manager.teacher.ViewModelProvider.UsersViewModelFactory
import ir.melvetia.myapplication.ui.parent.adapter.ChildAdapter
import ir.melvetia.myapplication.ui.studentPanel.ElementaryStudentLinkCartActivity
import ir.melvetia.myapplication.ui.studentPanel.StudentLinkCart
import ir.melvetia.myapplication.utils.TokenManager

class ParentProfileActivity : AppCompatActivity() {

    private lateinit var sessionManager: SessionManager
    private lateinit var childrenRecyclerView: RecyclerView
    private lateinit var parentName: TextView
    private lateinit var childAdapter: ChildAdapter
    private var currentStudentList: List<getAllStudentsForAParentDataClass> = emptyList()

    /**
     * The factory only runs on first access to usersViewModel. That happens when a parent ID
     * exists or when a child is selected.
     */
    private val usersViewModel: UsersViewModel by viewModels {
        val dao = AppDatabase.getDatabase(applicationContext).usersDao()
        val repository = UsersRepository(dao)
        UsersViewModelFactory(repository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.parent_activity_profile)

        sessionManager = SessionManager(applicationContext)
        childrenRecyclerView =
            findViewById(R.id.children_recycler_view)
        parentName = findViewById(R.id.profile_user_name)
        parentName.text = sessionManager.getParentName()

        // Setup Logout Button
        findViewById<Button>(R.id.profile_log_out_button).setOnClickListener {
            showLogoutConfirmationDialog()
        }

        // We pass the handler function to call when a student is selected.
        childAdapter = ChildAdapter(sessionManager, emptyList()) {students ->
            onChildSelected(students)
        }
        childrenRecyclerView.layoutManager = LinearLayoutManager(this)
        childrenRecyclerView.adapter = childAdapter

        // A null or empty ID skips both the student observer and setupBottomNavigation, leaving
        // the tabs without a listener.
        val parentId = TokenManager.getTeacherIdFromToken(applicationContext)

        if (!parentId.isNullOrEmpty()) {

            val allStudentsForParent = usersViewModel.getAllStudentsForAParent(parentId)

            allStudentsForParent.observe(this) { studentList  ->
                if (studentList  != null) {
                    // The list is kept so onChildSelected can resubmit it after a new student is
                    // chosen.
                    currentStudentList = studentList // Store the list
                    childAdapter.submitList(studentList )
                    Log.d("ParentActivity", "Found ${studentList .size} students. Adapter updated.")
                } else {
                    Log.d("ParentActivity", "Student list data is null.")
                }
            }
            setupBottomNavigation()
        } else {
            Log.e("ParentProfileActivity", "Parent ID is null. Cannot load students.")
        }
    }

    /**
     * Called by the ChildAdapter when a student is selected.
     */
    private fun onChildSelected(selectedStudent: getAllStudentsForAParentDataClass) {
        // 1. Get the ID of the clicked student.
        val newSelectedStudentId = selectedStudent.username

        val currentlySelectedId = sessionManager.getSelectedStudentId()

        // Re-selecting the current student returns early, so no new Paie fetch or navigation
        // starts.
        if (currentlySelectedId == newSelectedStudentId) {
            Toast.makeText(this, "این دانش‌آموز در حال حاضر انتخاب شده است.", Toast.LENGTH_SHORT).show()
            return // Already selected, do nothing.
        }

        // 2. Save the new ID immediately.
        sessionManager.saveSelectedStudentId(newSelectedStudentId)
        Log.d("ChildSelect", "New student selected: $newSelectedStudentId. Fetching Paie...")

        // 3. FETCH THE PAIE: Use the ID and fetch the Paie.
        usersViewModel.getStudentPaie(newSelectedStudentId).observe(this) { studentPaie ->

            if (studentPaie != null) {
                // 4. SAVE PAIE: Store the fetched Paie for the panel logic
                sessionManager.saveSelectedStudentPaie(studentPaie.toString())
                Log.d("ChildSelect", "New Paie saved: $studentPaie")

                // 5. Refresh the list and go back to the main screen
                childAdapter.submitList(currentStudentList)
                navigateToMainScreen()

                // Stop observing once the Paie has been handled
                usersViewModel.getStudentPaie(newSelectedStudentId).removeObservers(this)
            }
            // If studentPaie is null, the old Paie value remains.
        }
    }
        // Navigates back to the Parent Main Activity.
private fun navigateToMainScreen() {
        val intent = Intent(this, ParentMainActivity::class.java)
        // Bring the existing main screen to the top, clearing the activities above it
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        finish()
    }


    private fun setupBottomNavigation() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.parent_bottom_navigation)
        // This is set before the listener is attached, so marking the profile item does not
        // trigger any navigation.
        bottomNavigationView.selectedItemId = R.id.parent_nav_profile

        bottomNavigationView.setOnItemSelectedListener { item ->
            // Variable to hold the target Activity class
            var targetActivityClass: Class<*>? = null

            when (item.itemId) {
                R.id.parent_nav_home -> {
                    targetActivityClass = ParentMainActivity::class.java
                }
                R.id.parent_nav_messages -> {
                    targetActivityClass = ParentMessagesActivity::class.java
                }
                R.id.parent_nav_schedule -> {
                    targetActivityClass = ParentScheduleActivity::class.java
                }
                R.id.parent_nav_profile -> {
                    // Already selected
                }
                R.id.rabet -> {
                    // Determine the correct class based on student status
                    val studentPaie = sessionManager.getSelectedStudentPaie()?.toIntOrNull() ?: 0

                    targetActivityClass = if (studentPaie in 1..6) {
                        ElementaryStudentLinkCartActivity::class.java
                    } else {
                        StudentLinkCart::class.java
                    }
                }
            }

            // Execute the navigation if a destination was determined
            if (targetActivityClass != null) {
                val intent = Intent(this, targetActivityClass)
                // REORDER_TO_FRONT brings an existing instance of the target forward instead of
                // stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                startActivity(intent)
            }

            // Returning true for every item, including profile and unmatched IDs, lets the tapped
            // item show as selected even when nothing is started.
            true
        }
    }

    /**
     * Shows a dialog to confirm the user wants to log out.
     */
    private fun showLogoutConfirmationDialog() {
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
            .setTitle("خروج از حساب کاربری")
            .setMessage("آیا مطمئن هستید که می‌خواهید از حساب کاربری خود خارج شوید؟")
            .setPositiveButton("خروج") { _, _ ->
                performLogout()
            }
            .setNegativeButton("انصراف", null)
            .show()
    }

    /**
     * Clears the user's session and redirects to the main screen.
     */
    private fun performLogout() {
        // If either clear call throws, this activity stays open with an error toast. Anything
        // cleared before the failure stays cleared.
        try {
            // Clear the stored token
            TokenManager.clearToken(applicationContext)

            // Clear the session data
            sessionManager.clearSession()

            // Create an Intent to go to the main screen
            val intent = Intent(this, MainActivity::class.java)

            // Set flags to clear the back stack, so the user can't press "back"
            // to return to the profile page.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            startActivity(intent)
            finish() // Finish this activity to complete the process

            // Show a confirmation message
            Toast.makeText(this, "شما با موفقیت خارج شدید.", Toast.LENGTH_LONG).show()

        } catch (e: Exception) {
            // Catch any potential errors during the process
            Log.e("ParentProfileActivity", "Error during logout: ${e.message}")
            Toast.makeText(this, "خطا در فرآیند خروج. لطفا دوباره تلاش کنید.", Toast.LENGTH_LONG).show()
        }
    }

}
