/*
 * Shows a fixed list of timeline items. Each row has a coloured side strip, a title joined from
 * type and subject, a description and a date.
 */
package ir.melvetia.myapplication.ui.parent.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.ui.parent.TimelineItem

/**
 * Rows of the child's timeline; each row's side strip takes the item's colour.
 */
class TimelineAdapter(private val items: List<TimelineItem>) :
    RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder>() {

    /**
     * Inflates the row with attachToParent false. RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimelineViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.parent_item_timeline_row, parent, false)
        return TimelineViewHolder(view)
    }

    /**
     * All drawing is done by the holder, and no click handling is attached.
     */
    override fun onBindViewHolder(holder: TimelineViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Looks up its four views once when it is created.
     */
    class TimelineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val typeIndicator: View = itemView.findViewById(R.id.typeIndicator)
        private val title: TextView = itemView.findViewById(R.id.tvActivityTitle)
        private val description: TextView = itemView.findViewById(R.id.tvDescription)
        private val date: TextView = itemView.findViewById(R.id.tvDate)

        fun bind(item: TimelineItem) {
            // Color.parseColor expects a colour string such as #RRGGBB or #AARRGGBB, and it throws
            // IllegalArgumentException for anything it cannot parse.
            typeIndicator.setBackgroundColor(Color.parseColor(item.typeColor))
            // For example, a type "Exam" and subject "Math" show as "Exam - Math".
            title.text = "${item.typeName} - ${item.subject}"
            description.text = item.description
            date.text = item.date
        }
    }
}
