/*
 * Shows LastRecordItem rows in a RecyclerView. The adapter holds the list given at construction,
 * and updateData swaps it and redraws all rows. Each holder copies the item's icon resource and
 * three prepared strings into its views without formatting them.
 */
package ir.melvetia.myapplication.ui.studentPanel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R

/**
 * The dashboard's "last records" list. The list is replaced whole by updateData.
 */
class LastRecordAdapter(private var items: List<LastRecordItem>) :
    RecyclerView.Adapter<LastRecordAdapter.LastRecordViewHolder>() {

    /**
     * Any row count works, including zero; every visible row is rebound, since no diff is
     * computed.
     */
    fun updateData(newItems: List<LastRecordItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LastRecordViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_last_record, parent, false)
        return LastRecordViewHolder(view)
    }

    override fun onBindViewHolder(holder: LastRecordViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    class LastRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.iconLastItem)
        private val title: TextView = itemView.findViewById(R.id.textItemTitle)
        private val details: TextView = itemView.findViewById(R.id.textItemDetails)
        private val date: TextView = itemView.findViewById(R.id.textItemDate)

        fun bind(item: LastRecordItem) {
            // iconRes must be a drawable resource id; title, details and date are shown exactly as
            // the item carries them.
            icon.setImageResource(item.iconRes)
            title.text = item.title
            details.text = item.details
            date.text = item.date
        }
    }
}
