/*
 * Holds one process-wide DateFormatUtils: DateFormatUtilsStub until initialize replaces it, with
 * utils returning whichever is current.
 */
package com.tordanor.android.base_core.utils.date_format

object DateFormatUtilsProvider {

    private var dateFormatUtils: DateFormatUtils = DateFormatUtilsStub()

    val utils: DateFormatUtils
        get() = dateFormatUtils

    fun initialize(dateFormatUtils: DateFormatUtils) {
        this.dateFormatUtils = dateFormatUtils
    }
}
