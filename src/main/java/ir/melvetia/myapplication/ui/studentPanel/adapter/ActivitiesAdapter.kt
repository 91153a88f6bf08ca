/*
 * Shows the latest activities in rows with a description, a date and an optional related item.
 * updateData replaces the list whole and redraws every row.
 */
package ir.melvetia.myapplication.ui.studentPanel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.model.ActivityItemForStudentLast

/**
 * The elementary dashboard's latest activities (grades, descriptive grades, comments). The list is
 * replaced whole by updateData.
 */
class ActivitiesAdapter(private var activities: List<ActivityItemForStudentLast>) :
    RecyclerView.Adapter<ActivitiesAdapter.ActivityViewHolder>() {

    /**
     * Swaps the list and redraws every row, with no diffing.
     */
    fun updateData(newActivities: List<ActivityItemForStudentLast>) {
        activities = newActivities
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_activity, parent, false)
        return ActivityViewHolder(view)
    }

    override fun onBindViewHolder(holder: ActivityViewHolder, position: Int) {
        // The holder sets every field, so recycled rows keep nothing from the last item they
        // showed.
        holder.bind(activities[position])
    }

    override fun getItemCount(): Int = activities.size

    class ActivityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val description: TextView = itemView.findViewById(R.id.tv_description)
        private val date: TextView = itemView.findViewById(R.id.tv_date)
        private val relatedItem: TextView = itemView.findViewById(R.id.tv_related_item)

        fun bind(item: ActivityItemForStudentLast) {
            description.text = item.description
            date.text = item.date
            // Activities without a related item hide the line instead of leaving it blank.
            relatedItem.text = item.relatedItem
            // A null related item and an empty one are both hidden. A non-empty one is shown again
            // even on a row that was hidden before.
            relatedItem.visibility = if (item.relatedItem.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
