/*
 * Computes card sizes for phone and tablet layouts as fractions of the current screen width in dp,
 * with each height derived from that width by a per-case ratio. The composable helpers read width
 * and orientation from LocalConfiguration and the device class from isTablet(), then pick a
 * fraction branch by branch. getBaseCardSize and getMobileCardSizeInternal are plain functions:
 * they take the screen width and portrait flag as arguments and use
 * AppConfigProvider.config.isPhone for the device class. getMobileCardSize wraps
 * getMobileCardSizeInternal in remembered Compose state so that the size follows configuration
 * changes.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Width is a device- and orientation-specific fraction of screenWidthDp, and height is that
 * unrounded width times a ratio. Both are then truncated toward zero into whole dp counts in the
 * IntSize. Example: a phone in portrait at 375 dp gives a width of 375 * 0.47466 = 177.9975,
 * stored as 177, and a height of 177.9975 * 0.8258426 ≈ 146.998, stored as 146.
 */
@Composable
fun getCardSizeForEpisodeTypePlayer(): IntSize {
    val isTablet = isTablet()
    val isPortrait = isPortrait()
    val width =
        if (isTablet) {
            if (isPortrait.value) {
                LocalConfiguration.current.screenWidthDp * 0.44964f
            } else {
                LocalConfiguration.current.screenWidthDp * 0.31407f
            }
        } else {
            if (isPortrait.value) {
                LocalConfiguration.current.screenWidthDp * 0.47466f
            } else {
                LocalConfiguration.current.screenWidthDp * 0.283358f
            }
        }

    val cardWidth = width.toInt()
    // Tablets use one height ratio for both orientations, while phones pick the ratio by
    // orientation. Height is taken from the float width before truncation, so it can differ by one
    // from a height computed on the truncated width.
    val height = (width * if (isTablet) 0.298f else if (isPortrait.value) 0.8258426f else 0.8095238f).toInt()
    return IntSize(cardWidth, height)
}

/**
 * Follows the same width-then-ratio path as getCardSizeForEpisodeTypePlayer, with smaller
 * fractions. Example: a tablet in portrait at 800 dp gives a width of 149.64, stored as 149, and a
 * height of 149.64 * 0.5625 = 84.1725, stored as 84.
 */
@Composable
fun getCardSizeForEpisodeTypePlayerSmall(): IntSize {
    val isTablet = isTablet()
    val isPortrait = isPortrait()
    val width =
        if (isTablet) {
            if (isPortrait.value) {
                LocalConfiguration.current.screenWidthDp * 0.18705f
            } else {
                LocalConfiguration.current.screenWidthDp * 0.13065f
            }
        } else {
            if (isPortrait.value) {
                LocalConfiguration.current.screenWidthDp * 0.441333f
            } else {
                LocalConfiguration.current.screenWidthDp * 0.2662368f
            }
        }
    val cardWidth = width.toInt()
    val height =
        (width * if (isTablet) 0.5625f else if (isPortrait.value) 0.562477f else 0.524214f).toInt()
    return IntSize(cardWidth, height)
}

/**
 * Phones ignore orientation for both width and height; only tablets branch on isPortrait. Example:
 * a 375 dp phone gives a width of 108.9975, stored as 108, and a height of about 61.31, stored as
 * 61.
 */
@Composable
fun getCardSizeForChannelTypePlayer(): IntSize {
    val isTablet = isTablet()
    val isPortrait = isPortrait()
    val width =
        if (isTablet) {
            if (isPortrait.value) {
                LocalConfiguration.current.screenWidthDp * 0.17266f
            } else {
                LocalConfiguration.current.screenWidthDp * 0.146566f
            }
        } else {
            LocalConfiguration.current.screenWidthDp * 0.29066f
        }
    val cardWidth = width.toInt()
    val height =
        (width * if (isTablet) if (isPortrait.value) 0.569444f else 0.56571f else 0.562477f).toInt()
    return IntSize(cardWidth, height)
}

/**
 * These are fixed dp sizes for top content cards. getMobileCardSizeInternal returns them whatever
 * the screen width or poster size; the mobile pair applies when config.isPhone is true and the
 * tablet pair otherwise.
 */
val mobileHorizontalTopCardSize = DpSize(272.dp, 114.dp)
val mobileVerticalTopCardSize = DpSize(226.dp, 220.dp)
val tabletHorizontalTopCardSize = DpSize(415.dp, 180.dp)
val tabletVerticalTopCardSize = DpSize(310.dp, 300.dp)

