/*
 * Holds a student's name parts and one numeric metric value.
 */
package ir.melvetia.myapplication.ui.manager.log

data class StudentDataLog(val firstName: String, val lastName:String?, val fatherName:String?=null, val metric :Double)
