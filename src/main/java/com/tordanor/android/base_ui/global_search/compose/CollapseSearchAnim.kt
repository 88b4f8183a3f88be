/*
 * Collapses by passing false to the supplied suspending update callback.
 */
package com.tordanor.android.base_ui.global_search.compose

private suspend fun collapseSearchAnim(updateAnim: suspend (Boolean) -> Unit) {
    updateAnim.invoke(false)
}
