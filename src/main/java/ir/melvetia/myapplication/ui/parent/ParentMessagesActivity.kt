/*
 * Shows recent message conversations for the student selected in the session, and gives bottom
 * navigation to the other parent screens. onCreate only inflates the layout and builds the
 * SessionManager. Each onResume rebinds the navigation, creates a fresh adapter and re-observes
 * the view model's comment summaries, mapping them into Conversation rows. The view model comes
 * from a factory that wraps a UsersRepository over the database's users DAO.
 */
package ir.melvetia.myapplication.ui.parent

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.dao0.RecentCommentSummary
import ir.melvetia.myapplication.data.repository.UsersRepository
import ir.melvetia.myapplication.ui.manager.teacher.UsersViewModel
import ir.melvetia.myapplication.ui.manager.teacher.ViewModelProvider.UsersViewModelFactory
import ir.melvetia.myapplication.ui.parent.adapter.ConversationsAdapter
import ir.melvetia.myapplication.ui.studentPanel.ElementaryStudentLinkCartActivity
import ir.melvetia.myapplication.ui.studentPanel.StudentLinkCart
import ir.melvetia.myapplication.utils.convertDateTimeToPersianDateTime

class ParentMessagesActivity : AppCompatActivity() {

    private lateinit var sessionManager: SessionManager
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ConversationsAdapter
    /**
     * Holds the LiveData currently observed so the next resume can detach it before subscribing
     * again; the star type is enough because only removeObservers is called on it.
     */
    private var conversationsLiveData: LiveData<*>? = null

    /**
     * The factory lambda runs on first access in observeConversations, after onCreate, so
     * applicationContext is ready by then.
     */
    private val usersViewModel: UsersViewModel by viewModels {
        val usersDao = AppDatabase.getDatabase(applicationContext).usersDao()
        val repository = UsersRepository(usersDao)
        UsersViewModelFactory(repository)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.parent_activity_messages)

        sessionManager = SessionManager(applicationContext)
    }

    /**
     * Doing setup here reselects the messages tab and reloads data for whichever student is
     * selected now. The order matters: observeConversations submits to the adapter that
     * setupRecyclerView has just created.
     */
    override fun onResume() {
        super.onResume()
        setupBottomNavigation()
        setupRecyclerView()
        observeConversations()
    }

    private fun setupBottomNavigation(){
        val bottomNav: BottomNavigationView = findViewById(R.id.parent_bottom_navigation)
        // On later resumes the earlier listener may still be attached, but selecting this item
        // only reaches the messages branch, which returns true without navigating.
        bottomNav.selectedItemId = R.id.parent_nav_messages

        bottomNav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.parent_nav_home -> {
                    // Home replaces this screen by finishing it; the other tabs keep this activity
                    // on the stack and bring existing instances forward.
                    startActivity(Intent(this, ParentMainActivity::class.java))
                    finish()
                    true
                }

                R.id.parent_nav_messages -> {
                    true
                }

                R.id.parent_nav_schedule -> {
                    val intent = Intent(this, ParentScheduleActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                    true
                }

                R.id.rabet -> {
                    // A missing or non-numeric value becomes 0 and routes to StudentLinkCart; for
                    // example "3" opens the elementary screen, while "7" or null opens
                    // StudentLinkCart.
                    val studentPaie = sessionManager.getSelectedStudentPaie()?.toIntOrNull() ?: 0
                    val intent = Intent(
                        this, if (studentPaie in 1..6) {
                            ElementaryStudentLinkCartActivity::class.java
                        } else {
                            StudentLinkCart::class.java
                        }
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                    true
                }

                R.id.parent_nav_profile -> {
                    val intent = Intent(this, ParentProfileActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                    true
                }

                else -> false
            }
        }

    }

    private fun setupRecyclerView() {
        recyclerView = findViewById(R.id.messages_recycler_view)
        // Clicking a row only shows a toast with the sender name.
        adapter = ConversationsAdapter { conversation ->
            Toast.makeText(this, "Opening chat with ${conversation.senderName}", Toast.LENGTH_SHORT).show()
        }
        recyclerView.adapter = adapter
    }

    private fun observeConversations() {
        // Detaching the previous LiveData stops callbacks from stacking up across resumes and
        // writing into an old adapter.
        conversationsLiveData?.removeObservers(this)
        val studentId = sessionManager.getSelectedStudentId()
        // With no selected student nothing is observed, so the new adapter stays empty and a long
        // toast prompt is shown.
        if (!studentId.isNullOrEmpty()) {
            val liveData = usersViewModel.getRecentCommentSummary(studentId.toString())
            conversationsLiveData = liveData
            liveData.observe(this) { comments ->
                if(!comments.isNullOrEmpty()) {
                    // Every row gets the same id, a placeholder avatar and an unread count of
                    // zero. A null sender becomes empty text, and a null message uses the fixed
                    // fallback text. A null time is passed on as the string "null".
                    val conversations = comments.map { comment ->
                        Conversation(
                            id = "0",
                            profileImageResId = R.drawable.ic_person_circular,
                            senderName = comment.senderName.orEmpty(),
                            lastMessage = comment.lastMessage ?: "بدون توضیحات",
                            time = convertDateTimeToPersianDateTime(comment.time.toString()),
                            unreadCount = 0
                        )
                    }
                    adapter.submitList(conversations)
                } else {
                    Log.d("Messages", "No conversations found.")
                    // Null or empty results clear the list, so rows from an earlier student are
                    // not left on screen.
                    adapter.submitList(emptyList())
                }
            }
        } else {
            Toast.makeText(this, "لطفاً ابتدا یک دانش‌آموز را انتخاب کنید.", Toast.LENGTH_LONG).show()
        }
    }
}
