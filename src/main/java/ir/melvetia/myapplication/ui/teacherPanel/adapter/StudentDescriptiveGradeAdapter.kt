/*
 * Shows one row per student with a spinner of descriptive grade levels, a comment button and a
 * reward icon, and collects the teacher's edits without saving them anywhere. Rows are bound from
 * the submitted student list together with the grade levels passed to setGradeLevels. Each spinner
 * pick or dialog save writes a DescriptiveGradeUpdate into the shared pendingChanges map under the
 * student's national code. That map is public and is emptied only by clearPendingChanges. The
 * reward icon opens NoteInputBottomSheet through the FragmentManager given to the constructor.
 */
package ir.melvetia.myapplication.ui.teacherPanel.adapter

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.entity.DescriptiveGradeLevelEntity
import ir.melvetia.myapplication.ui.teacherPanel.bottomsheets.NoteInputBottomSheet
import ir.melvetia.myapplication.ui.teacherPanel.models.studentsModel

/**
 * classId is sent as a string to every note sheet this adapter opens.
 */
class StudentDescriptiveGradeAdapter(
    private val fragmentManager: FragmentManager,
    private val classId: Int
) : ListAdapter<studentsModel, StudentDescriptiveGradeAdapter.StudentViewHolder>(StudentDiffCallback()) {

    private var gradeLevels: List<DescriptiveGradeLevelEntity> = listOf()
    /**
     * One entry per student national code. A grade pick keeps any comment already recorded, and a
     * comment save keeps the grade, so one entry carries both. The entries live in the adapter
     * rather than in the holders, so they survive scrolling and rebinding.
     */
    val pendingChanges = mutableMapOf<Long, DescriptiveGradeUpdate>()

    fun setGradeLevels(levels: List<DescriptiveGradeLevelEntity>) {
        gradeLevels = levels
        // Every row's spinner is built from this list, so all rows are rebound rather than diffed.
        notifyDataSetChanged()
    }

    fun clearPendingChanges() {
        pendingChanges.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_student_descriptive_grade, parent, false)
        return StudentViewHolder(view)
    }

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        val student = getItem(position)
        // The holder gets the adapter's own map, so its writes land where clearPendingChanges and
        // outside readers see them.
        holder.bind(student, gradeLevels, pendingChanges)
        holder.iconReward.setOnClickListener {
            // The "reward" type string is the only note type this adapter opens.
            openNoteBottomSheet("reward", student)

        }
    }

    private fun openNoteBottomSheet(type: String, student: studentsModel) {
        val bottomSheetNote = NoteInputBottomSheet.newInstance(
            type, student.name, student.family,
            student.nationalCode, student.sessionID, student.nationalCode, classId.toString()
        )

        bottomSheetNote.show(fragmentManager, "NoteInputBottomSheet")
    }


    class StudentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameTextView: TextView = itemView.findViewById(R.id.studentNameTextView)
        private val gradeSpinner: Spinner = itemView.findViewById(R.id.gradeSpinner)
        private val addCommentButton: ImageButton = itemView.findViewById(R.id.addCommentButton)
        val iconReward: ImageView = itemView.findViewById(R.id.rewardIcon)

        fun bind(
            student: studentsModel,
            gradeLevels: List<DescriptiveGradeLevelEntity>,
            pendingChanges: MutableMap<Long, DescriptiveGradeUpdate>
        ) {
            nameTextView.text = "${student.name} ${student.family}"

            val gradeTitles = gradeLevels.map { it.title }.toMutableList()
            // Index 0 is a placeholder, so spinner position p stands for gradeLevels[p - 1].
            gradeTitles.add(0, "-- انتخاب کنید --")
            val adapter = ArrayAdapter(itemView.context, android.R.layout.simple_spinner_item, gradeTitles)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            gradeSpinner.adapter = adapter

            val currentGrade = gradeLevels.find { it.id == student.descriptiveGradeLevelId }
            // Example: with levels [id 5, id 7] and a student grade of 7, indexOf gives 1 and the
            // spinner index is 2. With no match, find returns null, indexOf gives -1 and the index
            // is 0, the placeholder.
            val currentGradeIndex = gradeLevels.indexOf(currentGrade) + 1
            gradeSpinner.setSelection(if (currentGradeIndex > 0) currentGradeIndex else 0, false)

            gradeSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The placeholder is ignored, so choosing it again leaves an earlier pending
                    // entry in place.
                    if (position > 0) {
                        val selectedGradeLevelId = gradeLevels[position - 1].id
                        // A comment typed earlier in the dialog wins over the stored
                        // teacherComment.
                        val currentComment = pendingChanges[student.nationalCode]?.comment ?: student.teacherComment
                        pendingChanges[student.nationalCode] = DescriptiveGradeUpdate(selectedGradeLevelId, currentComment)
                    }
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

            addCommentButton.setOnClickListener {

                val context = itemView.context
                val builder = AlertDialog.Builder(context)
                builder.setTitle("افزودن توضیحات برای ${student.name}")

                val input = EditText(context)
                input.hint = "توضیحات را اینجا وارد کنید..."
                // The dialog opens with the latest comment, whether pending or stored.
                val currentComment = pendingChanges[student.nationalCode]?.comment ?: student.teacherComment
                input.setText(currentComment)
                builder.setView(input)

                builder.setPositiveButton("ذخیره") { dialog, _ ->
                    val newComment = input.text.toString()
                    // نمره را از تغییرات فعلی یا از دیتای اولیه بخوان
                    val currentGradeId = pendingChanges[student.nationalCode]?.gradeLevelId ?: student.descriptiveGradeLevelId
                    // An update always carries a grade id. If neither a pending entry nor the
                    // student has a grade, the typed comment is not recorded.
                    if (currentGradeId != null) {
                        pendingChanges[student.nationalCode] = DescriptiveGradeUpdate(currentGradeId, newComment)
                    }                }
                builder.setNegativeButton("لغو", null)
                builder.show()
            }
        }
    }

    class StudentDiffCallback : DiffUtil.ItemCallback<studentsModel>() {
        /**
         * Rows are matched by national code, the same key used in pendingChanges.
         */
        override fun areItemsTheSame(oldItem: studentsModel, newItem: studentsModel): Boolean = oldItem.nationalCode == newItem.nationalCode
        override fun areContentsTheSame(oldItem: studentsModel, newItem: studentsModel): Boolean = oldItem == newItem
    }
}
