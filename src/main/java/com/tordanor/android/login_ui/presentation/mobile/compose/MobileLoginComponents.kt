/*
 * Compose pieces for the mobile login screen. They cover error banners, countdown text for a spam
 * block or a retry wait, an animated error toast, a text input with a submit button, and a tab row
 * with a sliding indicator. Error messages are built from a LoginStateErrorBlock, an optional
 * error code, the device serial and the configured MAC address. Each countdown hands a
 * caller-supplied setter an AppCountDownTimer.TimerEvent whose onTick writes the remaining
 * milliseconds into remembered state, so the text recomposes on every tick.
 * MobileLoginErrorComponent builds the message and, for spam blocks, nests
 * MobileLoginSpamComponent, which owns the timer and feeds MobileLoginErrorSpamTextComponent.
 */
package com.tordanor.android.login_ui.presentation.mobile.compose

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.TextFieldWithPaddingChanged
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.compose.mobile.components.MobileErrorComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextLabel1S14
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.formatToDigitalClock
import com.tordanor.android.base_ui.getDefaultErrorMessage
import java.util.concurrent.TimeUnit

/**
 * Renders the time left until blockSpamTime, an absolute instant in epoch milliseconds, as
 * centered text. The format string is picked by the largest non-zero unit of the remaining time.
 */
@Composable
fun MobileLoginErrorSpamTextComponent(
    blockSpamTime: Long,
    minutesString: String,
    hoursString: String,
    defaultString: String,
    secondString: String,
    setTimerEventListenerLambda: (AppCountDownTimer.TimerEvent) -> Unit,
) {
    // This wall-clock difference only seeds the state. remember keeps the first value, so later
    // recompositions do not reset the countdown; only onTick updates it.
    val blockSpamTimeLeft = blockSpamTime - System.currentTimeMillis()
    var spamTimeLeft by remember { mutableStateOf(blockSpamTimeLeft) }
    // The listener is rebuilt and re-installed through the setter on every recomposition. Each
    // tick replaces spamTimeLeft, which recomposes this text with the new remainder.
    setTimerEventListenerLambda(object : AppCountDownTimer.TimerEvent {
        override fun onTick(millisUntilFinished: Long) {
            spamTimeLeft = millisUntilFinished
        }

        override fun onFinished() {}
    })

    val blockSpamTimeSeconds = spamTimeLeft

    // Example: 3,725,000 ms gives 1 hour. The 125,000 ms left after removing that hour gives 2
    // minutes, and the 5,000 ms left after that gives 5 seconds.
    val hourCount = TimeUnit.MILLISECONDS.toHours(blockSpamTimeSeconds)
    val minutesCount = TimeUnit.MILLISECONDS.toMinutes(blockSpamTimeSeconds - TimeUnit.HOURS.toMillis(hourCount))
    val secondsCount = TimeUnit.MILLISECONDS.toSeconds(blockSpamTimeSeconds - TimeUnit.HOURS.toMillis(hourCount) - TimeUnit.MINUTES.toMillis(minutesCount))

    SPlog.d(
        "SpamTimeRefresher",
        " blockSpamTimeSeconds $blockSpamTimeSeconds timeForShow $secondsCount hourCount $hourCount" +
            " minutesCount $minutesCount secondsCount $secondsCount "
    )

    // Checked in order. With 1 h, hoursString gets hours, minutes and seconds. With 0 h and 2 min
    // it is minutesString(2, 5). A remainder under a minute uses secondString. Only a negative
    // remainder of a second or more, for example -1500 ms giving -1 s, reaches defaultString.
    val viewText = when {
        hourCount > 0 -> String.format(hoursString, hourCount, minutesCount, secondsCount)
        minutesCount > 0 -> String.format(minutesString, minutesCount, secondsCount)
        secondsCount >= 0 -> String.format(secondString, secondsCount)
        else -> defaultString
    }

    val textColor = appColors.textAndIcons.secondary
    TextBodyB1Size14(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = appDimens.value11dp, vertical = 0.dp),
        text = viewText,
        color = textColor,
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Normal,
    )
}

/**
 * Decides whether a spam block is still running, and either shows a ticking countdown or signals
 * the end of the block through spamTimeFinishedEvent.
 */
