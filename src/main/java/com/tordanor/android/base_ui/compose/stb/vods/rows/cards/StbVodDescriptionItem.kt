/*
 * Draws the text side of a VOD details view and its watch progress. StbVodDescriptionItem stacks,
 * top to bottom, a row with the payment state and shorts label, the name, a row with the label
 * text, an optional icon and a Dolby badge, and then the subtitle, with 16dp spacers between them.
 * StbVodProgressItem uses the watched length to decide whether any progress shows, and hands off
 * to StbVodProgressIndicator, which parses the duration string and draws the watched time over a
 * bar.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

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
import androidx.compose.ui.text.style.TextOverflow
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.compose.common.getIconByResolution
import com.tordanor.android.base_ui.compose.stb.StbPaymentState
import com.tordanor.android.base_ui.compose.stb.StbShortsLabel
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Regular
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.stb.StbPureProgressIndicator

@Composable
fun StbVodDescriptionItem(
    isFree: Boolean, info: PurchaseInfo?,
    name: String, subtitle: String?,
    modifier: Modifier = Modifier,
    labelString: String,
    lineCount: Int = 3,
    isShorts: Boolean,
    iconUrl: String? = null,
    isDolby: Boolean,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically, modifier = Modifier
        ) {
            StbPaymentState(
                modifier = Modifier,
                purchaseInfo = info,
                isFree = isFree,
            )
            // Only an item with neither purchase info nor the free flag gets a fixed 8dp gap after
            // the payment state.
            if (info == null && !isFree) {
                Spacer(modifier = Modifier.width(getAppDimens().value8dp))
            }
            if (isShorts) {
                StbShortsLabel(modifier = Modifier)
            }
        }
        Spacer(modifier = Modifier.height(getAppDimens().value16dp))
        // A long name is cut off with an ellipsis after 4 lines.
        StbTextTitle0_1Bold(
            text = name,
            color = getAppColors().textAndIcons.primary,
            maxLines = 4,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.height(getAppDimens().value16dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(getAppDimens().value32dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label text is always drawn, even when empty; the icon and Dolby badge follow it
            // with 32dp between items.
            StbTextBody1Bold(
                text = labelString,
                getAppColors().textAndIcons.secondary
            )

            // An empty iconUrl is treated the same as null; otherwise it is resolved to a drawable
            // resource, drawn 42dp wide, with its height following from FillWidth.
            if (iconUrl != null && iconUrl.isNotEmpty()) {
                val painter = painterResource(getIconByResolution(iconUrl))
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .width(getAppDimens().value42dp),
                    contentScale = ContentScale.FillWidth,
                    colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary),
                )
            }
            // The Dolby badge needs both the item's flag and device support from the app config;
            // either one being false hides it.
            if (isDolby && AppConfigProvider.config.systemProvider.isDeviceSupportsDolbyAudio) {
                val painter = painterResource(R.drawable.icon_redesign_dolby_poster)
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .width(getAppDimens().value75dp),
                    contentScale = ContentScale.FillWidth,
                    colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary),
                )
            }
        }
        Spacer(modifier = Modifier.height(getAppDimens().value16dp))
        // A null subtitle is drawn as empty text, so the block keeps its shape; lineCount, 3 by
        // default, caps the number of lines.
        StbTextTitle2Regular(
            text = subtitle ?: "",
            color = getAppColors().textAndIcons.primary,
            maxLines = lineCount,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Start,
        )
    }
}

@Composable
fun StbVodProgressItem(
    url: String?,
    modifier: Modifier,
    length: Long?,
) {
    // Progress shows only for a non-null, non-zero watched length; null or 0 hides it.
    val hasImage = length != null && length != 0L
    // When hasImage is false, the column is both transparent and empty, because the indicator
    // below is not composed either.
    val progressModifier = if (hasImage) {
        Modifier.alpha(1f)
    } else {
        Modifier.alpha(0f)
    }
    val modifierScaledBy = Modifier.wrapContentSize().then(progressModifier)
    Column(
        modifier = modifierScaledBy,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The time text is pinned to the column's end, with 4dp below it and a minimum height of
        // 10dp.
        val progressIndicatorModifier = Modifier
            .align(Alignment.End)
            .padding(bottom = getAppDimens().value4dp)
            .defaultMinSize(minHeight = getAppDimens().value10dp)
        if (hasImage) {
            // The modifier parameter goes to the indicator's own column, while the outer column
            // uses only wrap-content sizing and alpha.
            StbVodProgressIndicator(
                url = url,
                length = length,
                modifier = modifier,
                indicatorModifier = progressIndicatorModifier,
            )
        }
    }
}

/**
 * The watched position as text over a bar of the position against the length. [url] is the
 * length as a video time string; [length] is the watched position in milliseconds.
 * [indicatorModifier] places the text.
 */
@Composable
fun StbVodProgressIndicator(
    url: String?,
    length: Long,
    modifier: Modifier,
    indicatorModifier: Modifier,
) {
    // A null url is parsed as an empty string.
    val durationMillis = DateFormatUtilsProvider.utils.getMillisFromVideoTimeString(url ?: "")
    Column(modifier = modifier) {
        // The watched time text is drawn whatever the duration parses to; only the bar below
        // depends on it.
        StbTextBody1Bold(
            text = DateFormatUtilsProvider.utils.formVideoTimeStringByDuration(length, false, ":", false, true, true),
            color = getAppColors().textAndIcons.primary,
            modifier = indicatorModifier,
        )
        // A length that does not parse gives 0, and no bar is drawn against it.
        if (durationMillis > 0) StbPureProgressIndicator(length, durationMillis)
    }
}
