package ir.melvetia.myapplication.ui.teacherPanel.adapter

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class DecimalDigitsInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) : InputFilter {
    private val mPattern: Pattern

    init {
        // Example: for (3, 2) the integer part allows up to 2 digits, because one is subtracted
        // whenever decimals are allowed, and the fraction allows up to 2.
        mPattern = Pattern.compile(
            "^\\d{0," + (digitsBeforeZero - if (digitsAfterZero > 0) 1 else 0) + "}+((\\.\\d{0," + digitsAfterZero + "})?)|(\\.)?$"
        )
    }

    override fun filter(
        source: CharSequence, start: Int, end: Int,
        dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        // Per InputFilter, an empty result drops the typed text and null keeps it unchanged.
        if (!mPattern.matcher(dest.replaceRange(dstart, dend, source.subSequence(start, end))).matches()) {
            // Return empty string to remove the change if it does not match the pattern
            return ""
        }
        // Return null if the change is valid
        return null
    }
}
