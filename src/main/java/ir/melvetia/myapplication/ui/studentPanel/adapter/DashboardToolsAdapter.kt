/*
 * Shows a fixed list of dashboard tiles, each with an icon and a title. A tap on a tile runs its
 * own action.
 */
package ir.melvetia.myapplication.ui.studentPanel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.ui.studentPanel.DashboardMenuItem

/**
 * The tiles of the dashboard's tools tab; a tap runs the tile's action.
 */
class DashboardToolsAdapter(private val items: List<DashboardMenuItem>) :
    RecyclerView.Adapter<DashboardToolsAdapter.ToolViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dashboard_tool, parent, false)
        return ToolViewHolder(view)
    }

    /**
     * Passes the item to the holder, which also wires the click.
     */
    override fun onBindViewHolder(holder: ToolViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Looks up the icon and title once when the holder is created.
     */
    class ToolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.iv_tool_icon)
        private val title: TextView = itemView.findViewById(R.id.tv_tool_title)

        /**
         * Sets the listener here and not at creation, so a recycled tile runs the action of the
         * item it now shows.
         */
        fun bind(item: DashboardMenuItem) {
            icon.setImageResource(item.iconResId)
            title.text = item.title
            // The action runs directly from the click, with no argument, on the main thread.
            itemView.setOnClickListener { item.action() }
        }
    }
}
