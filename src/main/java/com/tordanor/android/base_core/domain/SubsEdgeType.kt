/*
 * Groups the subtitle edge style names as compile-time string constants.
 */
package com.tordanor.android.base_core.domain

object SubsEdgeType {
    const val none = "none"
    const val uniform = "uniform"
    const val dropshadow = "dropshadow"
    const val depressed = "depressed"
    const val raised = "raised"
}
