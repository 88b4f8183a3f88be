package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners.StbBannerScreenContent

import kotlin.reflect.KFunction

// Banner row content: shows the banner preview of the screen identification names.
internal fun StbMainScreenVerticalGridBannerContent(
    bannerType: CustomSourceType.CustomBannerType,
    identification: NavigationItems,
    onMainActionFunc: KFunction<*>,
    movieOnAction: KFunction<*>,
    tvShowOnAction: KFunction<*>,
    onTvActionFunc: KFunction<*>,
): @Composable (BaseIdEntity, (BaseIdEntity) -> Unit, KFunction<*>, KFunction<*>) -> Unit =
    { item, _, getSelectedFocusItem, sharedEvents ->
        item as BannersContentEntity
        val selectedItemCallback: (Any?) -> Unit = remember {
            { selected -> (onMainActionFunc as (Any?) -> Unit).invoke(selected) }
        }
        StbBannerScreenContent(
            item,
            identification,
            onMainActionFunc = onMainActionFunc,
            movieOnAction = movieOnAction,
            tvShowOnAction = tvShowOnAction,
            sharedEvents = sharedEvents,
            getSelectedFocusItem = getSelectedFocusItem,
            onTvButtonFunc = onTvActionFunc,
            bannerType = bannerType,
            selectedItemCallback = selectedItemCallback,
        )
    }
