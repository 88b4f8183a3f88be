/*
 * Draws a transparent top bar whose row of tabs appears only when LocalTopBarController supplies a
 * state marked visible, using that state's tab list and selected identifier. Each tab sizes its
 * title and underline to a third of the width it is offered. A click on a tab logs to GTM
 * analytics and then sends a ColdNavigationAction through onAction. The selected tab's underline
 * fades in through alpha state driven by effects. The logo composable stands apart and loads an
 * image with Coil, falling back to the theme's background logo resource on error.
 */
package com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.tordanor.android.base_ui.compose.appLogoLoader
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.transitionFactory
import coil3.transition.CrossfadeTransition
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.TabFeature
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.android.base_core.qa.TestTags
import com.tordanor.android.base_ui.analytics.GtmAnalyticsUtils
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.delay
import kotlin.reflect.KFunction1

@Composable
fun CustomTopBarComponent(
    modifier: Modifier,
    onAction: KFunction1<MainFrameAction, Unit>,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = Color.Transparent,
        tonalElevation = appDimens.value4dp,
    ) {
        // With a single child, SpaceBetween places the tabs at the start; the vertical padding
        // keeps the bar 8dp tall even when no tabs are drawn.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color.Transparent)
                .padding(
                    vertical = appDimens.value4dp,
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // The tabs show while the controller's state is visible; the logo is drawn by the rows.
            val state = LocalTopBarController.current?.topBarState?.value
            // A missing controller, a null state value or isVisible false all leave the row empty.
            if (state != null && state.isVisible) {
                CustomTopBarTabs(onAction, state.params.items, state.params.selectedIdentifier)
            }
        }
    }
}

@Composable
fun CustomTopBarComponentLogo(modifier: Modifier, logoUrl: LogoUrlDto) {
    val context = LocalContext.current
    // The loader is chosen once per composition with no keys, so a later change to appLogoLoader
    // is not picked up; without it the Coil singleton is used.
    val imageLoader = remember {
        val importedLoader = appLogoLoader
        importedLoader ?: SingletonImageLoader.get(context)
    }

    val context1 = LocalContext.current
    // The request is rebuilt on every recomposition; a failed load shows the background logo
    // resource for the selected theme, and images cross-fade over 200 ms.
    val model = ImageRequest.Builder(context1).data(logoUrl.logoUrl)
        .error(AppConfigProvider.config.getBackgroundAppLogoId(AppConfigProvider.config.selectedAppTheme))
        .transitionFactory(CrossfadeTransition.Factory(200)).build()

    AsyncImage(
        model = model,
        contentDescription = null,
        imageLoader = imageLoader,
        modifier = modifier,
        contentScale = ContentScale.FillHeight
    )
}

@Composable
fun CustomTopBarTabs(
    onAction: KFunction1<MainFrameAction, Unit>,
    items: PersistentList<TabFeature>,
    selectedNavIdentifier: String?,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Every tab is followed by a 16dp spacer, and one more is added after the loop, so 3 tabs
        // give 4 spacers, 64dp of gaps, with 32dp at the end.
        items.forEach { item ->
            CustomTopBarTab(
                feature = item,
                onAction = onAction,
                selectedNavIdentifier = selectedNavIdentifier,
            )
            Spacer(modifier = Modifier.width(appDimens.value16dp))
        }
        Spacer(modifier = Modifier.width(appDimens.value16dp))
    }
}

@Composable
fun CustomTopBarTab(
    feature: TabFeature,
    onAction: KFunction1<MainFrameAction, Unit>,
    selectedNavIdentifier: String?,
) {
    val context = LocalContext.current
    // Selection is plain equality between the passed identifier and this tab's navigation
    // identifier.
    val isSelected = selectedNavIdentifier == feature.navigationItem.identifier

    BoxWithConstraints(
        modifier = Modifier
            .testTag(TestTags.getTopNavBarTestTag(feature.navigationItem.identifier))
    ) {
        // Text and underline share this width, so a tab offered 360dp gets 120dp for both.
        val tabWidth = maxWidth / 3

        // Starting at 0 keeps the underline hidden on the first frame, even for a tab that is
        // already selected.
        var alpha by remember { mutableFloatStateOf(0f) }

        // The selection indicator appears shortly after the tab becomes selected
        LaunchedEffect(isSelected) {
            if (isSelected) {
                // Selection shows the underline after 30 ms; since the effect restarts on each
                // isSelected change, quick toggling cancels a pending show.
                delay(30)
                alpha = 1f
            } else {
                alpha = 0f
            }
        }

        // Resets alpha when the tab leaves composition.
        DisposableEffect(Unit) {
            onDispose { alpha = 0f }
        }

        Column(
            modifier = Modifier.wrapContentSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null title renders as empty text; with no soft wrap and visible overflow, a title
            // wider than tabWidth draws past its bounds instead of being cut.
            Text(
                text = feature.title?.toString().orEmpty(),
                modifier = Modifier
                    .width(tabWidth)
                    .clickable {
                        // Analytics are logged before navigation, using the test tag as the button
                        // name and the identifier as the screen name.
                        GtmAnalyticsUtils.forceLogClick(
                            buttonName = TestTags.getTopNavBarTestTag(feature.navigationItem.identifier),
                            context = context,
                            screenName = feature.navigationItem.identifier,
                        )
                        onAction(
                            MainFrameAction.ColdNavigationAction(
                                navigationItems = feature.navigationItem
                            )
                        )
                    },
                softWrap = false,
                overflow = TextOverflow.Visible,
                maxLines = 1,
                textAlign = TextAlign.Center
            )
            Box(
                modifier = Modifier
                    .width(tabWidth)
                    .height(appDimens.value4dp)
                    .graphicsLayer { this.alpha = alpha }
                    .background(Color.White)
            )
        }
    }
}
