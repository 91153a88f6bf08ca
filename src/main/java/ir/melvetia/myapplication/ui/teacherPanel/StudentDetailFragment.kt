/*
 * Displays a student's national code taken from the fragment's arguments. newInstance stores the
 * code in a Bundle under ARG_NATIONAL_CODE, and onViewCreated reads it back after the layout is
 * inflated. A value appears only when the fragment is created through newInstance.
 */
package ir.melvetia.myapplication.ui.teacherPanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ir.melvetia.myapplication.R

class StudentDetailFragment : Fragment() {

    companion object {
        /**
         * This is the same key string the activity reads from its intent extra.
         */
        private const val ARG_NATIONAL_CODE = "STUDENT_NATIONAL_CODE"

        @JvmStatic
        fun newInstance(nationalCode: String): StudentDetailFragment {
            val fragment = StudentDetailFragment()
            val args = Bundle()
            args.putString(ARG_NATIONAL_CODE, nationalCode)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_student_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val textView: TextView = view.findViewById(R.id.tv_national_code_display)

        val nationalCode = arguments?.getString(ARG_NATIONAL_CODE)

        // Arguments are absent when the fragment is built without newInstance, and then a fallback
        // message is shown instead of a code.
        if (nationalCode != null) {
           textView.text = "کد ملی دانش‌آموز: $nationalCode"
        } else {
            textView.text = "کد ملی دریافت نشد."
        }

    }
}
