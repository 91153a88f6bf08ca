/*
 * Renders a fixed list of CommentEntity rows, each showing a localized type label joined to the
 * comment's description. The creation time is converted through convertDateTimeToPersianDateTime.
 * The list is set once at construction and has no update path.
 */
package ir.melvetia.myapplication.ui.teacherPanel.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.utils.convertDateTimeToPersianDateTime

class CommentAdapter(
    private val comments: List<CommentEntity> // Input data array
) : RecyclerView.Adapter<CommentAdapter.CommentViewHolder>() {

    inner class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val commentTextView: TextView = view.findViewById(R.id.commentTextView)
        val commentDateTextView: TextView = view.findViewById(R.id.commentDateTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.teacher_comment_adapter_, parent, false)
        return CommentViewHolder(view)
    }

    override fun getItemCount() = comments.size

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val comment = comments[position]
        // The type is lowercased before matching, so "Warning" also gets the warning label. Other
        // values are echoed with a colon, and a null type prints as "null: " through the string
        // template.
        val typePrefix = when (comment.type?.lowercase()) {
            "positive" -> "مثبت: "
            "negative" -> "منفی: "
            "note" -> "یادداشت: "
            "warning" -> "تذکر: "
            "reward" -> "تشویقی: "
            else -> "${comment.type}: "
        }

        // A null description leaves only the prefix.
        holder.commentTextView.text = "$typePrefix${comment.description ?: ""}"
        Log.d("comment.createdAt" , comment.createdAt)
        holder.commentDateTextView.text = convertDateTimeToPersianDateTime(comment.createdAt)

    }
}
