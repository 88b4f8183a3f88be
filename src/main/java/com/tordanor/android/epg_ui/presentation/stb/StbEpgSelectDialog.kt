/*
 * Shows one EPG programme of a channel in a full-height side panel inside a full-screen dialog: a
 * channel header, an optional programme image, a time line, the title and description, and play
 * buttons. StbEpgSelectDialogNew opens a transparent dialog, slides the panel in from the right
 * and hosts StbEpgSelectDialogContent in it. A play button or Back sets the shared isFullScreen
 * flag to false, which slides the panel out. When the panel's content then leaves composition, its
 * DisposableEffect calls onCancel, so the dialog closes only after the exit animation. While the
 * programme is live, the content collects the time flow from data to keep the remaining time
 * current.
 */
package com.tordanor.android.epg_ui.presentation.stb

import android.view.WindowManager
import android.webkit.URLUtil

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.stb.CustomGradientButton
import com.tordanor.android.base_ui.compose.stb.StbLiveIndicator
import com.tordanor.android.base_ui.compose.stb.StbTextBody2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextCaption1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponent
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizingNew
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.common.helpers.GlideHelper.getUrlForSize
import com.tordanor.media_ui.compose.mobile.pip.getDialogWindow

@Composable
fun StbEpgSelectDialogContent(
    data: StbEpgDialogData,
    onPlayCatchup: () -> Unit,
    onPlayLive: () -> Unit,
    modifier: Modifier,
) {
    // Starts from the value the time source holds at first composition. remember has no key, so
    // later times reach this state only through the LaunchedEffect below.
    var currentTime by remember { mutableLongStateOf(data.timeFlow.invoke().value) }
    val programme = data.selectedProgram
    val epgItem = data.epgItem
    val programImgUrl = programme?.epgProgramme?.icon
    // With no programme, or no start time, every time value falls back to 0L.
    val isProgrammeToday = DateFormatUtilsProvider.utils.isToday(programme?.epgProgramme?.startMillis ?: 0L)
    val startTime = programme?.epgProgramme?.startMillis ?: 0L
    val stopTime = programme?.epgProgramme?.stopMillis ?: 0L
    // Both ends are exclusive. With start 1000 and stop 2000, the programme counts as live only
    // for 1001..1999, so at exactly 1000 or 2000 it does not.
    val isLive = currentTime in (startTime + 1) until stopTime
    val context = LocalContext.current
    var timeToDisplay = DateFormatUtilsProvider.utils.formEpgHeaderDateString(startTime)
    val programmeTime = DateFormatUtilsProvider.utils.formProgrammeTimeString(startTime, stopTime)

    // A live programme drops the date part, because the remaining time replaces it. A programme
    // today gets the localized "today" prefix and a trailing bullet. Any other day keeps only the
    // header date string.
    if (isLive) {
        timeToDisplay = ""
    } else if (isProgrammeToday) {
        timeToDisplay = localizator(R.string.today) + ", " + timeToDisplay + " • "
    }
    val timeStampGuide = "$timeToDisplay $programmeTime"
    // Keyed on isLive, so collection runs only while the programme is live. When currentTime
    // reaches stopTime, isLive turns false, this effect is cancelled and collecting stops. The
    // time shown then stays frozen until recomposition brings new data.
    LaunchedEffect(isLive) {
        if (isLive)
            data.timeFlow.invoke().collect { newValue ->
                currentTime = newValue
            }
    }
    // For a live programme, timeToDisplay is empty, so the result reads " •  <programme time> •
    // <time left>", with the time left formed from stopTime - currentTime.
    val timeStampToSee = if (isLive) {
        val timeLeft = " • " + DateFormatUtilsProvider.utils.formLeftTimeWithHoursMinuteFormat(
            stopTime - currentTime,
            R.plurals.timer_minute, R.plurals.timer_hour, R.string.time_left
        )
        " • $timeStampGuide$timeLeft"
    } else {
        // A past or future programme that has a catchup entry gets the catchup label appended.
        // Without one, only the date and time are shown.
        if (programme?.catchupProgramme != null) {
            val catchup = LocalAppLocalizator.current.engine.translateById(R.string.catchup_one)
            "$timeStampGuide • $catchup"
        } else {
            timeStampGuide
        }
    }

    // A channel with no logo URL passes an empty string on to getUrlForSize.
    val epgImgUrlOptimized = getUrlForSize(epgItem.tvChannel.channel.logoUrl ?: "")
    Column(
        modifier = Modifier.fillMaxSize().then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Fixed-height header with a translucent black band, showing the channel logo and
        // "<number>. <name>" on one line.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(appDimens.value123dp)
                .background(Color.Black.copy(alpha = 0.15f), RectangleShape)
                .padding(appDimens.value32dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ImageCoilComponentNoOptimizingNew(
                modifier = Modifier
                    .padding(end = appDimens.value32dp)
                    .width(appDimens.value60dp), logoUrlDto = LogoUrlDto(epgImgUrlOptimized),
            )
            StbTextTitle3Bold(
                text = "${epgItem.tvChannel.channel.channelNumber}. ${epgItem.tvChannel.name}",
                color = appColors.textAndIcons.primary,
                maxLines = 1
            )
        }
        // The programme image is drawn only for a non-empty URL that URLUtil accepts. Otherwise
        // the layout moves straight to the text block. The ratio 1.77777778 gives a 16:9 frame.
        if (!programImgUrl.isNullOrEmpty() && URLUtil.isValidUrl(programImgUrl)) {
            ImageCoilComponent(
                modifier = Modifier
                    .aspectRatio(1.77777778f)
                    .fillMaxWidth(),
                link = LogoUrlDto(programImgUrl)
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = appDimens.value32dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(appDimens.value32dp))

            // The time row appears only when a programme is selected. The live indicator is added
            // in front of it only while isLive holds.
            programme?.let {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (isLive) StbLiveIndicator(modifier = Modifier, isSmall = true)
                    StbTextCaption1Bold(
                        text = timeStampToSee,
                        color = appColors.textAndIcons.secondary
                    )
                }
            }
            Spacer(modifier = Modifier.height(appDimens.value24dp))
            // Falls back to the no-EPG string when there is no programme or the programme has no
            // title.
            StbTextTitle1Bold(
                text = programme?.epgProgramme?.title ?: stringResource(R.string.epg_guide_no_epg_const),
                color = appColors.textAndIcons.primary,
                maxLines = 2
            )
            // The description keeps at least six lines of height even when empty, so the buttons
            // below stay in place.
            if (programme != null) {
                Spacer(modifier = Modifier.height(appDimens.value24dp))
                StbTextBody2Regular(
                    text = programme.epgProgramme?.description ?: "",
                    color = appColors.textAndIcons.primary,
                    minLines = 6,
                )
            }
            Spacer(modifier = Modifier.height(appDimens.value52dp))

            // A guest on a channel with price settings sees the sign-in text with no icon.
            // Everyone else sees "go live" with the play icon. Both cases call onPlayLive, so the
            // caller must tell the two apart.
            val buttonText =
                if (AppConfigProvider.config.isGuestMode && epgItem.tvChannel.channel.priceSettings != null)
                    LocalAppLocalizator.current.engine.translateById(R.string.sign_in_to_watch)
                else
                    LocalAppLocalizator.current.engine.translateById(R.string.go_live)
            // drawable resource id of the button icon
            val icon = if (AppConfigProvider.config.isGuestMode && epgItem.tvChannel.channel.priceSettings != null)
                null
            else R.drawable.ic_redesign_play_filled

            // This button takes focus when the panel opens, so remote-control navigation starts on
            // it.
            CustomGradientButton(
                modifier = Modifier.fillMaxWidth(), iconRes = icon, text = buttonText, buttonClick = onPlayLive,
                isFocusedByDefault = true,
            )
            // A signed-in user gets a catchup Play button for any non-live programme that has a
            // catchup entry.
            if (!AppConfigProvider.config.isGuestMode && (!isLive && programme?.catchupProgramme != null)) {
                Spacer(modifier = Modifier.height(appDimens.value16dp))
                CustomGradientButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = LocalAppLocalizator.current.engine.translateById(R.string.play),
                    buttonClick = onPlayCatchup,
                    iconRes = R.drawable.ic_redesign_play_filled
                )
            } else if (AppConfigProvider.config.isGuestMode && (!isLive && programme?.catchupProgramme != null)) {
                // A guest gets the same button only when the channel's catchup channel has no
                // price settings. A non-null list, even an empty one, hides the button.
                val catchup: List<PriceSettings>? = epgItem.tvChannel.catchupItem?.catchup?.catchupChannel?.priceSettings
                if (catchup == null) {
                    Spacer(modifier = Modifier.height(appDimens.value16dp))
                    CustomGradientButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = LocalAppLocalizator.current.engine.translateById(R.string.play),
                        buttonClick = onPlayCatchup,
                        iconRes = R.drawable.ic_redesign_play_filled
                    )
                }
            }
        }
    }
}

