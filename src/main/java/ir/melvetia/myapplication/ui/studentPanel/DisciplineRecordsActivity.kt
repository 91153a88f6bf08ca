/*
 * Shows discipline records in a vertical list under a toolbar with an up arrow. onCreate sets the
 * layout, then wires the toolbar and the list before it starts collecting. Each list emitted by
 * the view model's disciplineRecords flow is passed straight to the adapter.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.ui.studentPanel.adapter.DisciplineAdapter
import ir.melvetia.myapplication.viewmodel.DisciplineViewModel
import kotlinx.coroutines.launch

class DisciplineRecordsActivity : AppCompatActivity() {

    private val viewModel: DisciplineViewModel by viewModels()
    /**
     * Assigned in setupRecyclerView, which must run before observeDisciplineRecords, or the
     * collector would read it unset and throw.
     */
    private lateinit var disciplineAdapter: DisciplineAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discipline_records)

        setupToolbar()
        setupRecyclerView()
        observeDisciplineRecords()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "موارد انضباطی"
    }

    private fun setupRecyclerView() {
        disciplineAdapter = DisciplineAdapter()
        findViewById<RecyclerView>(R.id.disciplineRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@DisciplineRecordsActivity)
            adapter = disciplineAdapter
        }
    }

    private fun observeDisciplineRecords() {
        lifecycleScope.launch {
            // Collection is cancelled whenever the screen drops below STARTED and restarts from a
            // fresh collect when it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.disciplineRecords.collect { records ->
                    disciplineAdapter.submitList(records)
                }
            }
        }
    }

    /**
     * The toolbar's up arrow acts like the back button, and returning true marks it handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