/**
 * Unlike the IntSize helpers, the result keeps fractional dp. isWide only matters on tablets.
 * isWithOffset selects a taller card: phones scale the width by 0.748362 instead of 0.562522, and
 * tablets add the dp value returned by getAppDimens().getDpByValue(47f) on top of width * 0.56145.
 */
@Composable
fun getCardForEpisodeDetails(isWide: Boolean, isWithOffset: Boolean): DpSize {
    // Example: a 375 dp phone without offset gives a width of 375 * 0.602666 ≈ 226.0 dp and a
    // height of about 127.13 dp.
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()

    val widthPercent = if (!isTablet()) 0.602666f else if (isWide) 0.354916f else 0.29983f
    val width = screenWidth * widthPercent
    val height = if (!isWithOffset) {
        if (!isTablet()) width * 0.562522f else width * 0.56145f
    } else {
        if (!isTablet()) width * 0.748362f else if (isWide) width * 0.56145f + getAppDimens().getDpByValue(47f).value else width * 0.56145f + getAppDimens().getDpByValue(47f).value
    }

    return DpSize(width.dp, height.dp)
}

/**
 * This function is not composable: the caller supplies the screen width in dp and the portrait
 * flag, and the phone/tablet split comes from AppConfigProvider.config.isPhone. Phones ignore
 * isPortrait. Horizontal posters get a height near 0.56 of the width, and vertical ones get about
 * 1.5 times the width.
 */
