/*
 * Renders the preview block for a live event: an optional countdown counter, a "live now" badge
 * and payment state, a time label, the headline, a metadata row with time label and resolution and
 * Dolby icons, and a clickable description. Whether the event is live is kept in the isLiveNow
 * state. It is seeded from formCounterValue and later updated through the callback passed to the
 * counter, and isActive reads it to decide which badges, labels and spacers appear. Tablet and
 * phone layouts differ in counter variant, text styles and line limits, and on tablets orientation
 * sets the description width.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.MobileLiveEventsCounter
import com.tordanor.android.base_ui.compose.common.MobileLiveEventsCounterTablet
import com.tordanor.android.base_ui.compose.common.formCounterValue
import com.tordanor.android.base_ui.compose.common.formEventsStartEndLabelWithSpace
import com.tordanor.android.base_ui.compose.common.getIconByResolution
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

@Composable
fun MobileLiveEventsPreviewContent(
    liveEvent: LiveEvent,
    needsPayment: Boolean,
    labelString: String,
    description: String,
    name: String,
    isAvailable: Boolean,
    info: PurchaseInfo?,
    click: () -> Unit,
    index: Int,
    endTime: String,
    startTime: String,
    isCounterHidden: Boolean,
    modifier: Modifier?
) {
    // Remembered with no keys, so the modifier passed on the first composition is kept and later
    // changes to the parameter are ignored. A null modifier falls back to full width.
    val headlineModifier = remember { modifier ?: Modifier.fillMaxWidth() }
    // Seeded once from the start and end times. After that it is refreshed only by the effect
    // below.
    val counter = remember { mutableStateOf(formCounterValue(startTime, endTime)) }
    // Runs on the first composition and again whenever name changes. A change to startTime or
    // endTime alone, with the same name, does not recompute counter here.
    DisposableEffect(name) {
        counter.value = formCounterValue(startTime, endTime)
        onDispose { }
    }

    val dp = getAppDimens()
    val colors = getAppColors()

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Seeded as live when the event has started and not ended, and seeded again when its start
        // or end time changes. Otherwise, only the counter's callback changes it.
        val isLiveNow = remember(startTime, endTime) { mutableStateOf(formCounterValue(startTime, endTime).let { !it.isEnded && it.isStarted }) }
        // Keyed on the isLiveNow instance, so it is rebuilt whenever the times change and
        // isLiveNow is recreated. Reading isActive recomposes this content each time the counter
        // reports a new live state.
        val isActive by remember(isLiveNow) { derivedStateOf { isLiveNow.value } }
        // Lets the counter report when the event goes live
        val onLiveStateChanged = remember<(Boolean) -> Unit>(isLiveNow) { { isLiveNow.value = it } }
        val isPortrait = isPortrait()
        val isTablet = isTablet()

        // Stacks the content from the bottom with 16dp side padding. It is anchored bottom-start
        // on tablets and bottom-center on phones.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(if (isTablet) Alignment.BottomStart else Alignment.BottomCenter)
                .padding(start = dp.value16dp, end = dp.value16dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                // When the counter is hidden, nothing calls onLiveStateChanged. isActive then
                // keeps its seeded value until the times change, so an upcoming event does not
                // flip to live on its own.
                if (!isCounterHidden) {
                    if (isTablet) MobileLiveEventsCounterTablet(
                        startTime,
                        Modifier
                            .padding(start = dp.value16dp, end = dp.value16dp)
                            .align(Alignment.Center),
                        onLiveStateChanged,
                        endTime
                    ) else MobileLiveEventsCounter(
                        startTime,
                        Modifier
                            .padding(start = dp.value16dp, end = dp.value16dp)
                            .align(Alignment.Center),
                        onLiveStateChanged,
                        endTime
                    )
                }
            }
            // The time label appears only for an event that is neither live nor showing payment
            // state. An upcoming free event, for example, gets the label between two 24dp spacers,
            // and a live or paid event skips it.
            if (!isActive && !needsPayment) {
                Spacer(Modifier.size(dp.value24dp))
                MobileEventTimeLabel(startTime, endTime)
                Spacer(Modifier.size(dp.value24dp))
            }

            Row(
                modifier = Modifier.padding(bottom = dp.value24dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The badge is red with 4dp rounded corners. Tablets use the 14 label style and
                // phones the 12 bold style, with the same padding and text.
                if (isActive) {
                    if (isTablet) TextLabel1S14(
                        modifier = Modifier
                            .background(colors.additional.red, shape = RoundedCornerShape(dp.value4dp))
                            .padding(horizontal = dp.value8dp, vertical = dp.value4dp),
                        text = LocalAppLocalizator.current.engine.translateById(R.string.live_now),
                        color = colors.textAndIcons.primary
                    ) else TextReserveR1B12Bold(
                        modifier = Modifier
                            .background(colors.additional.red, shape = RoundedCornerShape(dp.value4dp))
                            .padding(horizontal = dp.value8dp, vertical = dp.value4dp),
                        text = LocalAppLocalizator.current.engine.translateById(R.string.live_now),
                        color = colors.textAndIcons.primary
                    )
                    // Keeps a 12dp gap between the badge and any payment state that follows in the
                    // same row.
                    Spacer(Modifier.width(dp.value12dp))
                }

                // info may be null here. It is passed through as is, together with isAvailable.
                if (needsPayment) {
                    MobilePaymentState(Modifier.align(Alignment.CenterVertically), info, isAvailable)
                }
            }

            // The extra 24dp gap is added only when the row above has content. Otherwise the empty
            // row adds just its own 24dp bottom padding.
            if (isActive || needsPayment) Spacer(Modifier.height(dp.value24dp))

            // Uses the remembered headline modifier. Tablets allow 3 lines in the 40 style and
            // phones 4 lines in the 32 style, both left-aligned.
            if (isTablet) TextHeadline1b40(
                headlineModifier, name, colors.textAndIcons.primary, maxLines = 3, textAlign = TextAlign.Left
            )
            else TextHeadline1s32(
                headlineModifier, name, colors.textAndIcons.primary, maxLines = 4, textAlign = TextAlign.Left
            )

            Spacer(Modifier.height(dp.value8dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(dp.value16dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The start/end label is shown only when labelString is non-empty. The two parts
                // are joined by a full-width space character, so the start/end text never appears
                // without labelString.
                if (labelString.isNotEmpty()) {
                    val label = formEventsStartEndLabelWithSpace(startTime, endTime)
                    if (isTablet) TextLabel1S14(
                        color = colors.textAndIcons.secondary,
                        text = label + "　" + labelString
                    ) else TextReserveR1B12Regular(
                        color = colors.textAndIcons.secondary, text = label + "　" + labelString
                    )
                }

                // Shown only when resolution is non-null and non-empty. The 32dp-wide icon keeps
                // its aspect ratio through FillWidth and is tinted to the secondary color through
                // SrcIn.
                liveEvent.resolution?.let {
                    if (it.isNotEmpty()) {
                        Image(
                            modifier = Modifier.width(dp.value32dp),
                            painter = painterResource(id = getIconByResolution(it)),
                            contentDescription = "",
                            contentScale = ContentScale.FillWidth,
                            colorFilter = BlendModeColorFilter(
                                colors.textAndIcons.secondary, blendMode = BlendMode.SrcIn
                            )
                        )
                    }
                }

                // Requires both the event's flag to be exactly true, so null counts as no, and the
                // device config to report Dolby audio support.
                if (liveEvent.dolbyAtmosAvailable == true && AppConfigProvider.getConfig().systemProvider.isDeviceSupportsDolbyAudio) {
                    Image(
                        modifier = Modifier.width(dp.value40dp),
                        painter = painterResource(id = R.drawable.icon_redesign_dolby_poster),
                        contentDescription = "",
                        contentScale = ContentScale.FillWidth,
                        colorFilter = BlendModeColorFilter(
                            colors.textAndIcons.secondary, blendMode = BlendMode.SrcIn
                        )
                    )
                }
            }

            // On tablets the description takes only part of the width, depending on orientation
            val descriptionMaxWidth = if (isTablet) {
                // The fraction applies to the Column's width after its 16dp padding. For example,
                // a 1000px content width on a portrait tablet gives a description about 660px
                // wide, and a landscape tablet gives about 461px.
                if (isPortrait.value) 0.6595f else 0.4606f
            } else 1.0f

            if (description.isNotEmpty()) {
                Spacer(Modifier.height(dp.value8dp))
                // Only the description box is clickable and calls click. Its semantics use the
                // event name as the content description, so accessibility reads the name rather
                // than the description text.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(descriptionMaxWidth)
                        .clickable {
                            click()
                        }
                        .semantics {
                            contentDescription = name
                        }) {
                    // Both variants cap the description at 3 lines with normal weight. Only the
                    // text size differs, 16 on tablets and 14 on phones.
                    if (isTablet) {
                        TextBodyB1Size16(text = description, maxLines = 3, fontWeight = FontWeight.Normal)
                    } else {
                        TextBodyB1Size14(
                            text = description,
                            maxLines = 3,
                            fontWeight = FontWeight.Normal
                        )
                    }
                }
            }
        }
    }
}