@Composable
internal fun MobileLoginSpamComponent(
    loginErrorBlock: LoginStateErrorBlock?,
    spamTimeFinishedEvent: () -> Unit,
    secondString: String,
    minutesString: String,
    hoursString: String,
    defaultString: String
) {
    val time = System.currentTimeMillis()
    // spamBlockTime is multiplied by 1000 below, so it is treated as seconds, while
    // spamBlockTimeStart is added as milliseconds. The 60_000L fallback goes through the same
    // multiplication.
    val secondTime = loginErrorBlock?.spamBlockTime ?: 60_000L
    val firstTime = loginErrorBlock?.spamBlockTimeStart ?: System.currentTimeMillis()
    // Example: a start of 1,000,000 ms with spamBlockTime 90 gives blockTime 1,090,000. At a
    // current time of 1,030,000 that leaves diffTime 60,000 ms.
    val blockTime = secondTime * 1000 + firstTime
    val diffTime = blockTime - time
    // Holding the timer in remembered state keeps a single AppCountDownTimer across
    // recompositions. The DisposableEffect keyed on Unit stops it once, when this composable
    // leaves the composition.
    val timerRef = remember {
        mutableStateOf(AppCountDownTimer())
    }
    DisposableEffect(Unit) {
        onDispose { timerRef.value.stopTimer() }
    }
    // Remembered so the same setter instance is passed down on each recomposition. It attaches
    // whatever listener the child supplies to the current timer.
    val onTimerEvent = remember {
        { event: AppCountDownTimer.TimerEvent ->
            timerRef.value.eventListener = event
            Unit
        }
    }
    // While time remains, the text child is composed first so its listener is attached. setupTimer
    // and startTimer then run on every composition of this branch, each with the freshly computed
    // diffTime and a 500 ms tick.
    if (diffTime > 0) {
        MobileLoginErrorSpamTextComponent(
            blockSpamTime = blockTime,
            minutesString = minutesString,
            hoursString = hoursString,
            defaultString = defaultString,
            secondString = secondString,
            setTimerEventListenerLambda = onTimerEvent
        )
        timerRef.value.setupTimer(diffTime, 500, spamTimeFinishedEvent)
        timerRef.value.startTimer()
        Spacer(modifier = Modifier.height(appDimens.value10dp))
    } else {
        timerRef.value.stopTimer()
        spamTimeFinishedEvent()
    }
}

/**
 * Red banner showing an optional error code prefix, the resolved error message and a "try again
 * in" line that counts down from timeLeft.
 */
@Composable
fun MobileLoginErrorWithTimer(
    loginErrorBlock: LoginStateErrorBlock?,
    timeLeft: Long,
    setTimerEventListenerLambda: (AppCountDownTimer.TimerEvent) -> Unit,
    spamTimeFinishedEvent: () -> Unit,
    serial: String,
    deviceNetworkStatus: String?,
    internalErrorResult: InternalErrorResult?,
    predefinedErrorCode: String?
) {
    val context = LocalContext.current
    // Seeded from timeLeft only on first composition, because remember has no key. A later
    // timeLeft argument does not restart the displayed countdown; only ticks change it.
    val timeTemp = remember { mutableLongStateOf(timeLeft) }
    val tooManyRequestsTimerEvent = remember { FocusRequester() }
    setTimerEventListenerLambda(object : AppCountDownTimer.TimerEvent {
        override fun onTick(millisUntilFinished: Long) {
            timeTemp.longValue = millisUntilFinished
            // The finish callback is fired from onTick once the remainder reaches 1 ms or less,
            // since onFinished does nothing.
            if (millisUntilFinished <= 1) {
                spamTimeFinishedEvent()
            }
        }

        override fun onFinished() {}
    })

    val macAddress = AppConfigProvider.config.macAddress
    // Message resolution: the block's own errorMessage wins. If it is null or empty and a block
    // exists, a non-empty deviceNetworkStatus is used, otherwise a default text for
    // internalErrorResult or the block's internalError. With a null block the message stays null.
    var errorMessageText = loginErrorBlock?.errorMessage
    if (errorMessageText.isNullOrEmpty() && loginErrorBlock != null) {
        errorMessageText = if (deviceNetworkStatus.isNullOrEmpty())
            getDefaultErrorMessage(context, internalErrorResult ?: loginErrorBlock.internalError)
        else
            deviceNetworkStatus
    }
    // predefinedErrorCode takes precedence here. A non-empty code appends the serial and MAC
    // lines, with a newline separator only when some message text already exists, so an empty
    // message starts directly with the serial line.
    val errorCode = predefinedErrorCode ?: loginErrorBlock?.errorCode
    if (!errorCode.isNullOrEmpty()) {
        errorMessageText = errorMessageText.orEmpty() + if ((errorMessageText?.length ?: 0) > 0) "\n" else ""
        errorMessageText += "${localizator(R.string.your_serial)}$serial\n${localizator(R.string.your_mac)}$macAddress"
    }

    // The displayed code prefers the block's errorCode over predefinedErrorCode, the reverse of
    // the order used just above. The appended serial lines and the shown code can therefore come
    // from different sources.
    val errorCodeText = (loginErrorBlock?.errorCode ?: predefinedErrorCode)
    // Formats the current timeTemp value as a digital clock and inserts it into the localized
    // retry string. Each tick recomposes this line.
    val retryWithTimer = LocalAppLocalizator.current.translateStringRes(R.string.button_try_again_in, formatToDigitalClock(timeTemp.longValue))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = appDimens.value52dp)
            .background(color = appColors.additional.red, RoundedCornerShape(appDimens.value8dp))
            .padding(
                top = appDimens.value16dp,
                start = 0.dp,
                end = appDimens.value12dp,
                bottom = appDimens.value16dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            modifier = Modifier
                .padding(start = appDimens.value24dp, end = appDimens.value12dp)
                .size(appDimens.value20dp),
            tint = appColors.textAndIcons.primary,
            painter = painterResource(id = R.drawable.ic_error_warning),
            contentDescription = null
        )

        // Any non-null code, even an empty one, produces the localized "error" prefix ending in ".
        // ". Only a null code leaves it out.
        val errorCodePrefix = if (errorCodeText != null) {
            LocalAppLocalizator.current.translateStringRes(R.string.error, "$errorCodeText. ")
        } else {
            ""
        }
        // Final layout: prefix and message on the first lines, then the retry countdown after a
        // newline.
        TextBodyB1Size14(
            text = "$errorCodePrefix${errorMessageText.orEmpty()}\n$retryWithTimer",
            color = appColors.textAndIcons.primary,
            textAlign = TextAlign.Start,
            fontWeight = FontWeight.Normal,
        )
    }
}

