package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners.StbBannerScreenContent

import kotlin.reflect.KFunction

// Banner row content: shows the banner preview of the screen identification names; play and
// details of the banner open its content through onBannerClick.
@Suppress("UNCHECKED_CAST")
internal fun StbMainScreenVerticalGridBannerContent(
    bannerType: CustomSourceType.CustomBannerType,
    identification: NavigationItems,
    onMainActionFunc: KFunction<*>,
    movieOnAction: KFunction<*>,
    tvShowOnAction: KFunction<*>,
    onTvActionFunc: KFunction<*>,
    onBannerClick: (BannersContentEntity) -> Unit,
): @Composable (Any?, Any?, Any?, Any?) -> Unit =
    { item, _, getSelectedFocusItem, sharedEvents ->
        // The rows screen hands the selected focus item as a state supplier.
        val getFocusItem: () -> FocusItemValues? = remember {
            { (getSelectedFocusItem as () -> State<*>)().value as? FocusItemValues }
        }
        StbBannerScreenContent(
            item as BannersContentEntity,
            identification,
            onMainActionFunc = onMainActionFunc,
            movieOnAction = movieOnAction,
            tvShowOnAction = tvShowOnAction,
            sharedEvents = sharedEvents as KFunction<Unit>,
            getSelectedFocusItem = getFocusItem,
            tvOnAction = onTvActionFunc,
            type = bannerType,
            onResultClick = onBannerClick,
        )
    }
