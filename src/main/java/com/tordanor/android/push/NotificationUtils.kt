/*
 * Builds set-top-box Compose UI pieces and one model helper. JWTLogin fills part of a caller's
 * row: weighted spacers around DividerBlock, then a column with optional info text and a button
 * labelled with the account email. Clicking the button passes the token data to a supplied
 * function, and the button takes focus when no error block is given. StbBannerCarouselItem draws
 * one indicator whose size, colour and shape follow the focused and selected flags. The file also
 * remembers a player state controller and packs a bundle model with paging data into a
 * BundlesUiModel.
 */
package com.tordanor.android.push

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.entity.AccessTokenData
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.stb.StbCommonButton
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextTitle0_2Bold
import com.tordanor.media_ui.cast.StbTextTitle1Bold
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KFunction
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.android.base_core.domain.bundles.BundleModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.bundles.stb.BundlesUiModel

object NotificationUtils {

    /**
     * Mutable counter on the object; with JvmField, Java callers reach it as a plain static field
     * with no getter or setter.
     */
    @JvmField
    var notificationId = 0

    /**
     * Must be called inside a RowScope, because the weight modifiers on its spacers only exist in
     * that scope.
     */
    @Composable
    fun JWTLogin(
        scope: RowScope,
        data: AccessTokenData,
        requester: FocusRequester,
        function: KFunction<*>,
        block: LoginStateErrorBlock?
    ) {
        // Equal weight on both spacers centres the divider within the space left over by the login
        // column.
        scope.apply { Spacer(modifier = Modifier.weight(1F)) }
        DividerBlock()
        scope.apply { Spacer(modifier = Modifier.weight(1F)) }
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val localizator = LocalAppLocalizator.current

            // Info text exists only when the configured provider is TrueVision; otherwise it is
            // null, and the text and its spacer are skipped.
            val infoText = if (AppConfigProvider.config.systemProvider.isTrueVision) localizator.translateStringRes(
                R.string.trueid_login_stb
            ) else null
            // The isNullOrEmpty check also hides the block when the translation comes back empty.
            if (!infoText.isNullOrEmpty()) {
                StbTextTitle0_2Bold(
                    infoText,
                    getAppColors().textAndIcons.primary,
                    modifier = Modifier.width(getAppDimens().getDpByValue(446.0F))
                )
                Spacer(modifier = Modifier.height(getAppDimens().value48dp))
            }
            // On click, the reflected function is cast to a function taking AccessTokenData and
            // called with this data; if its real signature differs, the cast fails at the call.
            StbCommonButton(
                Modifier
                    .wrapContentWidth()
                    .padding(horizontal = getAppDimens().value40dp), true,
                text = data.email,
                focusRequester = requester,
                onClick = {
                    @Suppress("UNCHECKED_CAST")
                    (function as (AccessTokenData) -> Unit)(data)
                }
            )
            // Focus the login button once, unless an error block is shown
            val effect = remember<suspend CoroutineScope.() -> Unit>(block, requester) {
                {
                    if (block == null) requester.requestFocus()
                }
            }
            // The Unit key never changes, so the effect restarts only when the remembered lambda
            // changes, which happens when block or requester changes.
            LaunchedEffect(Unit, effect) { effect(this) }
        }
    }


    /**
     * Stacks a short bar, the translated "or" text and a second bar; the outer column is at least
     * 50dp wide, so the text is centred within that width.
     */
    @Composable
    fun DividerBlock() {
        Column(
            modifier =Modifier.defaultMinSize(minWidth = getAppDimens().value50dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // White at one third opacity, shared by both bars so they always match.
            val color = Color.White.copy(alpha = 0.33F)
            Box(
                modifier = Modifier
                    .width(getAppDimens().value4dp)
                    .height(getAppDimens().value165dp)
                    .background(color, shape = RectangleShape)
            )
            Spacer(modifier = Modifier.size(getAppDimens().value40dp))
            StbTextTitle1Bold(
                LocalAppLocalizator.current.translateStringRes(R.string.or),
                getAppColors().textAndIcons.secondary
            )
            Spacer(modifier = Modifier.size(getAppDimens().value40dp))
            Box(
                modifier = Modifier
                    .width(getAppDimens().value4dp)
                    .height(getAppDimens().value165dp)
                    .background(color, shape = RectangleShape)
            )
        }
    }

    /**
     * The flags are passed as lambdas and read during composition. Example: focused but not
     * selected gives a 28dp wide circle shape in opacityLight20; selected and focused gives the
     * accent start colour with 16dp rounded corners.
     */
    @Composable
    fun StbBannerCarouselItem(isFocused: () -> Boolean, isSelected: () -> Boolean) {
        val height = getAppDimens().value12dp
        val width = if (!isFocused() && !isSelected()) {
            getAppDimens().value12dp
        } else {
            getAppDimens().value28dp
        }
        val color = if (isSelected()) {
            if (isFocused()) {
                getAppColors().accent.tertiary.startColor
            } else {
                getAppColors().surface.constantLight
            }
        } else {
            getAppColors().surface.opacityLight20
        }

        // The outer box is always 28dp wide, so a 12dp dot and a 28dp pill take the same space and
        // neighbouring items don't shift.
        Box(
            modifier = Modifier
                .width(width = getAppDimens().value28dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(width = width)
                    .height(height = height)
                    .background(
                        color = color,
                        shape = when (isSelected()) {
                            true -> RoundedCornerShape(getAppDimens().value16dp)
                            false -> CircleShape
                        },
                    ),
            )
        }
    }

    /**
     * Remembered with no keys, so one controller lives for as long as the calling composable stays
     * in the composition.
     */
    @Composable
    fun rememberStbPLayerExtendedStateController() = remember {
        StbPLayerExtendedStateController()
    }
}

/**
 * The selected item from the model becomes the first argument of BundlesUiModel, next to the
 * paging source, which may be null, and the model's state.
 */
fun generateBundlesUiModel(
    model: BundleModel,
    value: PagingSource<*>?,
): BundlesUiModel {
    val tvShows = model.selectedItem
    return BundlesUiModel(tvShows, value, model.state)
}
