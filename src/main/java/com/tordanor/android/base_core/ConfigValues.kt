package com.tordanor.android.base_core

/**
 * Holds app-wide tuning values for EPG time ranges, page and row sizes, navigation tab counts and
 * preview delay; the var fields can be reassigned at runtime, while the val fields stay fixed.
 */
object ConfigValues {

    var EPG_RANGE_AFTER_DAYS: Int = 7
    var EPG_RANGE_BEFORE_DAYS: Int = 7

    /**
     * The before offset is stored as a negative hour count, unlike EPG_RANGE_BEFORE_DAYS, which is
     * positive.
     */
    var EPG_SHORT_RANGE_IN_HOURS_BEFORE: Int = -10
    var EPG_SHORT_RANGE_IN_HOURS_AFTER: Int = 10

    var MAX_ITEMS_IN_HOME_PAGE_ROW: Int = 36
    var MAX_ITEMS_IN_SEARCH_RESULTS: Int = 20

    var TV_PAGE_SIZE: Int = 16

    var EPG_PAGE_SIZE: Int = 10

    var MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL: Int = 15
    val INTERNAL_ROWS_ITEMS_IN_PAGE: Int = 5

    var MAINTENANCE_INTERVAL: Double = 4.1399999999999995E6
    val TOP_CONTENT_SIZE: Int = 10

    var NAV_BAR_TAB_COUNT_PHONE: Int = 4
    var NAV_BAR_TAB_COUNT_TABLET: Int = 6

    val VIDEO_PREVIEW_DELAY: Long = 2500
}