/**
 * Error toast shifted 56 dp upward. It slides in from 40 px above over 500 ms and fades out over
 * 300 ms, and its text is only the block's errorMessage.
 */
@Composable
fun MobileErrorToast(
    visible: Boolean,
    loginErrorBlock: LoginStateErrorBlock?,
    spamTimeFinishedEvent: () -> Unit,
    onClick: () -> Unit = {},
    hideErrorToast: () -> Unit,
    timeLeft: Long? = null,
) {
    AnimatedVisibility(
        modifier = Modifier
            .offset(y = -appDimens.value56dp)
            .noRippleClickable { },
        visible = visible,
        enter = slideInVertically(
            animationSpec = tween(500),
            initialOffsetY = { -40 }
        ),
        exit = fadeOut(animationSpec = tween(300))
    ) {
        // A tap runs the caller's onClick first and then hideErrorToast, so onClick still sees the
        // toast as visible.
        Box(
            modifier = Modifier.noRippleClickable {
                onClick()
                hideErrorToast()
            }
        ) {
            MobileErrorComponent(
                loginErrorBlock?.errorMessage.orEmpty(),
                appColors.textAndIcons.primary,
                appColors.additional.red
            )
        }
    }
}

/**
 * Single-line input with a clear icon and a full-width submit button. The field is fully
 * controlled: its text only changes through onTextChanged, so the caller must store the new
 * TextFieldValue.
 */
