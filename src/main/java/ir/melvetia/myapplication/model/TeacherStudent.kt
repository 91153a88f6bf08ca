package ir.melvetia.myapplication.model

data class TeacherStudent(
    val nationalCode: String,
    val name: String,
    val lastName: String,
    val className: String
)
