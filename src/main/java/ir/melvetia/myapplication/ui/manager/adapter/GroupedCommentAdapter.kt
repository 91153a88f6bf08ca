/*
 * Shows one card per comment group, with a coloured bar, a title made of the type's label and
 * comment count, and a list of that group's comments. The list of groups is fixed when the adapter
 * is built. Each comment row is inflated by hand into a container inside the card, not recycled by
 * a nested list, so the rows are rebuilt on every bind.
 */
package ir.melvetia.myapplication.ui.manager.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.databinding.ItemGroupedCommentBinding
import ir.melvetia.myapplication.databinding.ListItemDisciplineBinding
import ir.melvetia.myapplication.ui.manager.student.DisciplineFragment
import ir.melvetia.myapplication.utils.convertDateTimeToPersianDateTime

/** One card per comment type (the types the note sheet writes), listing that type's comments. */
class GroupedCommentAdapter(private val groups: List<DisciplineFragment.GroupedComment>) :
    RecyclerView.Adapter<GroupedCommentAdapter.GroupViewHolder>() {

    /**
     * Keeps the card's generated binding so that bind can reach the title, the colour bar and the
     * comment container.
     */
    inner class GroupViewHolder(val binding: ItemGroupedCommentBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val binding = ItemGroupedCommentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GroupViewHolder(binding)
    }

    /**
     * Binds the group at this position. The card can come back recycled from another group, so
     * every field is set again here.
     */
    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = groups[position]
        // Maps the stored type to a Persian label and a colour resource. "reward" and "positive"
        // share the positive colour. Any unlisted type shows its raw type string with the homework
        // colour.
        val (label, color) = when (group.type) {
            "reward" -> "تشویقی" to R.color.positive_color
            "positive" -> "مثبت" to R.color.positive_color
            "negative" -> "منفی" to R.color.negative_color
            "warning" -> "تذکر" to R.color.warning_color
            "note" -> "یادداشت" to R.color.homework_color
            else -> group.type to R.color.homework_color
        }
        val context = holder.itemView.context
        // The count is the size of this group's comment list. For example, a "negative" group with
        // 3 comments shows its label followed by (3).
        holder.binding.typeTitle.text = "$label (${group.comments.size})"
        holder.binding.typeColorBar.setBackgroundColor(ContextCompat.getColor(context, color))

        val container = holder.binding.commentListContainer
        // A recycled card still holds the previous group's rows, and without this clear they would
        // pile up under the new ones.
        container.removeAllViews()
        // Comment rows are added in list order. Each row is inflated with attachToParent false and
        // then added to the container explicitly.
        group.comments.forEach { comment ->
            val row = ListItemDisciplineBinding.inflate(LayoutInflater.from(context), container, false)
            // The stored creation time passes through the shared converter before it is shown.
            row.tvDisciplineDate.text = convertDateTimeToPersianDateTime(comment.createdAt)
            row.tvDisciplineDescription.text = comment.description
            container.addView(row.root)
        }
    }

    override fun getItemCount(): Int = groups.size
}
