/*
 * Handles a nav item click: it logs the click through GtmAnalyticsUtils, then passes a
 * ColdNavigationAction for the item's navigation target to the supplied function. ClassId 1 or 2
 * logs a fixed settings button name and falls back to HOME when the item has no feature or
 * navigation item. Other classIds build the button name from the identifier.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import android.content.Context
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_ui.MenuItemData
import com.tordanor.android.base_ui.analytics.GtmAnalyticsUtils
import java.util.Locale
import kotlin.reflect.KFunction1

internal class NavItemClickAction(
    private val context: Context,
    private val data: MenuItemData,
    private val function: KFunction1<MainFrameAction, Unit>,
    private val classId: Int
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            1, 2 -> {
                GtmAnalyticsUtils.forceLogClick(
                    buttonName = "navigation_settings_button",
                    context = context,
                    screenName = data.feature?.navigationItem?.identifier ?: NavigationItems.HOME.identifier
                )
                // This uses the same HOME fallback as the logged screenName, so analytics and
                // navigation name the same target.
                function.invoke(MainFrameAction.ColdNavigationAction(data.feature?.navigationItem ?: NavigationItems.HOME))
            }
            else -> {
                val feature = data.feature
                val identifier = feature.navigationItem.identifier
                GtmAnalyticsUtils.forceLogClick(
                    buttonName = "navigation_${identifier.lowercase(Locale.ROOT)}_button",
                    context = context,
                    screenName = identifier
                )
                // Only classId 0 keeps the bar visible by default; the other variants hide it.
                if (classId == 0) {
                    function.invoke(MainFrameAction.ColdNavigationAction(feature.navigationItem))
                } else {
                    function.invoke(MainFrameAction.ColdNavigationAction(feature.navigationItem, isNavVisibleByDefault = false))
                }
            }
        }
    }
}
