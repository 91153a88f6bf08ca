/*
 * Lets a teacher edit a weight factor for each session of one class and save the weights. The
 * activity builds a SessionViewModel over a database-backed repository, asks it for the class's
 * sessions and, when its LiveData emits, copies them into the shared `sessions` list that the
 * adapter shows. Edits in each row's EditText flow back through the adapter callback into that
 * same list. The Save button walks the list, sends each weight to the view model, and then closes
 * the screen.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.repository.teacherPanel.SessionRepository
import ir.melvetia.myapplication.factory.teacherPanel.SessionViewModelFactory
import java.util.Date
import kotlinx.coroutines.launch
import unnamed.SessionViewModel

class SessionWeightsActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SessionWeightAdapter
    private lateinit var sessionViewModel: SessionViewModel
    /**
     * Placeholder rows are shown until the database result arrives. The adapter is given this same
     * list object, so a later clear and addAll here change what it renders.
     */
    private val sessions = mutableListOf(
        SessionWeight("جلسه 1", 1.0,"id1"),
        SessionWeight("جلسه 2", 1.0,"id2"),
        SessionWeight("جلسه 3", 1.0,"id3"),
        SessionWeight("جلسه 4", 1.0,"id4")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_session_weights)
        // The value is -1 when the extra is missing.
        val classByServerId = intent.getLongExtra("server_id", -1)
        Log.d("1222222211110", classByServerId.toString())
        recyclerView = findViewById(R.id.recyclerViewSessionWeights)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The callback stores the parsed weight in place, so edits survive after rows scroll out
        // of view and are what saving reads.
        adapter = SessionWeightAdapter(sessions) { position, value ->
            sessions[position].weight = value
        }
        recyclerView.adapter = adapter
        val dao = AppDatabase.getDatabase(this).sessionDao()
        val repository = SessionRepository(dao)

        val factory = SessionViewModelFactory(repository)
        sessionViewModel = ViewModelProvider(this, factory)[SessionViewModel::class.java]

        // The id is converted through its decimal string, so an id beyond the Int range makes
        // toInt throw, while -1 passes through as -1.
        sessionViewModel.getSessionsByClassId(classByServerId.toString().toInt())
        sessionViewModel.sessionsByClassId.observe(this) { sessionsList ->
            if (sessionsList != null) {
                Log.d("SessionWeightsActivity", "Sessions from DB: $sessionsList")
                sessions.clear()
                sessions.addAll(sessionsList.map { session ->
                    SessionWeight(
                        session.description.toString(),
                        session.weightFactor.toDouble(),
                        session.id
                    )
                })
                // The whole list is replaced at once, so every row is redrawn rather than just the
                // changed ones.
                adapter.notifyDataSetChanged()
            } else {
                Log.d("SessionWeightsActivity", "Sessions from DB is null")
            }
        }


//         ذخیره ضریب‌ها در دیتابیس
        findViewById<Button>(R.id.buttonSave).setOnClickListener {
            saveWeightsToDatabase()
            finish() // بستن اکتیویتی
        }
    }

    private fun saveWeightsToDatabase() {
        lifecycleScope.launch {
            // Each session is updated with its own timestamp, taken on that loop pass. The toast
            // appears only after the loop has issued every update.
            sessions.forEach { session ->
                val now = Date()
                sessionViewModel.updateSessionWeight(session.id, session.weight,now )
            }
            Toast.makeText(this@SessionWeightsActivity, "ضرایب ذخیره شد", Toast.LENGTH_SHORT)
                .show()
        }
    }

    data class SessionWeight(val name: String, var weight: Double, val id: String)
    class SessionWeightAdapter(
        private val sessions: List<SessionWeight>,
        private val onWeightChanged: (Int, Double) -> Unit
    ) : RecyclerView.Adapter<SessionWeightAdapter.ViewHolder>() {
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val txtSessionName: TextView = view.findViewById(R.id.txtSessionName)
            val edtWeight: EditText = view.findViewById(R.id.edtWeight)
            /**
             * The watcher is kept on the holder so the next bind can detach it.
             */
            var weightWatcher: TextWatcher? = null
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_session_weight, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val session = sessions[position]
            holder.txtSessionName.text = session.name
            // Detach the watcher of a previous binding so it does not write into another row
            holder.weightWatcher?.let { holder.edtWeight.removeTextChangedListener(it) }
            // The text is set before the new watcher is attached, so filling the field here does
            // not report a change back through the callback.
            holder.edtWeight.setText(session.weight.toString())
            val watcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Empty or non-numeric input, such as "" or "1.5x", is stored as 1.0, while
                    // "2" becomes 2.0.
                    val weight = s.toString().toDoubleOrNull() ?: 1.0
                    // This uses the position captured when the row was bound; the watcher is
                    // replaced on every rebind.
                    onWeightChanged(position, weight)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            holder.edtWeight.addTextChangedListener(watcher)
            holder.weightWatcher = watcher
        }

        override fun getItemCount(): Int = sessions.size
    }
}
