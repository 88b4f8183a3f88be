/*
 * Builds two focusable settings rows for D-pad navigation: a card with a title and a check mark,
 * and a card with a title, subtitle and trailing icon, plus two text helpers for their labels.
 * Each row gives one MutableInteractionSource to the TV Card and reads its focus state back. The
 * card then switches its own background while the text and icon colors switch along with it.
 * Colors and sizes come from getAppColors and getAppDimens, so these composables need the
 * LocalColors and LocalDimens providers above them. Only the second row intercepts D-pad keys, and
 * only when its isChecked or isEnabled flags are set.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text
import com.tordanor.android.base_ui.R
import androidx.compose.ui.platform.LocalFocusManager
import com.tordanor.android.base_ui.compose.common.saveRequest

/**
 * Draws a card with the title on the left and a check icon on the right, and sends clicks straight
 * to onClick. isChecked only decides whether that icon is tinted visibly. Unlike StbSettingsItem,
 * it has no key handler and no start-focus request, so focus arrives only through the requester or
 * normal D-pad movement.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun StbSettingsCheckItem(
    onClick: () -> Unit,
    title: String,
    isChecked: Boolean,
    requester: FocusRequester?,
    modifier: Modifier = Modifier,
) {
    // The caller's requester is captured on first composition only. A later, different requester
    // is ignored.
    val requester = remember { requester ?: FocusRequester() }
    // These two colors go to CardDefaults.colors, and the Card itself chooses between them by
    // focus, so no isFocused check is needed for the background.
    val bg = getAppColors().surface.dark
    val focusedBg = getAppColors().surface.constantLight
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // The focused text and icon colors are paired with focusedBg and the unfocused ones with bg.
    // Each focus change recomposes and swaps both at once.
    val titleColor = if (isFocused) getAppColors().textAndIcons.constantDark else getAppColors().textAndIcons.primary
    val detailsColor = if (isFocused) getAppColors().surface.dark3 else getAppColors().accent.tertiary.startColor
    // The caller's modifier comes first, and then the requester and focusGroup attach to the card.
    // Focus is shown only by the background swap and the 1.04 scale, because all three borders are
    // None.
    Card(
        onClick = onClick,
        modifier = modifier
            .wrapContentSize()
            .focusRequester(requester)
            .focusGroup(),
        colors = CardDefaults.colors(
            containerColor = bg, focusedContainerColor = focusedBg
        ),
        scale = CardDefaults.scale(focusedScale = 1.04f),
        border = CardDefaults.border(
            Border.None, focusedBorder = Border.None, pressedBorder = Border.None
        ),
        interactionSource = interactionSource,
    ) {
        // Start padding is value16dp and end padding is value10dp, so the row is not symmetric;
        // StbSettingsItem uses value16dp on both sides.
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(vertical = getAppDimens().value10dp)
                .padding(end = getAppDimens().value10dp, start = getAppDimens().value16dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title has no weight and keeps StbTextBody2Medium's default maxLines of 1000, so
            // a long title wraps onto more lines instead of being cut to one as in
            // StbSettingsItem.
            Box(
                modifier = Modifier
                    .wrapContentSize()
            ) {
                StbTextBody2Medium(
                    color = titleColor,
                    modifier = Modifier
                        .wrapContentSize(),
                    text = title
                )
            }
            // A fixed 24dp gap separates the title from the check slot, unlike the dimens-based
            // spacing elsewhere.
            Spacer(Modifier.width(24.dp))
            Box(
                modifier = Modifier
                    .wrapContentSize(Alignment.CenterEnd)
            ) {
                // The 24dp slot holds a value16dp box with no alignment given. Box places that
                // child at its top-start, so the icon sits off the slot's centre.
                Box(
                    modifier = Modifier
                        .padding(end = getAppDimens().value4dp)
                        .size(getAppDimens().value24dp)
                        .background(Color.Transparent)
                ) {
                    Box(
                        modifier = Modifier
                            .size(getAppDimens().value16dp)
                            .background(Color.Transparent)
                    ) {
                        // One painter serves both branches, so checking or unchecking loads no new
                        // resource.
                        val checkedDrawable =
                            painterResource(id = R.drawable.ic_check)
                        // Both branches draw the same 16dp icon. Unchecked tints it transparent,
                        // so nothing is visible but the layout is unchanged.
                        if (isChecked) {
                            Image(
                                modifier = Modifier
                                    .size(getAppDimens().value16dp)
                                    .align(alignment = Alignment.Center),
                                painter = checkedDrawable,
                                contentDescription = null,
                                colorFilter = ColorFilter.tint(color = detailsColor),
                            )
                        } else {
                            Image(
                                modifier = Modifier
                                    .size(getAppDimens().value16dp)
                                    .align(alignment = Alignment.Center)
                                    .clipToBounds(),
                                painter = checkedDrawable,
                                contentDescription = null,
                                colorFilter = ColorFilter.tint(
                                    Color.Transparent
                                ),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a row with a one-line title, a one-line subtitle and a 24dp icon slot, and layers D-pad
 * handling on top of the card's click. isChecked gates the Left and Right callbacks, and isEnabled
 * gates the manual Up and Down focus moves. showArrow and isSelected pick the trailing icon, and
 * requestFocusOnStart calls saveRequest on the requester once on entry.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun StbSettingsItem(
    modifier: Modifier = Modifier,
    isChecked: Boolean = false,
    isEnabled: Boolean = false,
    requestFocusOnStart: Boolean = false,
    onClick: () -> Unit,
    onKeyLeft: (Boolean) -> Unit = {},
    title: String,
    subtitle: String = "",
    showArrow: Boolean = true,
    requester: FocusRequester? = null,
    onKeyRight: (Boolean) -> Unit = {},
    onKeyUp: (Boolean) -> Unit = {},
    isSelected: Boolean = false
) {
    // The remembered source survives recomposition, so the collected focus state is not reset when
    // parameters change.
    val interactionSource = remember { MutableInteractionSource() }
    // The caller's requester is captured on first composition only. Passing a different one later
    // has no effect.
    val requester = remember { requester ?: FocusRequester() }
    val bg = getAppColors().surface.dark
    val focusedBg = getAppColors().surface.constantLight
    // Focus state comes from the same interactionSource passed to Card, so text and icon colors
    // follow the card's focus.
    val isFocused by interactionSource.collectIsFocusedAsState()
    val titleColor = if (isFocused) getAppColors().textAndIcons.constantDark else getAppColors().textAndIcons.primary
    val detailsColor = if (isFocused) getAppColors().surface.dark3 else getAppColors().accent.tertiary.startColor
    // The focus manager is read here at composition and used later inside the key handler for the
    // manual Up and Down moves.
    val focusManager = LocalFocusManager.current
    // Keyed on Unit, this runs once each time the item enters composition. A later change to
    // requestFocusOnStart is ignored.
    LaunchedEffect(key1 = Unit) {
        if (requestFocusOnStart) {
            requester.saveRequest()
        }
    }
    // The key handler sits on the card's modifier chain before focusGroup, next to the requester
    // that the start-focus effect uses.
    Card(
        onClick = onClick,
        modifier = modifier
            .wrapContentSize()
            .focusRequester(requester)
            .onKeyEvent {
                // Left/Right go to their handlers only while isChecked, and the event is consumed.
                // Key up is skipped, so only key down reaches them.
                if (isChecked && it.key == Key.DirectionLeft && it.type != KeyEventType.KeyUp) {
                    // The Left and Right callbacks always get a constant true, never the current
                    // isChecked. Only key-down events reach them, because key-up is filtered out.
                    onKeyLeft(true)
                    true
                } else if (isChecked && it.key == Key.DirectionRight && it.type != KeyEventType.KeyUp) {
                    onKeyRight(true)
                    true
                } else if (isEnabled && it.key == Key.DirectionUp && it.type != KeyEventType.KeyUp) {
                    // When focus cannot move up, this item is the edge of its group, so onKeyUp
                    // gets the click state instead of a focus move.
                    if (!focusManager.moveFocus(FocusDirection.Up)) {
                        // For example, an enabled but unchecked item at the top edge gets
                        // onKeyUp(false) when Up is pressed. The event is consumed either way.
                        onKeyUp.invoke(isChecked)
                    }
                    // Consuming the event here keeps the framework from moving focus a second time
                    // after the manual request.
                    return@onKeyEvent true
                } else if (isEnabled && it.key == Key.DirectionDown && it.type != KeyEventType.KeyUp) {
                    // Down has no edge callback, but the event is still consumed, so focus stays
                    // put at the bottom edge.
                    focusManager.moveFocus(FocusDirection.Down)
                    return@onKeyEvent true
                } else {
                    // This branch is reached for key-up events, for keys other than the four
                    // directions, and for directions whose flag is off. For example, with
                    // isChecked false a Left press returns false here and is left to the
                    // framework's own focus handling.
                    false
                }
            }
            .focusGroup(),
        colors = CardDefaults.colors(
            containerColor = bg, focusedContainerColor = focusedBg
        ),
        scale = CardDefaults.scale(focusedScale = 1.04f),
        border = CardDefaults.border(
            Border.None, focusedBorder = Border.None, pressedBorder = Border.None
        ),
        interactionSource = interactionSource,
    ) {
        Row(
            modifier = Modifier.Companion
                .wrapContentSize()
                .padding(vertical = getAppDimens().value10dp)
                .padding(end = getAppDimens().value16dp, start = getAppDimens().value16dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the title whatever width is left after the subtitle and icon. A
            // long title is cut to one ellipsized line instead of pushing them out.
            Box(
                modifier = Modifier
                    .wrapContentSize(Alignment.Companion.CenterStart)
                    .weight(1f)
            ) {
                // fillMaxSize stretches the text to the width granted by the weight, and
                // clipToBounds keeps glyphs inside it. wrapContentSize then centres the text
                // vertically at the start.
                StbTextBody2Medium(
                    color = titleColor,
                    modifier = Modifier
                        .fillMaxSize()
                        .clipToBounds()
                        .wrapContentSize(Alignment.Companion.CenterStart),
                    text = title,
                    maxLines = 1,
                    overflow = TextOverflow.Companion.Ellipsis,
                )
            }
            Spacer(Modifier.width(getAppDimens().value16dp))
            // The subtitle box has no weight, so Row measures it before the weighted title, and
            // the title only gets what remains. With the default empty subtitle, the value16dp and
            // value10dp spacers still reserve their space.
            Box(
                modifier = Modifier
                    .wrapContentSize(Alignment.Companion.CenterEnd)
            ) {
                StbTextBody3Medium(
                    color = detailsColor,
                    modifier = Modifier
                        .wrapContentSize(),
                    text = subtitle,
                    maxLines = 1,
                    overflow = TextOverflow.Companion.Ellipsis,
                )
            }
            // This gap sits between the subtitle and the icon slot and stays even when the icon
            // slot draws nothing visible.
            Spacer(Modifier.width(getAppDimens().value10dp))
            // The icon slot is a fixed 24dp box, so rows line up whichever icon (or none) is
            // shown.
            Box(
                modifier = Modifier
                    .padding(end = getAppDimens().value4dp)
                    .size(getAppDimens().value24dp)
                    .clipToBounds()
                    .wrapContentSize(align = Alignment.Companion.Center)
                    .background(Color.Transparent)
            ) {
                // showArrow takes priority over isSelected. With the arrow hidden, one of the two
                // selection icons is always drawn.
                if (showArrow) {
                    val arrowRight =
                        painterResource(
                            id = R.drawable.ic_arrow_g_right
                        )
                    // The arrow is tinted with titleColor rather than detailsColor, so it follows
                    // the title's focus color. It is value8dp, half the size of the selection
                    // icons.
                    Image(
                        modifier = Modifier
                            .size(getAppDimens().value8dp),
                        painter = arrowRight,
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(color = titleColor),
                    )
                } else if (isSelected) {
                    val selectedDrawable =
                        painterResource(
                            id = R.drawable.ic_selected_item
                        )
                    Image(
                        modifier = Modifier
                            .size(getAppDimens().value16dp),
                        painter = selectedDrawable,
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(color = detailsColor),
                    )
                } else if (!isSelected) {
                    val selectedStrokeDrawable =
                        painterResource(
                            id = R.drawable.ic_selected_item_stroke
                        )
                    Image(
                        modifier = Modifier
                            .size(getAppDimens().value16dp),
                        painter = selectedStrokeDrawable,
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(color = detailsColor),
                    )
                }
            }

        }
    }
}

/**
 * This wraps the Text imported in this file, which is the TV material3 Text. It takes bodyMedium
 * from the compose material3 theme and forces a Medium weight. The defaults are maxLines 1000 with
 * Ellipsis, so callers that want a single line must pass maxLines.
 */
@Composable
fun StbTextBody2Medium(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
) {
    Text(
        modifier = modifier,
        text = text,
        color = color,
        fontWeight = FontWeight.Medium,
        overflow = overflow,
        style = MaterialTheme.typography.bodyMedium,
        maxLines = maxLines,
    )
}

/**
 * This is the same wrapper as StbTextBody2Medium but with bodySmall, and it is used here for the
 * settings item's subtitle.
 */
@Composable
fun StbTextBody3Medium(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    maxLines: Int = 1000,
    overflow: TextOverflow = TextOverflow.Ellipsis,
) {
    Text(
        modifier = modifier,
        text = text,
        color = color,
        fontWeight = FontWeight.Medium,
        overflow = overflow,
        style = MaterialTheme.typography.bodySmall,
        maxLines = maxLines,
    )
}
