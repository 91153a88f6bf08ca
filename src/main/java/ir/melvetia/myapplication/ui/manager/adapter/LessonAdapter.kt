/*
 * Binds a fixed list of ClassEntity rows, showing each lesson name with a delete button. A tap on
 * the button hands that row's entity to onDelete. The adapter never changes its own list, so a
 * deletion appears only if the caller supplies a new adapter or list.
 */
package ir.melvetia.myapplication.ui.manager.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.data.entity.ClassEntity
import ir.melvetia.myapplication.databinding.ItemLessonBinding

/** The lessons of one class: each row is a ClassEntity whose gradeName holds the lesson name. */
class LessonAdapter(
    private val lessons: List<ClassEntity>,
    private val onDelete: (ClassEntity) -> Unit
) : RecyclerView.Adapter<LessonAdapter.LessonViewHolder>() {

    inner class LessonViewHolder(val binding: ItemLessonBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonViewHolder {
        val binding = ItemLessonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LessonViewHolder(binding)
    }

    /**
     * Sets the name and the delete listener on every bind, because a recycled row would otherwise
     * keep the previous lesson in its listener.
     */
    override fun onBindViewHolder(holder: LessonViewHolder, position: Int) {
        val lesson = lessons[position]
        holder.binding.tvLessonName.text = lesson.gradeName
        // The lambda captures the entity bound here, not the position, so it deletes the lesson
        // shown on the row.
        holder.binding.btnDeleteLesson.setOnClickListener { onDelete(lesson) }
    }

    override fun getItemCount(): Int = lessons.size
}
