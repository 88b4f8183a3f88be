/*
 * When scrolling has stopped, publishes any content held back during the scroll, then records the
 * current scrolling flag.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

internal fun scrollListenerPagingHelper(
        pageHelper: BasicPagingHelper,
        isScrollingActive: () -> Boolean,
     ) {
        val activeState = isScrollingActive.invoke()
        if (!activeState) {
            // The held content is cleared and a restore is requested before the content is set, so
            // it is applied only once.
            pageHelper.latestContent?.let { latestContent ->
                pageHelper.latestContent = null
                pageHelper.updateIsNeedRestore.invoke(true)
                pageHelper._content.value = latestContent
            }
        }
        pageHelper.isScrollingActive = activeState
    }
