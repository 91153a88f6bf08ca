/*
 * Shows the signed-in user's messages from MessagesViewModel. A coroutine collects the view
 * model's messages flow while the activity is started and passes each list to a ListAdapter. The
 * adapter diffs each list against the previous one by message id and by full equality.
 */
package ir.melvetia.myapplication.ui.studentPanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.dao0.MessageWithStatus
import ir.melvetia.myapplication.databinding.ListItemMessageBinding
import ir.melvetia.myapplication.utils.convertDateTimeToPersianDateTime
import ir.melvetia.myapplication.viewmodel.MessagesViewModel
import kotlinx.coroutines.launch

/**
 * پیام‌های کاربر واردشده (معلم یا دانش‌آموز) از جدول messages، جدیدترین در بالا.
 */
class MessagesActivity : AppCompatActivity() {

    /**
     * viewModels uses the default factory, so MessagesViewModel must be creatable without custom
     * arguments.
     */
    private val viewModel: MessagesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messages)
        title = "پیام‌ها"

        val adapter = MessagesAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.messagesRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // repeatOnLifecycle collects only while the activity is at least STARTED. It cancels when
        // the activity stops and starts a new collection on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // submitList diffs in the background, and then the adapter updates only the rows
                // that changed.
                viewModel.messages.collect { adapter.submitList(it) }
            }
        }
    }

    /**
     * ListAdapter holds the current list itself, so rows are read through getItem and not from a
     * field.
     */
    class MessagesAdapter : ListAdapter<MessageWithStatus, MessagesAdapter.ViewHolder>(DiffCallback()) {

        class ViewHolder(val binding: ListItemMessageBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(ListItemMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            /**
             * Only the message part of MessageWithStatus is shown, and its status is not shown.
             */
            val message = getItem(position).message
            holder.binding.messageTitle.text = message.title
            holder.binding.messageBody.text = message.body
            holder.binding.messageDate.text = convertDateTimeToPersianDateTime(message.createdAt)
        }

        class DiffCallback : DiffUtil.ItemCallback<MessageWithStatus>() {
            /**
             * Rows are matched by message id, so a changed message updates its row in place and
             * does not show as removed and added.
             */
            override fun areItemsTheSame(oldItem: MessageWithStatus, newItem: MessageWithStatus) = oldItem.message.id == newItem.message.id
            /**
             * Any difference in the whole item, status included, causes a rebind.
             */
            override fun areContentsTheSame(oldItem: MessageWithStatus, newItem: MessageWithStatus) = oldItem == newItem
        }
    }
}
