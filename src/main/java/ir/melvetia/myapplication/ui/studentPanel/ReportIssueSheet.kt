package ir.melvetia.myapplication.ui.studentPanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ir.melvetia.myapplication.R

/**
 * Bottom sheet for reporting a problem with one flashcard: the checked chip's text is the category
 * and the typed text the description; both go to onSubmit, and the sheet closes.
 */
class ReportIssueSheet(
    private val cardId: Int = 0,
    private val onSubmit: (category: String, description: String) -> Unit = { _, _ -> }
) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (a rotation, a restored process), the sheet has no card's
        // callback to hand a report to: it closes, and the card's button opens it again.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.layout_report_issue, container, false)
        val chipGroup = view.findViewById<ChipGroup>(R.id.chip_group_report)
        val description = view.findViewById<EditText>(R.id.edt_report_description)

        view.findViewById<Button>(R.id.btn_submit_report).setOnClickListener {
            val category = view.findViewById<Chip>(chipGroup.checkedChipId)?.text?.toString() ?: return@setOnClickListener
            onSubmit(category, description.text.toString().trim())
            dismiss()
        }
        return view
    }
}