fun getBaseCardSize(size: PosterSize, orientation: PosterOrientation, screenWidth: Float, isPortrait: Boolean): DpSize {
    return if (AppConfigProvider.config.isPhone) {
        when (orientation) {
            PosterOrientation.Horizontal -> {
                when (size) {
                    PosterSize.L -> {
                        // Example: a 375 dp phone gives a width of 273 dp and a height of 273 *
                        // 0.5645 = 154.1085 dp.
                        val width = screenWidth * 0.728f
                        DpSize(width.dp, (width * 0.5645f).dp)
                    }
                    PosterSize.M -> {
                        val width = screenWidth * 0.54133f
                        DpSize(width.dp, (width * 0.5622f).dp)
                    }
                    // On phones, horizontal S uses the same width fraction and ratio as M, so the
                    // two produce equal sizes.
                    PosterSize.S -> {
                        val width = screenWidth * 0.54133f
                        DpSize(width.dp, (width * 0.5622f).dp)
                    }
                }
            }
            PosterOrientation.Vertical -> {
                when (size) {
                    PosterSize.L -> {
                        val width = screenWidth * 0.728f
                        DpSize(width.dp, (width * 1.5018f).dp)
                    }
                    PosterSize.M -> {
                        val width = screenWidth * 0.54133f
                        DpSize(width.dp, (width * 1.5f).dp)
                    }
                    PosterSize.S -> {
                        // Vertical S is the only phone case with its own narrower fraction. At 375
                        // dp it gives 132 x 198 dp.
                        val width = screenWidth * 0.352f
                        DpSize(width.dp, (width * 1.5f).dp)
                    }
                }
            }
        }
    } else {
        // On tablets, isPortrait chooses between the two tables. Example for vertical L at 834 dp:
        // the width is 295.9866 dp and the height is 443.98 dp.
        if (isPortrait) {
            when (orientation) {
                PosterOrientation.Horizontal -> {
                    when (size) {
                        PosterSize.L -> {
                            val width = screenWidth * 0.44604f
                            DpSize(width.dp, (width * 0.5621f).dp)
                        }
                        PosterSize.M -> {
                            val width = screenWidth * 0.35491f
                            DpSize(width.dp, (width * 0.5646f).dp)
                        }
                        PosterSize.S -> {
                            val width = screenWidth * 0.2937f
                            DpSize(width.dp, (width * 0.5632f).dp)
                        }
                    }
                }
                PosterOrientation.Vertical -> {
                    when (size) {
                        PosterSize.L -> {
                            val width = screenWidth * 0.3549f
                            DpSize(width.dp, (width * 1.5f).dp)
                        }
                        PosterSize.M -> {
                            val width = screenWidth * 0.2335f
                            DpSize(width.dp, (width * 1.5f).dp)
                        }
                        PosterSize.S -> {
                            val width = screenWidth * 0.1726f
                            DpSize(width.dp, (width * 1.5f).dp)
                        }
                    }
                }
            }
        } else {
            // Example for horizontal M on a 1280 dp landscape tablet: the width is 383.7824 dp and
            // the height is about 215.61 dp.
            when (orientation) {
                PosterOrientation.Horizontal -> {
                    when (size) {
                        PosterSize.L -> {
                            val width = screenWidth * 0.45309f
                            DpSize(width.dp, (width * 0.5621f).dp)
                        }
                        PosterSize.M -> {
                            val width = screenWidth * 0.29983f
                            DpSize(width.dp, (width * 0.5618f).dp)
                        }
                        PosterSize.S -> {
                            val width = screenWidth * 0.22278f
                            DpSize(width.dp, (width * 0.5635f).dp)
                        }
                    }
                }
                PosterOrientation.Vertical -> {
                    when (size) {
                        PosterSize.L -> {
                            val width = screenWidth * 0.299556f
                            DpSize(width.dp, (width * 1.49f).dp)
                        }
                        PosterSize.M -> {
                            val width = screenWidth * 0.2229f
                            DpSize(width.dp, (width * 1.5f).dp)
                        }
                        PosterSize.S -> {
                            val width = screenWidth * 0.1464f
                            DpSize(width.dp, (width * 1.5f).dp)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Branches are checked in order. A top content card takes a fixed size and ignores size, type, the
 * headline flag, screen width and isPortrait. A PartnerProduct with the headline enabled gets the
 * base size with a taller height for horizontal posters. Every other case gets the base size
 * unchanged.
 */
fun getMobileCardSizeInternal(
    size: PosterSize,
    orientation: PosterOrientation,
    type: CustomContentType,
    isHeadlineEnable: Boolean,
    screenWidth: Float,
    isPortrait: Boolean,
    isTopContentCard: Boolean,
): DpSize {
    return when {
        isTopContentCard -> {
            if (AppConfigProvider.config.isPhone) {
                when (orientation) {
                    PosterOrientation.Horizontal -> mobileHorizontalTopCardSize
                    PosterOrientation.Vertical -> mobileVerticalTopCardSize
                }
            } else {
                when (orientation) {
                    PosterOrientation.Horizontal -> tabletHorizontalTopCardSize
                    PosterOrientation.Vertical -> tabletVerticalTopCardSize
                }
            }
        }
        // The base size is computed first, and copy keeps its width while scaling only the height.
        // Example: horizontal L on a 375 dp phone grows from 154.1085 to about 204.66 dp.
        type == CustomContentType.PartnerProduct && isHeadlineEnable -> {
            val cardSize = getBaseCardSize(size, orientation, screenWidth, isPortrait)

            when {
                AppConfigProvider.config.isPhone -> {
                    when (orientation) {
                        PosterOrientation.Horizontal -> {
                            when (size) {
                                PosterSize.L -> cardSize.copy(height = cardSize.height * 1.328f)
                                PosterSize.M -> cardSize.copy(height = cardSize.height * 1.420f)
                                PosterSize.S -> cardSize.copy(height = cardSize.height * 1.420f)
                            }
                        }
                        // Vertical posters keep the base size in every device branch.
                        PosterOrientation.Vertical -> cardSize
                    }
                }
                // This branch is reached only on tablets, because phones are caught by the branch
                // above. The else branch below therefore covers tablets in landscape.
                isPortrait -> {
                    when (orientation) {
                        PosterOrientation.Horizontal -> {
                            when (size) {
                                PosterSize.L -> cardSize.copy(height = cardSize.height * 1.184f)
                                PosterSize.M -> cardSize.copy(height = cardSize.height * 1.280f)
                                PosterSize.S -> cardSize.copy(height = cardSize.height * 1.380f)
                            }
                        }
                        PosterOrientation.Vertical -> cardSize
                    }
                }
                else -> {
                    when (orientation) {
                        PosterOrientation.Horizontal -> {
                            when (size) {
                                PosterSize.L -> cardSize.copy(height = cardSize.height * 1.272400f)
                                PosterSize.M -> cardSize.copy(height = cardSize.height * 1.336300f)
                                PosterSize.S -> cardSize.copy(height = cardSize.height * 1.405700f)
                            }
                        }
                        PosterOrientation.Vertical -> cardSize
                    }
                }
            }
        }
        else -> getBaseCardSize(size, orientation, screenWidth, isPortrait)
    }
}

/**
 * Returns a fraction of a total width between 0 and 1, not a dp value. Tablets treat any
 * orientation other than ORIENTATION_PORTRAIT as landscape. Unlisted types, including custom types
 * other than CustomBannerType, get 0.1.
 */
@Composable
fun getMobileCardWidthPercentFromTotalByType(type: SourceDataType): Float {
    return when (type) {
        is CustomSourceType.CustomBannerType -> {
            // Banner cards use this fraction on every device and in every orientation.
            0.7496f
        }
        SourceDataType.FeaturedTvType,
        SourceDataType.LiveEventsBaseType,
        SourceDataType.LiveEventsPurchasedType,
        SourceDataType.CategoryType,
        -> {
            if (isTablet()) {
                when (getOrientation()) {
                    Configuration.ORIENTATION_PORTRAIT -> 0.35491f
                    else -> 0.29983f
                }
            } else {
                // On a 375 dp phone this fraction corresponds to about 226 dp.
                0.60266f
            }
        }
        SourceDataType.TvRentedType,
        SourceDataType.TvPurchasedType,
        is SourceDataType.TvBaseCategoryType,
        -> {
            if (isTablet()) {
                when (getOrientation()) {
                    Configuration.ORIENTATION_PORTRAIT -> 0.184652f
                    else -> 0.156616f
                }
            } else {
                0.29066f
            }
        }
        SourceDataType.TvShowLastAddedType,
        SourceDataType.MoviesLastAddedType,
        SourceDataType.MovieRentedType,
        SourceDataType.MoviePurchasedType,
        SourceDataType.TvShowRentedType,
        SourceDataType.TvShowPurchasedType,
        -> {
            if (isTablet()) {
                when (getOrientation()) {
                    Configuration.ORIENTATION_PORTRAIT -> 0.18465f
                    else -> 0.156616f
                }
            } else {
                0.290666f
            }
        }
        SourceDataType.FeaturedMoviesType,
        SourceDataType.FeaturedTvShowType,
        -> {
            if (isTablet()) {
                when (getOrientation()) {
                    Configuration.ORIENTATION_PORTRAIT -> 0.354916f
                    else -> 0.299556f
                }
            } else {
                0.445333f
            }
        }
        else -> {
            0.1f
        }
    }
}

/**
 * The size is recomputed when size, orientation, type, screen width, the top-card flag or the
 * portrait flag changes. A rotation changes the screen width, so its first frame already shows the
 * new size; LaunchedEffect, which runs after composition, covers a portrait flip alone. isHeadlineEnable
 * is always false here, so the PartnerProduct height boost is never applied through this path.
 */
@Composable
fun getMobileCardSize(
    size: PosterSize,
    orientation: PosterOrientation,
    type: CustomContentType,
    isTopContentCard: Boolean = false,
): State<DpSize> {
    val isPortrait = isPortrait()
    // The width is kept as an Int so it can key remember, and it is converted to Float only when
    // passed to getMobileCardSizeInternal.
    val screenWidth = LocalConfiguration.current.screenWidthDp

    // When any key changes, a fresh state object is created, so a value the effect wrote into the
    // old object is dropped.
    val listState = remember(size, orientation, type, screenWidth, isTopContentCard) {
        mutableStateOf(getMobileCardSizeInternal(size, orientation, type, isHeadlineEnable = false, screenWidth.toFloat(), isPortrait.value, isTopContentCard))
    }
    // The effect also runs on first composition, recomputing the value just stored. It uses the
    // screenWidth and arguments captured when it launches.
    LaunchedEffect(isPortrait.value) {
        listState.value = getMobileCardSizeInternal(size, orientation, type, isHeadlineEnable = false, screenWidth.toFloat(), isPortrait.value, isTopContentCard)
    }
    // Reading listState.value here subscribes this scope to the effect's write. The returned State
    // then carries the latest value after each recomposition.
    return rememberUpdatedState(listState.value)
}

/**
 * Multiplies the given width by a per-type ratio. Orientation changes the ratio only in some
 * tablet cases; CustomDataType, for example, uses 0.6858 in both tablet orientations. Unlisted
 * types get the constant 0.1, which does not depend on cardWidth.
 */
@Composable
fun getMobileCardHeightByCardWidth(type: SourceDataType, cardWidth: Float): Float {
    return when (type) {
        is CustomSourceType.CustomDataType -> {
            if (isTablet()) {
                when (getOrientation()) {
                    Configuration.ORIENTATION_PORTRAIT -> cardWidth * 0.6858f
                    else -> cardWidth * 0.6858f
                }
            } else {
                cardWidth * 0.7743f
            }
        }
        SourceDataType.FeaturedTvType,
        SourceDataType.LiveEventsBaseType,
        SourceDataType.LiveEventsPurchasedType,
        SourceDataType.CategoryType,
        -> {
            if (isTablet()) {
                when (getOrientation()) {
                    Configuration.ORIENTATION_PORTRAIT -> cardWidth * 0.567567f
                    else -> cardWidth * 0.5642458f
                }
            } else {
                // Example: a 226 dp phone card gives 226 * 0.56637 ≈ 128.0 dp.
                cardWidth * 0.56637f
            }
        }
        SourceDataType.TvShowLastAddedType,
        SourceDataType.MoviesLastAddedType,
        SourceDataType.MovieRentedType,
        SourceDataType.MoviePurchasedType,
        SourceDataType.TvShowRentedType,
        SourceDataType.TvShowPurchasedType,
        -> {
            if (isTablet()) {
                when (getOrientation()) {
                    Configuration.ORIENTATION_PORTRAIT -> cardWidth * 1.5f
                    else -> cardWidth * 1.5000285f
                }
            } else {
                cardWidth * 1.5f
            }
        }
        SourceDataType.FeaturedMoviesType,
        SourceDataType.FeaturedTvShowType,
        -> {
            if (isTablet()) {
                when (getOrientation()) {
                    Configuration.ORIENTATION_PORTRAIT -> cardWidth * 1.5f
                    else -> cardWidth * 1.499986f
                }
            } else {
                // 1f.times(1.5f) evaluates to 1.5, so phones use the same ratio as tablets in
                // portrait.
                cardWidth * 1f.times(1.5f)
            }
        }
        SourceDataType.CategoryType,
        SourceDataType.TvRentedType,
        SourceDataType.TvPurchasedType,
        is SourceDataType.TvBaseCategoryType,
        -> {
            // Types that reach this branch get a square card, with height equal to width.
            cardWidth * 1.0f
        }
        else -> {
            0.1f
        }
    }
}

/**
 * Every case uses a height ratio of 0.5625; only the width fraction varies. Example: a 375 dp
 * phone gives 167.5125 x about 94.23 dp.
 */
@Composable
fun getMobileSearchCardSizeNew(): DpSize {
    val screenWidth = LocalConfiguration.current.screenWidthDp
    val isPortrait = isPortrait()
    return if (isTablet()) {
        if (isPortrait.value) {
            val width = screenWidth * 0.3141486f
            DpSize(width.dp, (width * 0.5625f).dp)
        } else {
            val width = screenWidth * 0.238274f
            DpSize(width.dp, (width * 0.5625f).dp)
        }
    } else {
        val width = screenWidth * 0.4467f
        DpSize(width.dp, (width * 0.5625f).dp)
    }
}

/**
 * Returns the raw Configuration orientation constant. The callers in this file compare it only
 * against ORIENTATION_PORTRAIT, so landscape and undefined take the same branch.
 */
@Composable
fun getOrientation() = LocalConfiguration.current.orientation

/**
 * Tablets branch on getOrientation() rather than isPortrait(). Example: a 375 dp phone gives a
 * width of 168 dp and a height of about 94.13 dp.
 */
@Composable
fun getSmallHorizontalCardSize() = if (isTablet()) {
    if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
        val width = LocalConfiguration.current.screenWidthDp * 0.3141486f
        DpSize(width.dp, (width * 0.5615648f).dp)
    } else {
        val width = LocalConfiguration.current.screenWidthDp * 0.238693f
        DpSize(width.dp, (width * 0.561859f).dp)
    }
} else {
    val width = LocalConfiguration.current.screenWidthDp * 0.448f
    DpSize(width.dp, (width * 0.560297f).dp)
}

/**
 * The orientation comes from LocalConfiguration, so a composable calling this reads the
 * configuration that is current for its composition.
 */
@Composable
fun isPortrait(): Boolean {
    return LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
}

/**
 * A device counts as a tablet exactly when the boolean resource is_phone_less_then_600dp resolves
 * to false for the current context. This is a separate source from the
 * AppConfigProvider.config.isPhone flag used by getBaseCardSize and getMobileCardSizeInternal.
 */
@Composable
fun isTablet(): Boolean {
    return LocalContext.current.resources.getBoolean(R.bool.is_phone_less_then_600dp).not()
}
