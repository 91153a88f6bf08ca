/*
 * Declares an empty class with no fields, methods or queries.
 */
package ir.melvetia.myapplication.data.dao0

class ScheduleDao
