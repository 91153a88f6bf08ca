/*
 * Lists the parent's children by name. At bind time each row is compared with the selected student
 * id held by the SessionManager, and the match is shown in bold. A tap on a row passes its child
 * to onChildClick. submitList swaps the whole list and redraws every row.
 */
package ir.melvetia.myapplication.ui.parent.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.dao0.getAllStudentsForAParentDataClass
import ir.melvetia.myapplication.ui.parent.SessionManager

/**
 * The parent's children; the one selected in the session is shown in bold, and a tap on a row
 * hands its child to onChildClick.
 */
class ChildAdapter(
    private val sessionManager: SessionManager,
    private var children: List<getAllStudentsForAParentDataClass>,
    private val onChildClick: (getAllStudentsForAParentDataClass) -> Unit
) : RecyclerView.Adapter<ChildAdapter.ChildViewHolder>() {

    /**
     * Replaces the list and redraws every row. The bold mark is worked out only at bind, so this
     * is also how a selection change in the session becomes visible.
     */
    fun submitList(newChildren: List<getAllStudentsForAParentDataClass>) {
        children = newChildren
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_linked_child, parent, false)
        return ChildViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        val child = children[position]
        // A child is selected when its username equals the session's selected student id, read
        // fresh on each bind. If no row matches, every name is shown in normal weight.
        holder.bind(child, child.username == sessionManager.getSelectedStudentId())
        // The listener is set again on each bind, so a recycled row passes the child it now shows.
        holder.itemView.setOnClickListener { onChildClick(child) }
    }

    override fun getItemCount(): Int = children.size

    class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val info: TextView = itemView.findViewById(R.id.child_info_text)

        fun bind(child: getAllStudentsForAParentDataClass, isSelected: Boolean) {
            info.text = "${child.name} ${child.lastName}"
            // Both weights are set explicitly, so a recycled row that was bold goes back to
            // normal.
            info.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
