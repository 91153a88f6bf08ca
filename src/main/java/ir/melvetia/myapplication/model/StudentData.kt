package ir.melvetia.myapplication.model

/**
 * مدل داده ای که اطلاعات مدرسه، دانش‌آموزان، نمرات و یادداشت‌ها را در خود نگه می‌دارد.
 * @param school اطلاعات مدرسه.
 * @param students لیست دانش‌آموزان.
 * @param grades نمرات به صورت یک نقشه.
 * @param comments لیست یادداشت‌ها.
 */
data class StudentData(
    val school: School,
    val students: List<Student>,
    val grades: Map<String, Map<String, String>>,
    val comments: List<Comment>
)
