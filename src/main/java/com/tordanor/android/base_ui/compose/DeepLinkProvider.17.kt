/*
 * Provides composable UI helpers in the companion of an abstract class: a row of top-bar
 * navigation tabs, three headline text wrappers that differ only in the typography style they
 * apply, and a text followed by a blinking cursor glyph. Sizes, colors and text styles all come
 * from the theme accessors getAppDimens, getAppColors and getMobileAppTypography. The only state
 * kept is the cursor's infinite transition, so the helpers can be called independently and in any
 * order.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_ui.compose.mobile.components.getMobileAppTypography
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextBody1Bold
import kotlin.reflect.KFunction
import kotlinx.collections.immutable.PersistentList

abstract class DeepLinkProvider {

    companion object {

        @JvmStatic
        @Composable
        fun CustomTopBarTabs(
            onNavigationClick: KFunction<*>,
            navigationList: PersistentList<NavigationItems>,
            currentUserScreen: NavigationItems
        ) {
            Row(verticalAlignment = Alignment.Top) {
                // Each item goes to CustomTopBarTab with the same click callback and current
                // screen, followed by a value16dp spacer. Three items give tab, gap, tab, gap,
                // tab, gap.
                navigationList.forEach {
                    CustomTopBarTab(it, onNavigationClick, currentUserScreen)
                    Spacer(modifier = Modifier.width(getAppDimens().value16dp))
                }
                // This adds a second value16dp gap after the last tab. With an empty list, this
                // spacer is the only child of the row.
                Spacer(modifier = Modifier.width(getAppDimens().value16dp))
            }
        }

        /**
         * The default of 1000 lines lets text wrap freely, so the ellipsis only appears when a
         * caller passes a smaller maxLines.
         */
        @JvmStatic
        @Composable
        fun TextHeadline1s24(
            modifier: Modifier = Modifier,
            text: String,
            color: Color,
            maxLines: Int = 1000,
            overflow: TextOverflow = TextOverflow.Ellipsis,
            textAlign: TextAlign? = null,
            fontWeight: FontWeight = FontWeight.Bold,
        ) {
            // An explicit fontWeight overrides the weight in the style, so the default makes the
            // h1s24 style bold unless the caller passes another weight.
            Text(
                modifier = modifier,
                text = text,
                color = color,
                fontWeight = fontWeight,
                textAlign = textAlign,
                overflow = overflow,
                maxLines = maxLines,
                style = getMobileAppTypography().headlines.h1s24,
            )
        }

        @JvmStatic
        @Composable
        fun TextHeadline1b40(
            modifier: Modifier = Modifier,
            text: String,
            color: Color,
            maxLines: Int = 1000,
            overflow: TextOverflow = TextOverflow.Ellipsis,
            textAlign: TextAlign? = null,
            fontWeight: FontWeight = FontWeight.Bold,
        ) {
            // This is the same as TextHeadline1s24 except for the h1b40 style.
            Text(
                modifier = modifier,
                text = text,
                color = color,
                fontWeight = fontWeight,
                textAlign = textAlign,
                overflow = overflow,
                maxLines = maxLines,
                style = getMobileAppTypography().headlines.h1b40,
            )
        }

        @JvmStatic
        @Composable
        fun TextHeadline1s32(
            modifier: Modifier = Modifier,
            text: String,
            color: Color,
            maxLines: Int = 1000,
            overflow: TextOverflow = TextOverflow.Ellipsis,
            textAlign: TextAlign? = null,
            fontWeight: FontWeight = FontWeight.Bold,
        ) {
            // This is the same as TextHeadline1s24 except for the h1s32 style.
            Text(
                modifier = modifier,
                text = text,
                color = color,
                fontWeight = fontWeight,
                textAlign = textAlign,
                overflow = overflow,
                maxLines = maxLines,
                style = getMobileAppTypography().headlines.h1s32,
            )
        }

        @JvmStatic
        @Composable
        fun TextWithCursorAtEndPosition(
            text: String,
            modifier: Modifier = Modifier,
            color: Color = getAppColors().textAndIcons.primary,
            cursorColor: Color = getAppColors().textAndIcons.primary
        ) {
            // Cursor alpha fades from 1 to 0 and back, forever
            val transition = rememberInfiniteTransition(label = "cursor_blink")
            // Reading alpha through the delegate in composition recomposes this function on every
            // animation frame.
            val alpha by transition.animateFloat(
                initialValue = 1f,
                targetValue = 0f,
                animationSpec = infiniteRepeatable(
                    animation = tween(530, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse
                ),
                label = "cursor_alpha"
            )

            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                StbTextBody1Bold(text = text, color = color)
                // The cursor is a "|" glyph in the same bold body style, so it scales with the
                // text. Only its alpha changes, so the row width stays fixed while it blinks.
                StbTextBody1Bold(text = "|", color = cursorColor.copy(alpha = alpha))
            }
        }
    }
}
