/*
 * Two Compose building blocks for a set-top UI: a round profile tile with its name beneath, and a
 * catch-up programme card whose text colours follow focus. ProfileFakeButton fills a circle with
 * either the avatar image or the name's initial. ProgramCard reads focus from an optional
 * interaction source and picks its colours from that. It then lays out a left column with the
 * start time and a catch-up label, and a right column with the title, time range and day/month.
 * All dates and times are formatted through DateFormatUtilsProvider.utils, and colours and sizes
 * come from getAppColors and getAppDimens.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.utils.getAvatarByName
import java.util.Locale

@Composable
fun ProfileFakeButton(
    modifier: Modifier = Modifier,
    profile: Profile,
    backgroundColor: Color = getAppColors().additional.yellow,
) {
    // One colour serves both the initial inside the circle and the name caption below it.
    val textColor = getAppColors().textAndIcons.primary
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The circle comes only from the background shape; the image placed in this box is not
        // clipped by this modifier chain.
        Box(
            modifier = Modifier
                .size(getAppDimens().value251dp)
                .aspectRatio(1f, false)
                .background(backgroundColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // Without an avatar the first letter of the profile name is shown instead
            if (profile.avatarName == null) {
                // The name must be non-empty, since first() throws on an empty string; Locale.ROOT
                // makes the case mapping independent of device locale, so "anna" shows "A".
                StbTextTitle0_1Bold(
                    text = profile.name.first().toString().uppercase(Locale.ROOT),
                    color = textColor,
                    textAlign = TextAlign.Center,
                )
            } else {
                // avatarName is smart-cast to non-null in this branch, and the name must resolve
                // to a known avatar, because the !! throws when getAvatarByName returns null.
                Image(
                    painterResource(profile.avatarName.getAvatarByName(false)!!.resId),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillWidth,
                )
            }
        }

        StbTextTitle0_2Bold(
            text = profile.name,
            color = textColor,
            maxItems = 2,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun ProgramCard(
    startTimeMillis: Long?,
    endTimeMillis: Long?,
    programName: String?,
    modifier: Modifier = Modifier.fillMaxSize(),
    interactionSource: MutableInteractionSource?,
) {
    // With a null interaction source the card never counts as focused and keeps the unfocused
    // colours; otherwise the collected state triggers recomposition on each focus change.
    val isFocused = interactionSource?.collectIsFocusedAsState()?.value ?: false
    val colorSecondary = if (isFocused) getAppColors().textAndIcons.tertiary else getAppColors().textAndIcons.secondary
    val colorPrimary = if (isFocused) getAppColors().textAndIcons.constantDark else getAppColors().textAndIcons.primary
    // remember is keyed on startTimeMillis: the string is formed again whenever the start time
    // changes while this card stays composed.
    val timerString = remember(startTimeMillis) {
        // trim strips any leading or trailing whitespace from the formatted time before it is
        // shown.
        DateFormatUtilsProvider.utils.formTimeString(startTimeMillis).trim()
    }
    // Padding is chained after the caller's modifier, so the default fillMaxSize is kept and the
    // content is inset inside it.
    Row(
        modifier = modifier.padding(getAppDimens().value32dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The end padding keeps the time column apart from the programme details column.
        Column(modifier = Modifier
            .padding(end = getAppDimens().value40dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            StbTextTitle1Bold(
                text = timerString,
                color = colorPrimary
            )

            StbTextBody1Bold(text = LocalAppLocalizator.current.engine.translateById(R.string.catchup_one),
                color = colorSecondary, modifier = Modifier.padding(top = getAppDimens().value8dp))

        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A null programName falls back to the localized no_program_data text, so the title
            // line is never empty for lack of data.
            StbTextTitle2Bold(
                text = programName ?: LocalAppLocalizator.current.engine.translateById(R.string.no_program_data),
                color = colorPrimary,
                maxItems = 3,
                overflow = TextOverflow.Ellipsis
            )
            Row(modifier = Modifier.padding(top = getAppDimens().value8dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                // Unlike timerString, the range and date strings are not remembered and are
                // formatted again on every recomposition, including each focus change.
                StbTextBody1Bold(
                    text = DateFormatUtilsProvider.utils.formProgrammeTimeString(startTimeMillis = startTimeMillis, endTimeMillis = endTimeMillis),
                    color = colorSecondary,
                    maxItems = 1
                )
                // This fixed gap separates the time range from the day/month on the same row.
                Spacer(modifier = Modifier.width(getAppDimens().value16dp))
                StbTextBody1Bold(
                    text = DateFormatUtilsProvider.utils.formatMillisToDayMonth(startTimeMillis),
                    color = colorSecondary,
                    maxItems = 1
                )
            }
        }
    }
}
