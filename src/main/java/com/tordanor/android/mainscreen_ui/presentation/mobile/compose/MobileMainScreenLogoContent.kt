/*
 * Draws one banner row of the home screen as a carousel sized from the poster size, followed by a
 * logo item shown only while the top bar provides a logo URL. The row's items, scroll state and
 * callbacks pass straight into the carousel, with the home navigation item as its category.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.getPosterSize
import com.tordanor.android.base_ui.compose.mobile.components.rows.GridLogoItem
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import kotlin.reflect.KFunction

@Composable
fun MobileMainScreenLogoContent(
    data: RowsCreationData,
    autoScrollInterval: Long,
    isAutoScrollEnable: Boolean,
    onMainAction: KFunction<Unit>,
    onMovieAction: KFunction<Unit>,
    onTvShowAction: KFunction<Unit>,
    onTvAction: KFunction<Unit>,
    bannerType: CustomSourceType.CustomBannerType,
) {
    val listDto = ListDto(data.content.items)
    val posterSize = getPosterSize()
    // Read once, on first composition, so the carousel starts at the row's first visible item and
    // later scrolling of that state does not move it.
    val itemIndex = remember { data.state.firstVisibleItemIndex }

    // The banner is the app's 24dp dimension taller than a poster, so a 200dp high poster gives a
    // 224dp high banner.
    MobileMainScreenBanners(
        modifier = Modifier.semantics { isTraversalGroup = false },
        bannerHeight = posterSize.height + getAppDimens().value24dp,
        bannerWidth = posterSize.width,
        dataProvider = listDto,
        autoScrollInterval = autoScrollInterval,
        isAutoScrollEnable = isAutoScrollEnable,
        selectedPosition = itemIndex,
        itemClickedHandler = onMainAction,
        categoryId = NavigationItems.HOME,
        onMovieAction = onMovieAction,
        onTvShowAction = onTvShowAction,
        onTvAction = onTvAction,
        bannerType = bannerType,
        onFocusChanged = remember { { _: Boolean -> } },
    )

    val topAppBarController = LocalTopBarController.current
    // Remembered without keys, so the controller from the first composition is used.
    // derivedStateOf recomputes the URL when Compose state read by the provider changes, and a
    // null controller gives null.
    val panelStateValue = remember { derivedStateOf { topAppBarController?.let(::TopBarLogoUrlProvider)?.invoke() } }.value
    // The logo appears only while the top bar has a logo URL.
    if (panelStateValue != null) {
        GridLogoItem(
            modifier = Modifier.testTag("MAIN_SCREEN_LOGO")
        )
    }
}
