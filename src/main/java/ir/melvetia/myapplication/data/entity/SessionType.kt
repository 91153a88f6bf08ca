/*
 * Categories assigned to each SessionEntity through its sessionType field.
 */
package ir.melvetia.myapplication.data.entity

enum class SessionType {
    HOMEWORK,
    QUIZ,
    EXAM,
    OTHER,
    DESCRIPTIVE // توصیفی
}
