/*
 * Bottom sheet that collects a discipline description: cancel closes it, save accepts the text
 * only when it is non-blank after trimming, and the date button only shows a toast. The view
 * binding is created in onCreateView and cleared in onDestroyView, so binding may only be read
 * between those two calls.
 */
package ir.melvetia.myapplication.ui.manager.student

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.melvetia.myapplication.databinding.BottomSheetAddDisciplineBinding

class AddDisciplineBottomSheet : BottomSheetDialogFragment() {

    private var _binding: BottomSheetAddDisciplineBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetAddDisciplineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnCancel.setOnClickListener { dismiss() }

        binding.btnSave.setOnClickListener {
            val desc = binding.etDisciplineDescription.text.toString().trim()
            // Because the text is trimmed first, input of only spaces counts as empty and sets the
            // field error instead of closing the sheet.
            if (desc.isNotEmpty()) {
                Toast.makeText(requireContext(), "مورد انضباطی ثبت شد", Toast.LENGTH_SHORT).show()
                dismiss()
            } else {
                binding.etDisciplineDescription.error = "توضیحات نمی‌تواند خالی باشد"
            }
        }

        binding.btnSelectDate.setOnClickListener {
            Toast.makeText(requireContext(), "باز کردن انتخابگر تاریخ", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