@Composable
fun MobileLoginTextInputWithSubmitComponent(
    click: (String, Context) -> Unit,
    labelRes: Int,
    textValue: TextFieldValue,
    onTextChanged: (TextFieldValue) -> Unit,
    isInputValid: (String) -> Boolean = { true },
    imeActionType: ImeAction = ImeAction.Next,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardType: KeyboardType = KeyboardType.Number,
) {
    val context = LocalContext.current
    // unfocusedLabelColor is transparent, so the label is not visible while the field is
    // unfocused. The indicator and cursor use the primary text color in both states.
    val textFieldColors = TextFieldDefaults.textFieldColors(
        textColor = appColors.textAndIcons.primary,
        backgroundColor = Color.Transparent,
        cursorColor = appColors.textAndIcons.primary,
        focusedIndicatorColor = appColors.textAndIcons.primary,
        unfocusedIndicatorColor = appColors.textAndIcons.primary,
        unfocusedLabelColor = Color.Transparent,
    )

    TextFieldWithPaddingChanged(
        value = textValue,
        onValueChange = onTextChanged,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = appDimens.value11dp, vertical = 0.dp),
        label = { Text(text = localizator(labelRes)) },
        trailingIcon = {
            if (textValue.text.isNotEmpty()) {
                // Clearing goes through onTextChanged with an empty value rather than local state,
                // which keeps the caller as the single owner of the text. The icon shows only
                // while text is present.
                IconButton(onClick = { onTextChanged(TextFieldValue("")) }) {
                    Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                }
            }
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = imeActionType
        ),
        keyboardActions = keyboardActions,
        maxLines = 1,
        colors = textFieldColors,
    )

    val phoneNumber = textValue.annotatedString
    Spacer(modifier = Modifier.height(appDimens.value16dp))
    // Enabled only when the text is non-empty and isInputValid accepts it; the default validator
    // accepts everything. A click passes the raw text and the current Context to click.
    Button(
        onClick = {
            click(textValue.text, context)
        },
        modifier = Modifier
            .padding(horizontal = appDimens.value11dp)
            .fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 0.dp, vertical = appDimens.value12dp),
        enabled = phoneNumber.text.isNotEmpty() && isInputValid.invoke(phoneNumber.text),
        shape = RoundedCornerShape(size = appDimens.value10dp),
        elevation = ButtonDefaults.elevation(
            defaultElevation = appDimens.value5dp,
            pressedElevation = 8.dp,
            disabledElevation = 0.dp,
            hoveredElevation = 4.dp,
            focusedElevation = 4.dp,
        ),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = appColors.accent.primary.startColor,
            contentColor = appColors.textAndIcons.primary,
            disabledBackgroundColor = appColors.surface.opacityLight10,
            disabledContentColor = appColors.textAndIcons.tertiary,
        )
    ) {
        Text(text = localizator(R.string.login_phone_order_promo_code_button))
    }
}

/**
 * Tab strip whose tabs share the width equally, with a rounded indicator that animates
 * horizontally to the tab at tabIndex. The tabs are whatever root layouts tabItem emits.
 */
@Composable
fun TabRow(
    modifier: Modifier = Modifier,
    indicatorColor: Color = appColors.surface.dark,
    tabColor: Color = appColors.surface.opacityLight10,
    tabShape: Shape = RoundedCornerShape(appDimens.value8dp),
    indicatorShape: Shape = RoundedCornerShape(appDimens.value8dp),
    durationWhenTabChanged: AnimationSpec<Int> = tween(easing = FastOutSlowInEasing, durationMillis = 250),
    tabIndex: Int,
    tabItem: @Composable (tabIndex: Int) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // SubcomposeLayout is needed because the indicator's target offset depends on the measured
        // tab widths, which are only known after the tabs are measured.
        SubcomposeLayout(
            Modifier
                .fillMaxWidth()
                .height(height = appDimens.value48dp)
                .background(color = indicatorColor, shape = tabShape)
                .semantics { isTraversalGroup = true },
        ) { constraints ->
            val tabMeasurables = subcompose("tabs") {
                tabItem(tabIndex)
            }
            val tabCount = tabMeasurables.size
            // Integer division gives each tab the same width. For example, 1000 px over 3 tabs
            // gives 333 px each, and the leftover pixel stays empty. Zero tabs avoids division by
            // zero with a width of 0.
            val tabWidth = if (tabCount == 0) 0 else constraints.maxWidth / tabCount
            val tabHeight = constraints.maxHeight

            val tabPlaceables = ArrayList<Placeable>(tabCount)
            tabMeasurables.forEach {
                // Each tab is forced to exactly one slot width and the full height, so tab content
                // cannot change the spacing.
                tabPlaceables += it.measure(Constraints.fixed(width = tabWidth, height = tabHeight))
            }
            val tabWidths = ArrayList<Int>(tabCount)
            tabPlaceables.forEach { tabWidths += it.width }

            layout(
                width = constraints.maxWidth,
                height = tabHeight,
            ) {
                // The indicator is placed first so the tabs are drawn above it.
                subcompose(SubComposeID.INDICATOR) {
                    // The target is the summed width of the tabs before the selected one. With 333
                    // px tabs and tabIndex 2 it is 666 px, and the offset animates there using
                    // durationWhenTabChanged.
                    val indicatorOffset by animateIntAsState(
                        targetValue = tabWidths.take(tabIndex).sum(),
                        animationSpec = durationWhenTabChanged,
                        label = "",
                    )
                    Box(
                        modifier = Modifier
                            .offset { IntOffset(indicatorOffset, 0) }
                            .fillMaxSize()
                            .background(color = tabColor, shape = indicatorShape)
                    )
                }.forEach { measurable ->
                    measurable.measure(Constraints.fixed(width = tabWidth, height = tabHeight)).placeRelative(0, 0)
                }

                // Each tab's x position is the sum of the widths of the tabs before it, which
                // keeps the tabs flush and aligned with the indicator offsets.
                tabPlaceables.forEachIndexed { index, placeable ->
                    val leftOffset = tabPlaceables.take(index).sumOf { it.width }

                    placeable.placeRelative(
                        x = leftOffset, y = 0
                    )
                }
            }
        }
    }
}

