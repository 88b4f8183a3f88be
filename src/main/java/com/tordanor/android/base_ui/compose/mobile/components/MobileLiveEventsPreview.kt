/*
 * Renders three mobile Compose pieces: a tappable external banner, a geo-block overlay and a live
 * event preview. The banner reports an analytics event, then tries to open its URL in another app.
 * The preview turns a LiveEvent into display strings and passes them to
 * MobileLiveEventsPreviewContent. It keeps the start and end times in Compose state, and an effect
 * rewrites that state whenever a different event is passed in.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.core.net.toUri
import coil3.compose.rememberAsyncImagePainter
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_ui.R
import com.tordanor.android.base_ui.compose.common.formLabelStringForLiveEvent
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

/**
 * Fills its parent with a clickable area. A bottom gradient strip goes from fully transparent to
 * opaque constantDark.
 */
@Composable
fun MobileExternalBannerContent(
    bannerUrl: String?,
    sendAnalyticsEvent: () -> Unit,
) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                onClick = remember(bannerUrl, context, sendAnalyticsEvent) {
                    return@remember {
                        sendAnalyticsEvent()
                        try {
                            // The analytics call has already run, so the event is reported even
                            // when no activity can handle the intent. In that case the
                            // ActivityNotFoundException is swallowed and the tap does nothing
                            // else.
                            context.startActivity(Intent(Intent.ACTION_VIEW, bannerUrl?.toUri()))
                        } catch (_: ActivityNotFoundException) {
                        }
                    }
                },
            ).semantics(mergeDescendants = false, properties = {}),
        contentAlignment = Alignment.TopStart,
    ) {
        // The strip is 72dp tall on tablets and 92dp elsewhere, and it is aligned to the bottom of
        // the banner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (isTablet()) appDimens.value72dp else appDimens.value92dp)
                .background(
                    Brush.verticalGradient(
                        0f to appColors.background.constantDark.copy(alpha = 0f),
                        1f to appColors.background.constantDark,
                    ),
                ).align(Alignment.BottomCenter),
        )
    }
}

@Composable
fun MobileGeoBlockComponent() {
    // Covers its parent with a half-opacity dark surface and centres a 20dp geo-blocked icon, with
    // an empty content description, on top of it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = appColors.surface.opacityDark50, shape = RectangleShape),
        contentAlignment = Alignment.TopStart,
    ) {
        Icon(
            painter = rememberAsyncImagePainter(R.drawable.geo_blocked),
            contentDescription = "",
            modifier = Modifier
                .size(appDimens.value20dp)
                .align(Alignment.Center),
            tint = appColors.textAndIcons.secondary,
        )
    }
}

@Composable
fun MobileLiveEventsPreview(
    modifier: Modifier,
    baseNameEntity: LiveEvent,
    isSelected: Boolean,
    onClick: (LiveEvent?) -> Unit,
) {
    // A null description or name becomes an empty string, so the content never receives null for
    // these fields.
    val description = baseNameEntity.description ?: ""
    val label = formLabelStringForLiveEvent(baseNameEntity)
    val name = baseNameEntity.name ?: ""
    val purchaseInfo = baseNameEntity.purchaseInfo
    val free = baseNameEntity.free

    // These states hold their first values across recompositions. After that, only the effect
    // below changes them.
    val startTime = remember { mutableStateOf(baseNameEntity.startTime ?: "") }
    val endTime = remember { mutableStateOf(baseNameEntity.endTime ?: "") }

    // Remembered by the event and onClick, so it calls the current onClick with the current
    // event.
    val onClickCallback = remember(baseNameEntity, onClick) {
        return@remember {
            onClick(baseNameEntity)
        }
    }

    // Keeps the shown times in sync with the current event.
    val refreshTimes: DisposableEffectScope.() -> DisposableEffectResult = remember(baseNameEntity) {
        // The effect does nothing on dispose because it sets no listeners or resources that need
        // cleanup.
        return@remember {
            startTime.value = baseNameEntity.startTime ?: ""
            endTime.value = baseNameEntity.endTime ?: ""
            onDispose {
            }
        }
    }

    // The effect is keyed on the event and on refreshTimes, which is itself keyed on the event.
    // Passing a new event therefore reruns it once and copies the new times into state.
    DisposableEffect(baseNameEntity, refreshTimes)

    // Reading startTime.value and endTime.value here makes this call recompose whenever the effect
    // updates them.
    MobileLiveEventsPreviewContent(
        baseNameEntity,
        isSelected,
        label,
        description,
        name,
        free,
        purchaseInfo,
        onClickCallback,
        0,
        endTime.value,
        startTime.value,
        baseNameEntity.recorded,
        modifier,
    )
}
