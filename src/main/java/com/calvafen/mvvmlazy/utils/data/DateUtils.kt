package com.calvafen.mvvmlazy.utils.data

import java.util.Calendar

object DateUtils {
    /** Whether the time in milliseconds falls on today's date here. */
    fun isToday(time: Long): Boolean {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = time }
        // Compares year and day of year in the default time zone, so 23:59 and 00:01 of the next
        // day differ.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
            now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
    }
}