/**
 * Clickable tab label that reports its own index. The color animates over 250 ms between primary
 * when it is the current tab and tertiary otherwise.
 */
@Composable
fun TabTitle(title: String, titleIndex: Int, currentTabIndex: Int, onClick: (Int) -> Unit) {
    val focusTabTitleColor = animateColorAsState(
        targetValue = if (titleIndex == currentTabIndex) {
            appColors.textAndIcons.primary
        } else {
            appColors.textAndIcons.tertiary
        },
        animationSpec = tween(easing = FastOutSlowInEasing, durationMillis = 250), label = ""
    )

    // indication = null removes the press ripple. The test tag includes titleIndex so each tab can
    // be found separately in tests.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .testTag("tab_title_$titleIndex")
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onClick(titleIndex) }
            )
            .fillMaxWidth()
            .height(height = appDimens.value48dp)
    ) {
        TextLabel1S14(
            text = title,
            color = focusTabTitleColor.value,
        )
    }
}

/**
 * Static error banner using the same message, serial and MAC assembly as MobileLoginErrorWithTimer
 * but without a retry line. When the block carries spamBlockTime, the spam countdown is shown
 * above it.
 */
@Suppress("MagicNumber")
@Composable
fun MobileLoginErrorComponent(
    block: LoginStateErrorBlock?,
    spamTimeFinishedEvent: () -> Unit,
    serial: String,
    deviceNetworkStatus: String?,
    internalErrorResult: InternalErrorResult?,
    predefinedErrorCode: String?,
) {
    val context = LocalContext.current

    val macAddress = AppConfigProvider.config.macAddress
    var errorMessageText = block?.errorMessage

    if (errorMessageText.isNullOrEmpty() && block != null) {
        errorMessageText = if (deviceNetworkStatus.isNullOrEmpty())
            getDefaultErrorMessage(context, internalErrorResult ?: block.internalError)
        else
            deviceNetworkStatus
    }

    val currentErrorCode = predefinedErrorCode ?: block?.errorCode
    if (!currentErrorCode.isNullOrEmpty()) {
        errorMessageText = errorMessageText.orEmpty() + if ((errorMessageText?.length ?: 0) > 0) "\n" else ""
        errorMessageText += "${localizator(R.string.your_serial)}$serial\n${localizator(R.string.your_mac)}$macAddress"
    }

    val errorCodeText = block?.errorCode ?: predefinedErrorCode

    // The spam countdown appears only when spamBlockTime is non-null. Its format strings are read
    // with context.getString rather than through localizator.
    if (block?.spamBlockTime != null) {
        val secondString = context.getString(R.string.login_spam_block_error_text_with_seconds)
        val minutesString = context.getString(R.string.login_spam_block_error_text_with_minutes)
        val hoursString = context.getString(R.string.login_spam_block_error_text_with_hours)
        val defaultString = context.getString(R.string.login_spam_block_error_text_default)
        MobileLoginSpamComponent(block, spamTimeFinishedEvent, secondString, minutesString, hoursString, defaultString)
    }

    val errorCodePrefix = if (errorCodeText != null) {
        LocalAppLocalizator.current.translateStringRes(R.string.error, "$errorCodeText. ")
    } else {
        ""
    }

    // The banner text is the optional code prefix followed by the resolved message. A null block
    // with no predefined code yields an empty string.
    MobileErrorComponent(
        "$errorCodePrefix${errorMessageText.orEmpty()}",
        appColors.textAndIcons.primary,
        appColors.additional.red
    )
}

// The slot ids SubcomposeLayout measures besides the tabs.
private enum class SubComposeID { INDICATOR }
