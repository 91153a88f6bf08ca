/*
 * Shows a bottom sheet where a teacher picks a note type for one student, types text and saves it
 * as a CommentEntity through CommentViewModel. newInstance packs the student and class details
 * into the fragment arguments, and onCreateView reads them back, builds the ViewModel over the
 * Room-backed repository and wires the buttons. The five type buttons only change the shared
 * statusComment and the title, while the save button passes the current type and text to
 * saveComment, which builds the entity, inserts it and dismisses the sheet.
 */
package ir.melvetia.myapplication.ui.teacherPanel.bottomsheets

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.melvetia.myapplication.R
import ir.melvetia.myapplication.data.AppDatabase
import ir.melvetia.myapplication.data.entity.CommentEntity
import ir.melvetia.myapplication.data.repository.CommentRepository
import ir.melvetia.myapplication.factory.CommentViewModelFactory
import ir.melvetia.myapplication.utils.TokenManager
import ir.melvetia.myapplication.viewmodel.CommentViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NoteInputBottomSheet : BottomSheetDialogFragment(){
    /**
     * Raw text of the RegistranUser argument; saveComment reads it as the registrant id and falls
     * back to the student id when it is not a number.
     */
    private var RegistranUser = ""
    /**
     * Class id kept as text; saveComment parses it with toInt for two entity fields, so it must
     * hold only digits or the save throws.
     */
    private var classIdd = ""

    //تعریف viewmodel
    private lateinit var commentViewModel: CommentViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.note_input_bottom_sheet, container, false)

        //آماده سازی ویومدل
        val commentDao = AppDatabase.getDatabase(requireContext()).commentDao()
        val commentrepository = CommentRepository(commentDao)
        // 2. ساخت فکتوری
        val factory = CommentViewModelFactory(commentrepository)
        // 3. دریافت ViewModel با ارسال فکتوری به آن
        commentViewModel = ViewModelProvider(this, factory)[CommentViewModel::class.java]

        //گرفتن نام و نام خانوادگی
        var statusComment = arguments?.getString("noteType") ?: ""
        val name = arguments?.getString("name") ?: ""
        val family = arguments?.getString("family") ?: ""
        val Nc = arguments?.getLong("nationalCode")?:0
        val studentId = arguments?.getLong("studentId")?:0
        // Defaults to "0" when no classId argument is given, so the later toInt still parses.
        classIdd = arguments?.getString("classId") ?: "0"
        RegistranUser = arguments?.getString("RegistranUser").toString()

        //تعریف ویوها
        val titleEditText: TextView = view.findViewById(R.id.titleEditText)
        val noteEditText: EditText = view.findViewById(R.id.noteEditText)

        //دکمه ذخیره
        val saveButton: Button = view.findViewById(R.id.saveButton)
        // The lambda reads statusComment at click time, so the type chosen last by the buttons
        // below wins; if none was pressed it is still the noteType argument.
        saveButton.setOnClickListener {
            val commentText = noteEditText.text.toString()
            saveComment(studentId,"sessionID",statusComment,commentText)
        }

        //دکمه ها
        val noteButton: ImageButton = view.findViewById(R.id.note_button)
        val starButton: ImageButton = view.findViewById(R.id.star_button)
        val positiveButton: ImageButton = view.findViewById(R.id.positive_button)
        val negativeButton: ImageButton = view.findViewById(R.id.negative_button)
        val warningButton: ImageButton = view.findViewById(R.id.warning_button)


        //تعیین نوع یادداشت و عنوان با هر دکمه
        warningButton.setOnClickListener {
            titleEditText.text = "تذکر برای $name $family"
            statusComment = "warning"
        }
        negativeButton.setOnClickListener {
            titleEditText.text = "منفی برای $name $family"
            statusComment = "negative"
        }
        positiveButton.setOnClickListener {
            statusComment = "positive"
            titleEditText.text = "مثبت برای $name $family"
        }
        starButton.setOnClickListener {
            titleEditText.text = "تشویقی برای $name $family"
            statusComment = "reward"
        }
        noteButton.setOnClickListener {
            titleEditText.text = "یادداشت شخصی برای $name $family"
            statusComment = "note"
        }
        return view

    }
    companion object {
        /**
         * Puts every value into the arguments Bundle so the fragment can rebuild them after
         * recreation; the keys must match those read in onCreateView.
         */
        fun newInstance(
            noteType: String,
            name: String,
            family: String,
            nationalCode: Long,
            sessionID: String,
            studentId: Long,
            classId: String
        ): NoteInputBottomSheet {
            val fragment = NoteInputBottomSheet()
            val args = Bundle().apply {
                putString("noteType", noteType)
                putString("name", name)
                putString("family", family)
                putLong("nationalCode", nationalCode)
                putString("sessionID", sessionID)
                putLong("studentId", studentId)
                putString("classId", classId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private fun saveComment(studentId: Long, sessionID: String, commentStatus: String, commentText: String) {
        //دریافت زمان محلی
        val locale = Locale.getDefault()
        // Creation and update fields both get this one local timestamp, formatted as
        // year-month-day hour:minute:second.
        val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).format(Date())
        // If RegistranUser is "null" or empty, toLongOrNull gives null and the student id, say 42,
        // becomes the registrant.
        val registarn = RegistranUser.toLongOrNull() ?: studentId
        // The school id comes from shared preferences, else the teacher id from the token, else 0;
        // it is only used when the token has no teacher id.
        val schoolId = TokenManager.getSchoolIdsharedPref(requireContext())?.toLongOrNull()
            ?: TokenManager.getTeacherIdFromToken(requireContext())?.toLongOrNull()
            ?: 0L

        // ایجاد آبجکت کامنت و ذخیره آن
        val newComment = CommentEntity(
            0,
            registarn,
            commentStatus,
            commentText,
            currentTime,
            currentTime,
            TokenManager.getTeacherIdFromToken(requireContext()) ?: schoolId.toString(),
            classIdd.toInt(),
            classIdd.toInt(),
            false
        )
        // The returned value is only logged, and the sheet closes right after.
        val result = commentViewModel.insertComment(newComment)
        Log.d("result000001",result.toString())

        // بستن BottomSheet پس از ذخیره
        dismiss()
    }

}
