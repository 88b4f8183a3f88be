/*
 * Holds two static composables for a video item. StbVodDescriptionItem stacks, top to bottom, a
 * row with the payment state and an optional shorts label, the title, a row with the label text
 * and optional quality and Dolby icons, and the description, separated by 16dp spacers.
 * StbVodProgressItem draws a progress indicator only when it has a name and a non-zero progress
 * value. Both read their sizes and colours from getAppDimens and getAppColors on every
 * composition.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.StbPaymentState
import com.tordanor.android.base_ui.compose.common.getIconByResolution
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextBody1Bold
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import com.tordanor.media_ui.cast.StbTextTitle2Regular
import unnamed.StbVodProgressIndicator

/**
 * Never instantiated here; both composables live in the companion object.
 */
abstract class CoilLoader {

    companion object {

        @JvmStatic
        @Composable
        fun StbVodDescriptionItem(
            showPayment: Boolean,
            purchaseInfo: PurchaseInfo?,
            name: String,
            description: String?,
            modifier: Modifier = Modifier,
            labelString: String,
            maxLines: Int = 3,
            isShorts: Boolean,
            iconUrl: String? = null,
            hasDolby: Boolean,
        ) {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The payment state is always placed first in the row, whatever the values of
                    // purchaseInfo and showPayment.
                    StbPaymentState(modifier = Modifier, purchaseInfo = purchaseInfo, showPayment = showPayment)
                    // An 8dp horizontal gap is added only when purchaseInfo is null and
                    // showPayment is false. In every other case nothing is inserted before the
                    // shorts label.
                    if (purchaseInfo == null && !showPayment) {
                        Spacer(modifier = Modifier.width(width = getAppDimens().value8dp))
                    }
                    if (isShorts) StbShortsLabel(modifier = Modifier)
                }
                Spacer(modifier = Modifier.height(height = getAppDimens().value16dp))
                // The title is capped at two lines. The maxLines parameter does not affect it and
                // applies only to the description.
                StbTextTitle0_1Bold(text = name, color = getAppColors().textAndIcons.primary, maxLines = 2)
                Spacer(modifier = Modifier.height(height = getAppDimens().value16dp))
                // spacedBy puts 32dp between each child that is present, so a missing icon leaves
                // no empty gap.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(space = getAppDimens().value32dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    StbTextBody1Bold(text = labelString, color = getAppColors().textAndIcons.secondary)
                    // Shown only for a non-null, non-empty iconUrl. getIconByResolution must
                    // return a drawable resource id because painterResource takes one. The icon is
                    // 42dp wide, FillWidth sets its height from its aspect ratio, and it is tinted
                    // with the secondary text colour.
                    if (!iconUrl.isNullOrEmpty()) Image(
                        painter = painterResource(id = getIconByResolution(iconUrl)),
                        contentDescription = "",
                        modifier = Modifier
                            .width(getAppDimens().value42dp),
                        contentScale = ContentScale.FillWidth,
                        colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary)
                    )
                    // Both conditions are needed: the content must be flagged as Dolby and the
                    // device must report Dolby audio support. Either one being false hides the
                    // icon.
                    if (hasDolby && AppConfigProvider.getConfig().getSystemProvider().isDeviceSupportsDolbyAudio()) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_redesign_dolby_poster),
                            contentDescription = "",
                            modifier = Modifier
                                .width(getAppDimens().value75dp),
                            contentScale = ContentScale.FillWidth,
                            colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(height = getAppDimens().value16dp))
                // A null description becomes an empty string, so the text element is still
                // composed below the last spacer.
                StbTextTitle2Regular(
                    text = description ?: "",
                    color = getAppColors().textAndIcons.primary,
                    maxLines = maxLines,
                    textAlign = TextAlign.Start
                )
            }
        }

        /**
         * The caller's modifier is passed to the indicator rather than applied to the outer
         * column.
         */
        @JvmStatic
        @Composable
        fun StbVodProgressItem(
            name: String?,
            modifier: Modifier,
            progress: Long?,
        ) {
            // Stays in the layout but is invisible while there is no progress to show
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .then(if (name != null && progress != null && progress != 0L) Modifier.alpha(1f) else Modifier.alpha(0f)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Pushes the indicator to the column's end edge, with 4dp of bottom padding and a
                // minimum height of 10dp.
                val indicatorModifier = Modifier
                    .align(Alignment.End)
                    .padding(bottom = getAppDimens().value4dp)
                    .defaultMinSize(minHeight = getAppDimens().value10dp)
                // Same test as the alpha check. For example, progress 0L is treated like null: the
                // column stays empty and nothing is drawn.
                if (name != null && progress != null && progress != 0L) {
                    StbVodProgressIndicator(name, progress, modifier, indicatorModifier, 6)
                }
            }
        }
    }
}