/**
 * Hosts the panel in a dialog and owns its show and hide state. onCancel is reached through the
 * dialog's dismiss request and when the panel content is disposed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StbEpgSelectDialogNew(
    data: StbEpgDialogData,
    onCancel: () -> Unit,
    onPlayCatchup: () -> Unit,
    onPlayLive: () -> Unit,
) {
    // Turns off the platform default width so the dialog window can span the whole screen.
    val dialogProperties = DialogProperties(usePlatformDefaultWidth = false)
    BasicAlertDialog(modifier = Modifier.fillMaxSize(), properties = dialogProperties, onDismissRequest = { onCancel() }, content = {
        val dialogWindow = getDialogWindow()
        SideEffect {
            // Runs after every composition. getDialogWindow may yield null, and then nothing is
            // changed. The window is stretched to match its parent with no dimming, so the screen
            // behind stays visible around the panel. FLAG_NOT_TOUCH_MODAL lets touches outside the
            // window go to the windows behind it.
            dialogWindow?.run {
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                setDimAmount(0.0f)
                setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            }
        }
        val translationInt = with(LocalDensity.current) { appDimens.value100dp.roundToPx() }

        Box(modifier = Modifier.fillMaxSize()) {
            // isFullScreen is shared by the panel's visibility, both play callbacks and the Back
            // handler. Setting it to false is the only way this code hides the panel.
            val isFullScreen = remember { mutableStateOf(true) }
            // Starts false and is flipped in the LaunchedEffect, so AnimatedVisibility sees a
            // change from hidden to visible and plays the enter slide. If it started visible, no
            // enter animation would run.
            var animateIn by remember { mutableStateOf(false) }
            LaunchedEffect(Unit) {
                animateIn = true
            }

            // The panel takes 28.79% of the width and sits at the right edge. It enters from one
            // full panel width off to the right, but exits by only 100dp in pixels before
            // AnimatedVisibility removes it.
            AnimatedVisibility(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(0.2879f)
                    .align(Alignment.TopEnd),
                visible = isFullScreen.value && animateIn,
                enter = slideInHorizontally(animationSpec = tween(), initialOffsetX = { fullWidth -> fullWidth }),
                exit = slideOutHorizontally(animationSpec = tween(), targetOffsetX = { translationInt }),
            ) {
                // the dialog is closed once the panel has left the screen
                DisposableEffect(Unit) {
                    // Fires once the exit animation ends and the content is removed, or when the
                    // whole dialog leaves composition.
                    onDispose { onCancel() }
                }
                // Each play action hides the panel before calling the caller's callback, so the
                // close through onDispose follows the playback request.
                StbEpgSelectDialogContent(
                    data = data,
                    onPlayLive = {
                        isFullScreen.value = false
                        onPlayLive.invoke()
                    },
                    onPlayCatchup = {
                        isFullScreen.value = false
                        onPlayCatchup.invoke()
                    },
                    modifier = Modifier
                        .background(appColors.background.constantDark)
                )
            }

            // Back only starts the exit slide, and the dialog then closes through the
            // DisposableEffect. Pressing Back again while the panel slides out changes nothing,
            // because the flag is already false.
            BackHandler {
                if (isFullScreen.value) isFullScreen.value = false
            }
        }
    })
}
