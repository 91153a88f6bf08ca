package ir.melvetia.myapplication.ui.studentPanel

/**
 * Intent extra keys. Both the sender and the receiver must use these same constants.
 */
const val EXTRA_GRADE_ID = "EXTRA_GRADE_ID"

const val EXTRA_SUBJECT_ID = "EXTRA_SUBJECT_ID"

const val EXTRA_CHAPTER_ID = "EXTRA_CHAPTER_ID"

const val EXTRA_LESSON_ID = "EXTRA_LESSON_ID"

const val EXTRA_DECK_ID = "EXTRA_DECK_ID"
