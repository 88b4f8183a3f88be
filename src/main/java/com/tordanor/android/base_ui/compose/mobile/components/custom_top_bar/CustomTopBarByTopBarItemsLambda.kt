/*
 * Draws a top bar of tabs from a list of TopBarItem values, as an object that is invoked with a
 * Composer and an Int. Depending on restartTabs, invoke runs either the full bar (a fixed-height
 * box holding a scrolling row) or only the tabs. Both paths pass the same list, item and callback
 * to CustomTopBarTabsByTobBarItems.
 */
package com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import com.tordanor.android.base_ui.compose.stb.appDimens
import kotlinx.collections.immutable.PersistentList

/**
 * When restartTabs is left false, each invoke draws the full bar and passes the caller's Int
 * through unchanged.
 */
internal class CustomTopBarByTopBarItemsLambda(
    private val list: PersistentList<TopBarItem>,
    private val item: TopBarItem?,
    private val function: (Long) -> Unit,
    private val restartTabs: Boolean = false
) : Function2<Composer, Int, Unit> {

    // Full-width transparent bar holding a horizontally scrollable row of tabs
    private val content: @Composable () -> Unit = {
        val horizontalScrollState = rememberScrollState()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(appDimens.value48dp)
                .background(Color.Transparent, RectangleShape),
            contentAlignment = Alignment.CenterStart
        ) {
            // The scroll state is remembered inside content, so the offset survives recompositions
            // and tabs wider than the box can be swiped sideways.
            Row(
                modifier = Modifier
                    .padding(top = appDimens.value8dp)
                    .horizontalScroll(horizontalScrollState, enabled = true),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CustomTopBarTabsByTobBarItems(list, item, function)
                // This 16dp gap sits inside the scrolling row after the last tab, so it scrolls
                // along with the tabs.
                Spacer(Modifier.width(appDimens.value16dp))
            }
        }
    }

    // Recomposes only the tabs
    private val tabsContent: @Composable () -> Unit = {
        CustomTopBarTabsByTobBarItems(list, item, function)
    }

    override fun invoke(p1: Composer, p2: Int) {
        // The cast lets the chosen lambda be called directly with the Composer and Int received
        // here.
        @Suppress("UNCHECKED_CAST")
        val composable = (if (restartTabs) tabsContent else content) as (Composer, Int) -> Unit
        // A restart always forces the tabs to be recomposed
        composable(p1, if (restartTabs) 1 else p2)
    }
}
