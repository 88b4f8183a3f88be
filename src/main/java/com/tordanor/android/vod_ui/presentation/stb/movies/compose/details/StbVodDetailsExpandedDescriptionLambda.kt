/*
 * Packs the expanded VOD description's inputs into a callable object that AnimatedVisibility-style
 * content can run. The constructor spreads twelve values over fields, most of them typed Any?.
 * invoke wraps ExpandedDescriptionContent as composable content and calls it with the scope,
 * Composer and flags it receives. ExpandedDescriptionContent casts each field back to its
 * constructor type and lays out a top spacer, an always-on back handler and a padded Box. In
 * expanded mode the Box holds a video box plus a side text; otherwise it holds one full-width
 * text.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose.details

import androidx.compose.ui.unit.dp
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.tordanor.android.base_ui.compose.mobile.components.MobileBasePopup
import com.google.android.gms.common.util.DeviceProperties
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.MobileRequestPolicyIndicator
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.CustomBottomBarComponent
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.CustomTopBarComponent
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel

/**
 * The animated expanded VOD description's content.
 */
class StbVodDetailsExpandedDescriptionLambda : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Given only to the video box, so it is unused when isExpanded is not true.
     */
    val focusRequester: FocusRequester
    /**
     * Holds the constructor's isExpanded and is cast back to Boolean? before it is read.
     */
    val navControllerOrExpanded: Any?
    val actionCallback: Function0<Unit>
    /**
     * Holds onCloseExpandedDescriptionScreen. The back handler calls it with false, and every
     * child composable also receives it.
     */
    val eventCallback: Function1<Any?, Unit>
    /**
     * Holds goToSubscriptions. It is passed to the video box and to whichever text composable is
     * shown.
     */
    val modelOrSubscriptionsCallback: Any?
    val dialogCallbackOrImageUrl: Any?
    val announcementsOrInfoPanel: Any?
    val exitStateOrTitle: Any?
    val contentStateOrDescription: Any?
    val dialogControllerOrRequester: Any?
    val notificationStateOrAdditional: Any?
    val focusCallbackOrVideoUrl: Any?

    constructor(
        onCloseExpandedDescriptionScreen: Function1<Any?, Unit>,
        isExpanded: Boolean?,
        expandedUrlImage: String?,
        requester: FocusRequester,
        expandedVideoUrl: String?,
        onVideoClick: Function0<Unit>,
        goToSubscriptions: Function1<Any?, Unit>,
        expandedInfoPanel: String?,
        expandedTextTitle: String?,
        expandedTextDescription: String?,
        expandedTextAdditional: String?,
        textRequester: FocusRequester,
    ) : super() {
        // This assignment list is the only place that pairs each constructor parameter with its
        // field. ExpandedDescriptionContent must cast every field back to the type of the
        // parameter stored in it.
        this.eventCallback = onCloseExpandedDescriptionScreen
        this.navControllerOrExpanded = isExpanded
        this.dialogCallbackOrImageUrl = expandedUrlImage
        this.focusRequester = requester
        this.focusCallbackOrVideoUrl = expandedVideoUrl
        // Stored already typed as Function0, so it reaches the video box without a cast.
        this.actionCallback = onVideoClick
        this.modelOrSubscriptionsCallback = goToSubscriptions
        this.announcementsOrInfoPanel = expandedInfoPanel
        this.exitStateOrTitle = expandedTextTitle
        this.contentStateOrDescription = expandedTextDescription
        this.notificationStateOrAdditional = expandedTextAdditional
        // Stored as Any? and cast back to a non-null FocusRequester. The constructor only accepts
        // non-null values, so that cast holds.
        this.dialogControllerOrRequester = textRequester
    }

    // Runs the composable content with the composer and change flags this lambda was called with.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // The caller must pass an AnimatedVisibilityScope, a Composer and an Int, otherwise the
        // casts throw ClassCastException.
        val content: @Composable AnimatedVisibilityScope.() -> Unit = { ExpandedDescriptionContent() }
        (content as ComposableLambda)
            .invoke(p1 as AnimatedVisibilityScope, p2 as Composer, p3 as Int)
    }

    /**
     * Reads the fields on each composition of this content, so the values fixed at construction
     * are what every recomposition shows.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun AnimatedVisibilityScope.ExpandedDescriptionContent() {
        // A null value is allowed here and is treated as not expanded further down.
        val isExpanded = navControllerOrExpanded as Boolean?
        val expandedUrlImage = dialogCallbackOrImageUrl as String?
        val expandedVideoUrl = focusCallbackOrVideoUrl as String?
        val onCloseExpandedDescriptionScreen = eventCallback
        // Generic type arguments are erased at runtime, so this cast only checks that the value is
        // a Function1 at all.
        val goToSubscriptions = modelOrSubscriptionsCallback as Function1<Any?, Unit>
        // The string fields stay nullable here. orEmpty at each call turns a null into an empty
        // string.
        val expandedInfoPanel = announcementsOrInfoPanel as String?
        val expandedTextTitle = exitStateOrTitle as String?
        val expandedTextDescription = contentStateOrDescription as String?
        val expandedTextAdditional = notificationStateOrAdditional as String?
        val textRequester = dialogControllerOrRequester as FocusRequester

        // Top-aligned and start-aligned, so the spacer and the Box stack from the upper left.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This spacer pushes the description content down by value80dp.
            Spacer(Modifier.height(getAppDimens().value80dp))
            // The handler is always enabled, so a back press closes the description screen with
            // false instead of leaving the screen underneath.
            BackHandler(true) { onCloseExpandedDescriptionScreen(false) }
            // defaultPaddingLike168 is converted with .dp, so it must be a plain number rather
            // than a Dp.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = getAppDimens().defaultPaddingLike168.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // A null isExpanded counts as false, so it falls through to the full-width text
                // layout.
                val expanded = isExpanded == true
                // For example, isExpanded true shows the video box and the side text. False or
                // null shows only the full-width text, and then focusRequester, expandedVideoUrl
                // and actionCallback go unused.
                if (expanded) {
                    // Expanded mode puts the video box at TopStart and the text at TopEnd in the
                    // same Box. Both receive the close and subscription callbacks.
                    StbVodDetailsExpandedDescriptionVideoBox(
                        expandedUrlImage.orEmpty(),
                        focusRequester,
                        onCloseExpandedDescriptionScreen,
                        expandedVideoUrl,
                        actionCallback,
                        expanded,
                        goToSubscriptions,
                        Modifier.align(Alignment.TopStart),
                        expandedInfoPanel.orEmpty(),
                    )
                    // Aligned TopEnd, so it sits on the opposite side of the same Box from the
                    // TopStart video box.
                    StbVodDetailsExpandedDescriptionText(
                        expandedTextTitle.orEmpty(),
                        expandedTextDescription.orEmpty(),
                        expandedTextAdditional.orEmpty(),
                        textRequester,
                        onCloseExpandedDescriptionScreen,
                        goToSubscriptions,
                        Modifier.align(Alignment.TopEnd),
                    )
                } else {
                    // Without expansion, a single full-width text block also carries the image URL
                    // and info panel that the video box would otherwise show.
                    StbVodDetailsExpandedDescriptionTextFullWidth(
                        expandedTextTitle.orEmpty(),
                        expandedTextDescription.orEmpty(),
                        expandedTextAdditional.orEmpty(),
                        textRequester,
                        onCloseExpandedDescriptionScreen,
                        goToSubscriptions,
                        Modifier.align(Alignment.TopEnd),
                        expandedUrlImage.orEmpty(),
                        expandedInfoPanel.orEmpty(),
                    )
                }
            }
        }
    }
}
