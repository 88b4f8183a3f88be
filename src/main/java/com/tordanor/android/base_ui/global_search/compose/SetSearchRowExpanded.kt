/*
 * Passes the requested expanded state unchanged to the suspending update callback.
 */
package com.tordanor.android.base_ui.global_search.compose

private suspend fun setSearchRowExpanded(
    isExpand: Boolean,
    updateAnim: suspend (Boolean) -> Unit,
) {
    updateAnim.invoke(isExpand)
}
