/*
 * Mixes section headers and event rows in one list. getItemViewType gives each item a type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder to match.
 * Only event rows take a tap, which passes the event to onEventClick. updateData swaps the whole
 * list.
 */
package ir.melvetia.myapplication.ui.parent.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.ui.parent.ScheduleEvent
import ir.melvetia.myapplication.ui.parent.ScheduleListItem

/**
 * Section headers and event rows of the parent's schedule; a tap on an event row hands it to
 * onEventClick.
 */
class ScheduleAdapter(
    private var items: List<ScheduleListItem>,
    private val onEventClick: (ScheduleEvent) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaces the whole list and redraws it. View types are worked out again for each position.
     */
    fun updateData(newItems: List<ScheduleListItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    /**
     * The when has no else branch, so the compiler checks that every kind of ScheduleListItem has
     * a type here.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is ScheduleListItem.Header -> TYPE_HEADER
        is ScheduleListItem.Event -> TYPE_EVENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any viewType other than the header type gets an event holder.
        return if (viewType == TYPE_HEADER) {
            HeaderViewHolder(inflater.inflate(R.layout.parent_item_schedule_header, parent, false))
        } else {
            EventViewHolder(inflater.inflate(R.layout.parent_item_schedule_event, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because getItemViewType chose the holder type from this same item.
        when (val item = items[position]) {
            is ScheduleListItem.Header -> (holder as HeaderViewHolder).bind(item)
            is ScheduleListItem.Event -> {
                (holder as EventViewHolder).bind(item.scheduleEvent)
                // Header holders never get a listener, and they are never reused for events
                // because their view type differs.
                holder.itemView.setOnClickListener { onEventClick(item.scheduleEvent) }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.section_header_icon)
        private val title: TextView = itemView.findViewById(R.id.section_header_title)

        fun bind(header: ScheduleListItem.Header) {
            title.text = header.title
            // The clock icon shows only for headers that ask for it, and it is hidden again on
            // recycled headers.
            icon.visibility = if (header.hasTimeIcon) View.VISIBLE else View.GONE
        }
    }

    class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.event_icon)
        private val statusIcon: ImageView = itemView.findViewById(R.id.event_status_icon)
        private val titleAndDate: TextView = itemView.findViewById(R.id.event_title_and_date)

        fun bind(event: ScheduleEvent) {
            icon.setImageResource(event.iconResId)
            // The title and date share one text view, with the date on a second line.
            titleAndDate.text = "${event.title}\n${event.date}"
            // The completion mark shows only for completed events.
            statusIcon.visibility = if (event.isCompleted) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /**
         * The header and event type values must differ, because they are what keep the two holder
         * kinds apart.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_EVENT = 1
    }
}
