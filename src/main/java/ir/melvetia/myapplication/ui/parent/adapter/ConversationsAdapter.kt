/*
 * Shows the parent's conversations with a picture, sender, last message, time and an unread badge.
 * The list starts empty and is replaced whole by submitList. A tap on a row passes that
 * conversation to onClick.
 */
package ir.melvetia.myapplication.ui.parent.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.ui.parent.Conversation

/**
 * The parent's message list; a tap on a row hands its conversation to onClick.
 */
class ConversationsAdapter(private val onClick: (Conversation) -> Unit) :
    RecyclerView.Adapter<ConversationsAdapter.ConversationViewHolder>() {

    /**
     * Stays empty until the first submitList, so the list shows no rows before data arrives.
     */
    private var conversations: List<Conversation> = emptyList()

    /**
     * Swaps the reference and redraws everything, with no diffing.
     */
    fun submitList(newConversations: List<Conversation>) {
        conversations = newConversations
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.parent_item_conversation, parent, false)
        return ConversationViewHolder(view)
    }

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        val conversation = conversations[position]
        holder.bind(conversation)
        // Rebound on every bind, so a recycled row's listener passes the conversation it now
        // shows.
        holder.itemView.setOnClickListener { onClick(conversation) }
    }

    override fun getItemCount(): Int = conversations.size

    /**
     * Looks up its views once when it is created and reuses them on every bind.
     */
    class ConversationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val profileImage: ImageView = itemView.findViewById(R.id.conversation_profile_image)
        private val senderName: TextView = itemView.findViewById(R.id.conversation_sender_name)
        private val lastMessage: TextView = itemView.findViewById(R.id.conversation_last_message)
        private val time: TextView = itemView.findViewById(R.id.conversation_time)
        private val unreadCount: TextView = itemView.findViewById(R.id.conversation_unread_count)

        fun bind(conversation: Conversation) {
            profileImage.setImageResource(conversation.profileImageResId)
            senderName.text = conversation.senderName
            lastMessage.text = conversation.lastMessage
            time.text = conversation.time
            // The count text is always written, even when the badge is then hidden.
            unreadCount.text = conversation.unreadCount.toString()
            // The badge shows only for a count above zero. For example, 3 shows "3", while 0 hides
            // the badge.
            unreadCount.visibility = if (conversation.unreadCount > 0) View.VISIBLE else View.GONE
        }
    }
}
