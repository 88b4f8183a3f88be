/*
 * Draws a ranked card with a numbered badge drawn behind a fixed-size card whose body is supplied
 * by content. The badge artwork, its end and bottom padding and height, and the card's start
 * padding are picked from lookup tables. The tables depend on whether the app config reports a
 * phone, on the poster orientation and on the position. Both children are aligned to the bottom
 * end of a box that fills the space. The badge's end padding therefore decides how far left of the
 * card's right edge it sits.
 */
package com.tordanor.android.base_ui.compose.mobile.components.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterOrientation.Horizontal
import com.tordanor.android.base_core.domain.PosterOrientation.Vertical
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

@Composable
fun MobileTopCard(
    modifier: Modifier,
    size: DpSize,
    position: Int,
    content: @Composable () -> Unit,
    posterOrientation: PosterOrientation,
) {
    // Drawable resource ids of the position badges
    val iconRes = remember {
        // Positions 0 to 8 map to badges 1 to 9. Any other value, including negative numbers and 9
        // or above, gets the tenth badge. Because remember has no key, the choice is made once for
        // this composition slot.
        when (position) {
            0 -> R.drawable.ic_top_1_mobile
            1 -> R.drawable.ic_top_2_mobile
            2 -> R.drawable.ic_top_3_mobile
            3 -> R.drawable.ic_top_4_mobile
            4 -> R.drawable.ic_top_5_mobile
            5 -> R.drawable.ic_top_6_mobile
            6 -> R.drawable.ic_top_7_mobile
            7 -> R.drawable.ic_top_8_mobile
            8 -> R.drawable.ic_top_9_mobile
            else -> R.drawable.ic_top_10_mobile
        }
    }

    appDimens
    val isPortrait = isPortrait()
    // Keying on isPortrait.value discards the remembered value and re-runs the table whenever the
    // screen orientation flips. Position and poster orientation are read only when the block runs.
    val offsetISOrientationDependable = key(isPortrait.value) {
        remember {
            when (AppConfigProvider.config.isPhone) {
                true -> {
                    when (posterOrientation) {
                        Horizontal -> {
                            // Positions not listed fall to else. For example, a phone with
                            // position 10 and a horizontal poster gets 150 dp.
                            when (position) {
                                0, 1 -> 201
                                2 -> 204
                                3 -> 195
                                4, 6 -> 200
                                5, 8 -> 198
                                7 -> 199
                                9 -> 179
                                else -> 150
                            }
                        }
                        Vertical -> {
                            // Position 3 has no entry in the phone vertical table, so it takes the
                            // else value of 130 dp.
                            when (position) {
                                0, 6 -> 137
                                1 -> 138
                                2 -> 141
                                4 -> 136
                                5 -> 133
                                7, 8 -> 134
                                9 -> 107
                                else -> 130
                            }
                        }
                    }
                }
                false -> {
                    when (posterOrientation) {
                        Horizontal -> {
                            when (position) {
                                0, 1 -> 304
                                2 -> 306
                                3 -> 294
                                4 -> 303
                                5, 7, 8 -> 299
                                6 -> 302
                                9 -> 255

                                else -> 300
                            }
                        }
                        Vertical -> {
                            when (position) {
                                0, 6 -> 185
                                1 -> 187
                                2 -> 188
                                3 -> 173
                                4 -> 186
                                5 -> 179
                                7 -> 178
                                8 -> 180
                                9 -> 126

                                else -> 150
                            }
                        }
                    }
                }
            }.dp
        }
    }

    // This start padding pushes the card right so the badge stays visible to its left. It depends
    // only on device type and poster orientation, not on position.
    val offset = remember {
        when (AppConfigProvider.config.isPhone) {
            true -> {
                when (posterOrientation) {
                    Horizontal -> {
                        69
                    }
                    Vertical -> {
                        79
                    }
                }
            }
            false -> {
                when (posterOrientation) {
                    Horizontal -> {
                        95
                    }
                    Vertical -> {
                        110
                    }
                }
            }
        }.dp
    }

    // Bottom padding under the badge. Phones always use 12 dp, and other devices use 18 or 40 dp
    // depending on poster orientation.
    val lastZeroDp = when (AppConfigProvider.config.isPhone) {
        true -> 12
        false -> {
            when (posterOrientation) {
                Horizontal -> 18
                Vertical -> 40
            }
        }

    }

    // Height of the badge icon. Its width follows the drawable's aspect ratio.
    val topSuitableDp = when (AppConfigProvider.config.isPhone) {
        true -> {
            when (posterOrientation) {
                Horizontal -> 68
                Vertical -> 92
            }
        }
        false -> {
            when (posterOrientation) {
                Horizontal -> 120
                Vertical -> 140
            }
        }

    }

    val shape = RoundedCornerShape(appDimens.value8dp)

    // The badge is emitted before the card, so the card is drawn over it wherever the two overlap.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The tint is Color.Unspecified, so the drawable keeps its own colours instead of taking
        // the content colour.
        Icon(
            painter = painterResource(id = iconRes),
            "",
            modifier = Modifier
                .padding(
                    end = offsetISOrientationDependable,
                    bottom = lastZeroDp.dp,
                )
                .align(Alignment.BottomEnd)
                .height(topSuitableDp.dp),
            tint = Color.Unspecified,
        )
        // Padding comes before size, so the card keeps exactly the given size and the offset is
        // added outside it. The background is painted with the shape before clip, and clip then
        // trims the content to the same rounded corners.
        Box(
            modifier = modifier
                .padding(start = offset)
                .align(Alignment.BottomEnd)
                .size(size)
                .background(appColors.surface.dark2, shape)
                .clip(shape),
            contentAlignment = Alignment.TopStart,
        ) {
            // The caller's content fills this box from its top-start corner.
            content.invoke()
        }
    }
}
