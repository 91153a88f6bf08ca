/*
 * Binds each student row for grade entry: name lines, an editable grade, nested past-grade and
 * comment lists, an expand toggle and a reward icon. Grade edits are checked when the field loses
 * focus and are passed to the one listener set through setOnGradeChangedListener, keyed by
 * nationalCode and sessionID. Expansion state lives on the studentsModel item itself, so a toggle
 * flips it and rebinds that row. The reward icon opens NoteInputBottomSheet on the constructor's
 * FragmentManager, sending whatever classIdo holds at the moment of the tap.
 */
package ir.melvetia.myapplication.ui.teacherPanel.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.ui.teacherPanel.adapter.StudentDescriptiveGradeAdapter.StudentDiffCallback
import ir.melvetia.myapplication.ui.teacherPanel.bottomsheets.NoteInputBottomSheet
import ir.melvetia.myapplication.ui.teacherPanel.models.studentsModel

/**
 * Lists students for grade entry. classIdo is passed to the note sheet as classId, and
 * setSessionId can replace it after construction.
 */
class StudentGradeAdapter(
    private val fragmentManager: FragmentManager,
    private var classIdo: String = ""
) : ListAdapter<studentsModel, StudentGradeAdapter.StudentViewHolder>(StudentDiffCallback()) {


    /**
     * Only one listener is held; until it is set, grade changes are still parsed but reported to
     * no one.
     */
    private var gradeChangedListener: OnGradeChangedListener? = null

    interface OnGradeChangedListener {
        /**
         * grade is null when the field was emptied, otherwise it is the parsed number.
         */
        fun onGradeChanged(studentId: Long, grade: Double?, sessionId: String)
    }

    /**
     * Looks up every child view once per holder, so rebinding a recycled row only updates its
     * contents.
     */
    inner class StudentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val studentNameTextView: TextView = view.findViewById(R.id.studentNameTextView)
        val fatherNameTextView: TextView = view.findViewById(R.id.fatherNameTextView)
        val gradeEditText: EditText = view.findViewById(R.id.gradeEditText)
        val scoresRecyclerView: RecyclerView = view.findViewById(R.id.scoresRecyclerView)
        val toggleScoresButton: ImageView = view.findViewById(R.id.toggleScoresButton)
        val pastGradesRecyclerView: RecyclerView = view.findViewById(R.id.pastGradesRecyclerView)
        val commentsRecyclerView: RecyclerView = view.findViewById(R.id.commentsRecyclerView)
        val iconReward: ImageView = view.findViewById(R.id.rewardIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.teacher_item_student_enter_grades, parent, false)
        return StudentViewHolder(view)
    }

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        val student = getItem(position)

        holder.studentNameTextView.text = "${student.name} ${student.family}"
        holder.fatherNameTextView.text = "فرزند ${student.fatherName}"
        holder.gradeEditText.setText(student.grade?.toString() ?: "")

        // نظارت بر تغییر نمره
        holder.gradeEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // The grade is read only when the field loses focus, so a value that is typed but
                // never unfocused is not reported; a field left as it was bound reports nothing.
                val gradeStr = holder.gradeEditText.text.toString()
                // The bound text comes from Double.toString, so a stored 18.0 shows as "18.0";
                // typing "18" counts as a change and reports 18.0 again.
                if (gradeStr == (student.grade?.toString() ?: "")) return@setOnFocusChangeListener
                if (gradeStr.isNotEmpty()) {
                    try {
                        val gradeValue = gradeStr.toDouble()
                        Log.d("eeeeeeeeee", "Grade parsed: $gradeValue - NationalCode: ${student.nationalCode}")

                        gradeChangedListener?.onGradeChanged(
                            studentId = student.nationalCode,
                            grade = gradeValue,
                            sessionId = student.sessionID
                        )

                    } catch (e: NumberFormatException) {
                        Log.e("eeeeeeeeee", "NumberFormatException for nationalCode='${student.nationalCode}', gradeStr='$gradeStr'", e)
                        // On a bad entry such as "17/5" the field shows an error and the listener
                        // is not called, so the last reported grade stands.
                        holder.gradeEditText.error = "مقدار نامعتبر"
                    }
                } else {
                    // An emptied field is reported as a null grade, so the listener can tell a
                    // cleared grade from a number.
                    gradeChangedListener?.onGradeChanged(
                        studentId = student.nationalCode,
                        grade = null,
                        sessionId = student.sessionID
                    )
                }
            }
        }


        // Nested adapters are rebuilt on every bind from the item's current lists, so a recycled
        // holder never keeps another student's past grades or comments.
        holder.pastGradesRecyclerView.layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.VERTICAL, false)
        val pastGradeAdapter = PastGradeAdapter(student.pastGrades)
        holder.pastGradesRecyclerView.adapter = pastGradeAdapter

        holder.commentsRecyclerView.layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.VERTICAL, false)
        val commentAdapter = CommentAdapter(student.comments)
        holder.commentsRecyclerView.adapter = commentAdapter

        // One isExpanded flag drives all three lists and the arrow, which turns 180 degrees while
        // the row is open.
        holder.scoresRecyclerView.visibility = if (student.isExpanded) View.VISIBLE else View.GONE
        holder.pastGradesRecyclerView.visibility = if (student.isExpanded) View.VISIBLE else View.GONE
        holder.commentsRecyclerView.visibility = if (student.isExpanded) View.VISIBLE else View.GONE
        holder.toggleScoresButton.rotation = if (student.isExpanded) 180f else 0f

        holder.toggleScoresButton.setOnClickListener {
            // The position is read at click time, not taken from the bind, because rows can move
            // afterwards; NO_POSITION means the row is being removed or is not yet laid out.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                val currentStudent = getItem(currentPosition)
                // The flag is changed on the list's own item, so it survives later rebinds;
                // notifyItemChanged reruns onBindViewHolder to apply it.
                currentStudent.isExpanded = !currentStudent.isExpanded
                notifyItemChanged(currentPosition)
            }
        }

        holder.iconReward.setOnClickListener {
            openNoteBottomSheet("reward", student)
        }
    }

    private fun openNoteBottomSheet(type: String, student: studentsModel) {
        // nationalCode is sent both as nationalCode and as studentId, and classId gets the current
        // value of classIdo.
        val bottomSheet = NoteInputBottomSheet.newInstance(
            noteType = type,
            name = student.name,
            family = student.family,
            nationalCode = student.nationalCode,
            sessionID = student.sessionID,
            studentId = student.nationalCode,
            classId = classIdo
        )
        bottomSheet.show(fragmentManager, "NoteInputBottomSheet")
    }

    fun setOnGradeChangedListener(listener: OnGradeChangedListener) {
        this.gradeChangedListener = listener
    }

    fun setSessionId(classIdo: String) {
        this.classIdo = classIdo
    }
}
