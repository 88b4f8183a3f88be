/*
 * Computes focused-card borders and dp sizes for set-top-box cards. Most sizes scale with the
 * container height: one factor sets the card height, and a second factor turns that height into
 * the width. The factors are chosen by poster orientation and size, by source data type, or by
 * episode state. getStbCardSizeByOrientationAndSize adds fixed pixel sizes and partner height
 * boosts on top of getDpSizeForCard, and pxToDp converts pixels to dp using the display density.
 */
@file:JvmName("CardHelperKt")

package com.tordanor.android.base_ui.compose.stb

import android.content.Context
import android.util.DisplayMetrics
import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.SourceDataType

/**
 * Uses the app dimens value5dp as the width and the primary border color, drawn in the caller's
 * shape.
 */
@Composable
fun getDefaultFocusedCardBorder(shape: Shape): Border {
    val border = getAppColors().border.primary
    val dimens = getAppDimens()
    // remember is keyed on the border width, color and shape, so the border is rebuilt when any
    // of them changes.
    return remember(dimens.value5dp, border, shape) {
        Border(
            border = BorderStroke(dimens.value5dp, border),
            shape = shape,
        )
    }
}

/**
 * The container height is used directly as a dp count. For example, height 1000 with Horizontal L
 * gives a card 401.851 dp high and about 714.8 dp wide, while Vertical L gives about 520.5 dp high
 * and 347.0 dp wide.
 */
fun getDpSizeForCard(
    orientation: PosterOrientation,
    size: PosterSize,
    containerHeight: Int,
) = when (orientation) {
    PosterOrientation.Horizontal -> when (size) {
        PosterSize.L -> {
            DpSize(
                (containerHeight * 0.401851f * 1.7788f).dp,
                (containerHeight * 0.401851f).dp
            )
        }

        PosterSize.M -> {
            DpSize(
                (containerHeight * 0.268074f * 1.77877f).dp,
                (containerHeight * 0.268074f).dp
            )
        }

        PosterSize.S -> {
            DpSize(
                (containerHeight * 0.2009259f * 1.7788f).dp,
                (containerHeight * 0.2009259f).dp
            )
        }
    }

    PosterOrientation.Vertical -> when (size) {
        PosterSize.L -> {
            DpSize(
                (containerHeight * 0.5205462f * 0.66666f).dp,
                (containerHeight * 0.5205462f).dp
            )
        }

        PosterSize.M -> {
            DpSize(
                (containerHeight * 0.414814f * 0.666674f).dp,
                (containerHeight * 0.414814f).dp
            )
        }

        PosterSize.S -> {
            DpSize(
                (containerHeight * 0.348981f * 0.666675f).dp,
                (containerHeight * 0.348981f).dp
            )
        }
    }
}

fun getStbCardSizeByOrientationAndSize(
    orientation: PosterOrientation,
    size: PosterSize,
    contentType: CustomContentType,
    containerHeight: Int,
    isPartner: Boolean = false,
    isPainfull: Boolean = false,
    context: Context? = null
): DpSize {
    // Fixed pixel sizes override every other argument here, and context must be non-null in this
    // case. For example, at densityDpi 320 a Horizontal card is 323 by 145 dp.
    if (isPainfull) {
        return when (orientation) {
            PosterOrientation.Horizontal -> {
                DpSize(
                    width = pxToDp(context!!, 646f).dp,
                    height = pxToDp(context, 290f).dp
                )
            }
            PosterOrientation.Vertical -> {
                DpSize(
                    width = pxToDp(context!!, 487f).dp,
                    height = pxToDp(context, 429f).dp
                )
            }
        }
    }

    // Both the partner content type and isPartner are required; otherwise the plain computed size
    // is returned.
    if (contentType == CustomContentType.PartnerProduct && isPartner) {
        val calculateSize = getDpSizeForCard(orientation, size, containerHeight)
        return when (orientation) {
            PosterOrientation.Horizontal -> {
                when (size) {
                    PosterSize.L -> {
                        // Only the height grows, so horizontal partner cards are taller than the
                        // base card but keep its width. For example, containerHeight 1000 raises
                        // 401.851 dp to about 451.3 dp.
                        calculateSize.copy(height = calculateSize.height * 1.123f)
                    }

                    PosterSize.M -> {
                        calculateSize.copy(height = calculateSize.height * 1.18863f)
                    }

                    PosterSize.S -> {
                        calculateSize.copy(height = calculateSize.height * 1.25324f)
                    }
                }
            }

            // Vertical partner cards keep the base size.
            PosterOrientation.Vertical -> {
                calculateSize
            }
        }
    } else {
        return getDpSizeForCard(orientation, size, containerHeight)
    }
}

/**
 * Maps each group of source data types to a height factor and a width-to-height ratio applied to
 * the container height. For example, containerHeight 720 for a featured movie gives 384 dp high
 * and about 247.2 dp wide.
 */
fun getStbCardSizeByType(
    containerHeight: Int,
    type: SourceDataType
): DpSize {
    return when (type) {
        SourceDataType.LiveEventsBaseType, SourceDataType.LiveEventsPurchasedType,
        is SourceDataType.TvBaseCategoryType, SourceDataType.TvRentedType, SourceDataType.TvPurchasedType,
        SourceDataType.CategoryType, is CustomSourceType.CustomBundleType -> {
            DpSize(
                (containerHeight * 0.2f * 1.7777778f).dp,
                (containerHeight * 0.2f).dp
            )
        }

        SourceDataType.TvShowLastAddedType, SourceDataType.MoviesLastAddedType, SourceDataType.MovieRentedType,
        SourceDataType.MoviePurchasedType, SourceDataType.TvShowRentedType, SourceDataType.TvShowPurchasedType -> {
            DpSize(
                (containerHeight * 0.3472222f * 0.643835f).dp,
                (containerHeight * 0.3472222f).dp
            )
        }

        SourceDataType.FeaturedMoviesType, SourceDataType.FeaturedTvShowType -> {
            DpSize(
                (containerHeight * 0.5333333f * 0.643835f).dp,
                (containerHeight * 0.5333333f).dp
            )
        }

        SourceDataType.FeaturedTvType -> {
            DpSize(
                (containerHeight * 0.269444f * 1.77663f).dp,
                (containerHeight * 0.269444f).dp
            )
        }

        is CustomSourceType.CustomDataType -> {
            DpSize(
                (containerHeight * 0.25f * 1.4222f).dp,
                (containerHeight * 0.25f).dp
            )
        }

        else -> {
            // Types not listed get a zero size, so callers must expect a card with no area.
            DpSize.Zero
        }
    }
}

/**
 * Width is the same in both cases; only the height rises from 0.222 to 0.307 of the container on
 * the first time. At containerHeight 1000, a 395.8 dp wide card is therefore 307 dp high instead
 * of 222.
 */
fun getStbRowsEpisodesSize(
    containerHeight: Int,
    isFirstTime: Boolean
): DpSize {
    return if (isFirstTime) {
        DpSize(
            (containerHeight * 0.222f * 1.783f).dp,
            (containerHeight * 0.307f).dp
        )
    } else {
        DpSize(
            (containerHeight * 0.222f * 1.783f).dp,
            (containerHeight * 0.222f).dp
        )
    }
}

/**
 * Divides pixels by densityDpi over the 160 dpi baseline; for example, 487 px at 480 dpi gives
 * about 162.3 dp.
 */
fun pxToDp(context: Context, px: Float): Float {
    return px / (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}
