/*
 * Lists classes as clickable cards, each labelled with its name and a grade word. The tapped
 * ClassEntity goes back through the callback given at construction. The click listener is set once
 * per holder in init and looks the item up by the holder's current position, so a recycled card
 * reports the class it now shows.
 */
package ir.melvetia.myapplication.ui.manager.student.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.entity.ClassEntity

class ClassAdapterCardView(
    private val classes: List<ClassEntity>,
    private val onItemClick: (ClassEntity) -> Unit
) : RecyclerView.Adapter<ClassAdapterCardView.ClassViewHolder>() {

    inner class ClassViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val classNameText: TextView = itemView.findViewById(R.id.classNameTextView)

        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while the holder has no current position, for
                // example during a pending layout, and such taps are ignored.
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    onItemClick(classes[pos])
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_class_card, parent, false)
        return ClassViewHolder(view)
    }

    override fun onBindViewHolder(holder: ClassViewHolder, position: Int) {
        val grade = classes[position]

        // The order must match paie values 1 through 12, because the lookup below indexes by paie
        // minus one.
        val gradeNames = listOf(
            "اول", "دوم", "سوم", "چهارم", "پنجم", "ششم",
            "هفتم", "هشتم", "نهم", "دهم", "یازدهم", "دوازدهم"
        )

        // paie maps onto the list starting at 1, so 1 gives the first word and 12 the last. A
        // value of 0, a negative or 13 falls back to the unknown label instead of indexing out of
        // range.
        val gradeStr = if (grade.paie in 1..12) gradeNames[grade.paie - 1] else "نامشخص"
        holder.classNameText.text = "${grade.name} - پایه $gradeStr"
    }

    override fun getItemCount(): Int = classes.size
}
