/*
 * Builds the text side of a mobile VOD preview as one vertical column: an optional geo-block
 * notice, payment and shorts badges, the title, a metadata row with resolution and Dolby icons,
 * and then either a tappable description or a one-line locked-content message.
 * MobileVodPreviewContent picks each section from its boolean flags. When hideDetails is set, the
 * badges, metadata and description are dropped and the locked message is shown instead. Sizes and
 * colours come from getAppDimens and getAppColors, and tablet detection picks the larger text
 * styles and icon size. TextLabel1B14Regular applies the l1b14Regular mobile typography to a plain
 * Text, and the file-level JvmName and JvmMultifileClass annotations put both functions into the
 * MobileButtonsKt JVM class.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import coil3.compose.rememberAsyncImagePainter
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.getIconByResolution
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * The modifier parameter has no default, so callers must pass it, even as null; null falls back to
 * a full-width modifier. By default the title allows 3 lines on tablets and 4 on phones, and the
 * description allows 3.
 */
@Composable
fun MobileVodPreviewContent(
    showPayment: Boolean,
    labelString: String,
    description: String,
    name: String,
    isPurchased: Boolean,
    info: PurchaseInfo?,
    isSelected: Boolean,
    click: () -> Unit,
    descriptionMaxLines: Int = 3,
    modifier: Modifier?,
    hideDetails: Boolean = false,
    isGeoBlocked: Boolean = false,
    titleMaxLines: Int = if (isTablet()) 3 else 4,
    hasShortsLabel: Boolean = false,
    isDisabled: Boolean = false,
    iconResolution: String? = null,
    hasDolby: Boolean,
) {
    // The modifier is captured once, on the first composition
    val columnModifier = remember { modifier ?: Modifier.fillMaxWidth() }
    val tablet = isTablet()
    val portrait = isPortrait()

    // The 16dp start and end padding is added on top of whatever modifier the caller supplied.
    Column(
        modifier = columnModifier.padding(start = getAppDimens().value16dp, end = getAppDimens().value16dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // The geo-block notice always comes first and is followed by a 24dp gap before the rest of
        // the content.
        if (isGeoBlocked) {
            Row(
                modifier = Modifier.wrapContentSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = rememberAsyncImagePainter(R.drawable.icon_redesign_geo_block_poster),
                    contentDescription = "",
                    modifier = Modifier.size(if (tablet) getAppDimens().value35dp else getAppDimens().value32dp),
                    tint = getAppColors().textAndIcons.secondary,
                )
                Spacer(modifier = Modifier.width(getAppDimens().value8dp))
                // Tablets get the 18-size label next to a 35dp icon, while phones get the 16-size
                // label next to a 32dp icon. Both labels wrap to at most two lines.
                if (tablet) {
                    TextLabel1B18Bold(
                        text = LocalAppLocalizator.current.engine.translateById(R.string.geoblock_title),
                        modifier = Modifier.fillMaxWidth(),
                        maxLines = 2,
                        color = getAppColors().textAndIcons.secondary,
                    )
                } else {
                    TextLabel1B16Bold(
                        text = LocalAppLocalizator.current.engine.translateById(R.string.geoblock_title),
                        modifier = Modifier.fillMaxWidth(),
                        maxLines = 2,
                        color = getAppColors().textAndIcons.secondary,
                    )
                }
            }
            Spacer(modifier = Modifier.height(getAppDimens().value24dp))
        }

        if (!hideDetails) {
            Row(
                modifier = Modifier.align(Alignment.Start),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (showPayment) {
                    // The payment badge is driven by isPurchased through forceState, together with
                    // the optional purchase info.
                    MobilePaymentState(modifier = Modifier, forceState = isPurchased, info = info)
                    Spacer(modifier = Modifier.height(getAppDimens().value8dp))
                }
                if (hasShortsLabel) {
                    MobileShortsLabel(modifier = Modifier)
                }
            }
            // The 24dp gap is added only if at least one badge was drawn. For example, with
            // showPayment false and hasShortsLabel false, the empty row leaves no extra space
            // below it.
            if (showPayment || hasShortsLabel) Spacer(modifier = Modifier.height(getAppDimens().value24dp))
        }

        // The title is rendered even when hideDetails is true. Its semantics label is set to the
        // name, so screen readers announce the name.
        TextHeadline1s32(
            text = name,
            modifier = Modifier.semantics { contentDescription = name },
            color = getAppColors().textAndIcons.primary,
            maxLines = titleMaxLines,
            textAlign = TextAlign.Left,
        )
        if (!hideDetails) {
            Spacer(modifier = Modifier.height(getAppDimens().value8dp))
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TextReserveR1B12Regular(
                    color = getAppColors().textAndIcons.secondary,
                    text = labelString,
                )
                // A null or empty resolution skips the icon. Otherwise getIconByResolution maps
                // the string to a drawable, and SrcIn blending recolours it with the secondary
                // text colour.
                if (iconResolution?.isNotEmpty() == true) {
                    Image(
                        painter = painterResource(id = getIconByResolution(resolution = iconResolution)),
                        contentDescription = "",
                        modifier = Modifier
                            .width(getAppDimens().value32dp)
                            .height(getAppDimens().value20dp),
                        contentScale = ContentScale.FillBounds,
                        colorFilter = BlendModeColorFilter(
                            getAppColors().textAndIcons.secondary,
                            BlendMode.SrcIn,
                        ),
                    )
                }
                // The Dolby badge needs two things: the content must have Dolby audio, and the
                // device must report Dolby audio support through the app config.
                if (hasDolby && AppConfigProvider.config.systemProvider.isDeviceSupportsDolbyAudio) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_redesign_dolby_poster),
                        contentDescription = "",
                        modifier = Modifier.width(getAppDimens().value40dp),
                        contentScale = ContentScale.FillWidth,
                        colorFilter = BlendModeColorFilter(
                            getAppColors().textAndIcons.secondary,
                            BlendMode.SrcIn,
                        ),
                    )
                }
            }
        }
        // If hideDetails is false and the description is empty, neither branch runs, so nothing
        // appears below the metadata row.
        if (description.isNotEmpty() && !hideDetails) {
            Spacer(modifier = Modifier.height(getAppDimens().value8dp))
            // Keying on the portrait value rebuilds the description component whenever the
            // orientation changes, which discards any state it remembered.
            key(portrait.value) {
                MobileBaseTextDescriptionComponent(text = description, click = click, maxLines = descriptionMaxLines)
            }
        } else if (hideDetails) {
            Spacer(modifier = Modifier.height(getAppDimens().value8dp))
            // The locked-content message takes the place of the description and is cut to a single
            // line.
            TextBodyB1Size14(
                modifier = Modifier,
                fontWeight = FontWeight.Normal,
                maxLines = 1,
                textAlign = TextAlign.Left,
                text = LocalAppLocalizator.current.engine.translateById(R.string.locked_content_with_name),
            )
        }
    }
}

/**
 * maxLines and overflow have no defaults, so every caller has to choose its own truncation.
 */
@Composable
fun TextLabel1B14Regular(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    maxLines: Int,
    overflow: TextOverflow,
) {
    Text(
        modifier = modifier,
        style = getMobileAppTypography().labels.l1b14Regular,
        color = color,
        text = text,
        maxLines = maxLines,
        overflow = overflow,
    )
}
