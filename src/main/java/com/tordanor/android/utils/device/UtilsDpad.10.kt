/*
 * Compose composables for a TV show screen on a D-pad device: an episode card set beside its
 * extended text panel, an expanded description view that filters D-pad keys, and a locked
 * paid-season card. Key handling uses onKeyEvent lambdas kept with remember and keyed on the
 * inputs they read. Returning true consumes an event so ancestor handlers and default focus
 * movement never see it; returning false lets it pass on. Episode data flows from TvShowEpisode
 * fields into the card and panel, with null names shown as empty text.
 */
package com.tordanor.android.utils.device

import android.view.KeyEvent
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.Text

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.common.StbOnDemandFullDescription
import com.tordanor.android.base_ui.compose.stb.getDefaultFocusedCardBorder
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper
import com.tordanor.android.base_ui.payments.getLowestPrice
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens

/**
 * Places the episode card and the extended panel in one vertically centred row, separated by a gap
 * scaled from cardWidth. Both children get the same selected, isPaper and width values so they
 * stay in step. The caller's modifier is chained after the width, so it applies on top of the
 * fixed card width.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
fun StbTvShowEpisodeExtendedCard(
    source: MutableInteractionSource,
    item: TvShowEpisode,
    itemClick: () -> Unit,
    requester: FocusRequester,
    selected: Boolean,
    label: String?,
    cardWidth: Dp,
    descriptionClick: @Composable () -> Unit,
    modifier: Modifier,
    isPaper: Boolean,
    listFocusHelper: ListFocusHelper,
    focusedTvShowCardIndex: Int,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Read during composition so the remembered duration block below can get localized hour
        // and minute markers from the resources.
        val context = LocalContext.current
        // A null episodePriceSettings gives a null priceSettings without calling getLowestPrice,
        // and a null watched flag counts as not watched.
        StbTvShowEpisodeCard(
            imageUrl = item.backgroundImageUrl,
            episodeName = item.name ?: "",
            purchaseInfo = item.purchaseInfo,
            priceSettings = item.episodePriceSettings?.let { getLowestPrice(it) },
            isFree = item.free,
            modifier = Modifier
                .width(cardWidth)
                .then(modifier)
                .onKeyEvent(
                    remember(isPaper) {
                        {
                            // The lambda is rebuilt only when isPaper changes. When isPaper is
                            // false, every key returns false and passes through. When it is true,
                            // for example, DPAD_RIGHT returns true on both press and release, so
                            // focus stays on this card, while DPAD_UP returns false and can still
                            // move focus.
                            val keyCode = it.nativeKeyEvent.keyCode
                            if (isPaper) {
                                when (it.nativeKeyEvent.action) {
                                    KeyEvent.ACTION_DOWN -> {
                                        when (keyCode) {
                                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                                true
                                            }

                                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                                true
                                            }

                                            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                                                true
                                            }
                                            else -> false
                                        }
                                    }
                                    // Release consumes the same keys as press, so no handler sees
                                    // the release of a key whose press was already consumed.
                                    KeyEvent.ACTION_UP -> {
                                        when (keyCode) {

                                            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                                true
                                            }

                                            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER -> {
                                                true
                                            }

                                            else -> {
                                                false
                                            }
                                        }
                                    }
                                    else -> false
                                }
                            } else false
                        }
                    }
                ),
            requester = requester,
            selected = selected,
            seasonLabel = label,
            episodePositionNumber = item.displayNumber,
            cardWidth,
            itemClick = itemClick,
            source = source,
            duration = item.length,
            playlistLatestPosition = item.latestPosition,
            isWatched = item.watched ?: false
        )
        // The gap is one tenth of the card width, so a 200dp card gets a 20dp gap.
        Spacer(
            Modifier.width(cardWidth * 0.1f)
        )
        // Keyed on the episode length, so this is recomputed only when the length changes. A null
        // length is parsed as an empty string.
        val durationText = remember(item.length) {
            // Two steps: the video time string is turned into milliseconds, and then into text
            // built with the localized hour and minute markers.
            DateFormatUtils.getHoursMinuteFromMillis(
                DateFormatUtils.getMillisFromVideoTimeString(item.length ?: ""),
                context.resources.getString(R.string.hour_marker),
                context.resources.getString(R.string.minute_marker)
            )
        }
        // The panel gets the whole episode together with the list focus helper and focused index,
        // and it uses cardWidth as its season width.
        StbTvShowEpisodeExtended(
            durationText = durationText,
            title = item.name ?: "",
            description = item.description,
            seasonWidth = cardWidth,
            selected = selected,
            descriptionClick = descriptionClick,
            episode = item,
            isPaper = isPaper,
            focusHelper = listFocusHelper,
            focusedTvShowCardIndex = focusedTvShowCardIndex
        )
    }
}

/**
 * Wraps the full description view in a key filter and maps label to genres and stars to actors.
 * Only Back release calls onCloseExpandedDescription, so the view closes when the key is let go,
 * not when it is pressed.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun StbTvShowExpandedDescription(
    name: String,
    label: String,
    stars: String,
    directors: String,
    description: String,
    onCloseExpandedDescription: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Keyed on the close callback, so a caller that passes a new lambda on each recomposition also
    // gets a new key handler each time. The caller's modifier is applied after the key filter.
    val descriptionModifier = Modifier
        .onKeyEvent(
            remember(onCloseExpandedDescription) {
                {
                    val keyCode = it.nativeKeyEvent.keyCode
                    // On press, only DPAD_UP and DPAD_DOWN pass through, so they can still scroll
                    // or move focus. Every other key, Back included, is consumed. Actions other
                    // than press and release return false.
                    when (it.nativeKeyEvent.action) {
                        KeyEvent.ACTION_DOWN -> {
                            when (keyCode) {
                                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP -> {
                                    false
                                }

                                KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                    true
                                }

                                KeyEvent.KEYCODE_BACK -> {
                                    true
                                }

                                else -> true
                            }
                        }

                        // Every release is consumed. Back is the only key with a side effect.
                        KeyEvent.ACTION_UP -> {
                            when (keyCode) {
                                KeyEvent.KEYCODE_BACK -> {
                                    onCloseExpandedDescription()
                                    true
                                }

                                KeyEvent.KEYCODE_DPAD_UP -> {
                                    true
                                }

                                KeyEvent.KEYCODE_DPAD_DOWN -> {
                                    true
                                }
                                else -> true
                            }
                        }

                        else -> {
                            false
                        }
                    }
                }
            }
        )
        .then(modifier)
    StbOnDemandFullDescription(
        modifier = descriptionModifier,
        contentName = name,
        genres = label,
        contentDescription = description,
        directors = directors,
        actors = stars
    )
}

/**
 * A locked season header: a 16:9 card (1.7777778), so a 320dp width gives a height of 180dp. The
 * title sits on the left and a one-line locked label on the right. When the card is not selected,
 * matchHeightConstraintsFirst is true, so the height constraints are tried first for sizing.
 */
@OptIn(ExperimentalTvMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun StbTvShowPaidSeasonCard(
    requester: FocusRequester,
    width: Dp,
    selected: Boolean,
    headerClick: () -> Unit,
    title: String?,
    modifier: Modifier = Modifier
) {
    // Kept with remember and no keys, so the same composable lambda is reused on every
    // recomposition. It draws the locked text in a centred column 50dp wide.
    val placeholder = remember {
        @Composable {
            Column(
                modifier = Modifier.width(50.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.locked),
                    maxLines = 1,
                    modifier = Modifier.padding(bottom = 5.dp),
                    color = getAppColors().supportColors.white.plusAlpha6,
                    overflow = TextOverflow.Clip,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
    val value12dp = getAppDimens().value12dp
    // Remembered with no key, so it keeps the value12dp from the first composition. The same shape
    // is used for the card outline and the focused border.
    val shape = remember { RoundedCornerShape(value12dp) }
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The onClick wrapper is remembered with no key and captures the headerClick from the
        // first composition.
        Card(
            onClick = remember { { headerClick() } },
            modifier = Modifier
                .width(width)
                .focusRequester(requester)
                .aspectRatio(ratio = 1.7777778f, matchHeightConstraintsFirst = !selected),
            shape = CardDefaults.shape(shape),
            colors = CardDefaults.colors(
                containerColor = getAppColors().surface.dark,
            ),
            border = CardDefaults.border(
                focusedBorder = getDefaultFocusedCardBorder(shape)
            )
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .padding(start = 12.dp, top = 12.dp, bottom = 12.dp, end = 8.dp)
                ) {
                    // A null title shows as empty text, kept to one line with an ellipsis.
                    Text(
                        text = title ?: "",
                        color = getAppColors().text.primary,
                        maxLines = 1,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // Comes after the title column in the full-width row, so the locked label follows
                // the title.
                placeholder()
            }
        }
    }
}
