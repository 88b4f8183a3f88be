/*
 * Renders a full-screen error for a phone subscription problem using only the values the caller
 * passes in. It shows a title, an optional error code row, label and value rows for the MAC and
 * serial from ErrorScreenModel, a scrollable message, and up to two buttons. The content column
 * takes a fixed fraction of the height, and the button column is pinned to the bottom of the same
 * Box, so the two divide the screen without measuring each other. The message is kept in
 * remembered state and run through parseTokens with the announcement tokens. Button clicks go
 * straight to the caller's callbacks.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size18
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B22Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.error_core.entity.ErrorScreenModel

// Phone subscription error screen: the title, error code, MAC and serial block,
// the scrollable message and the action buttons.
@Composable
internal fun PhoneSubscriptionErrorScreen(
    announcement: AnnouncementList,
    errorTitle: String?,
    isChangeProviderVisible: Boolean,
    isAnnounceButtonVisible: Boolean,
    onTryAgainClick: () -> Unit,
    onChangePidClick: () -> Unit,
    error: String?,
    title: String?,
    subtitle: String?,
    errorModel: ErrorScreenModel,
) {
    // Read once and reused for every label below; each visible string is looked up by resource id
    // through its engine.
    val localizator = LocalAppLocalizator.current

    // Both stops are the same color, so this brush paints a uniform fill. Only the change provider
    // button receives it.
    val changeProviderGradient = Brush.horizontalGradient(
        listOf(
            appColors.surface.opacityLight10,
            appColors.surface.opacityLight10,
        ),
    )

    // Padding is applied at the start, top and end but not the bottom; the space at the bottom
    // comes from the button column's own 8dp padding.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = appColors.background.constantDark, shape = RectangleShape)
            .padding(start = appDimens.value16dp, top = appDimens.value24dp, end = appDimens.value16dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Height is a fraction of the space left after the top padding. For example, 700dp of
        // available height gives this column about 591dp, which leaves the lower part clear for
        // the bottom-aligned buttons.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .fillMaxHeight(fraction = HEIGHT_FRACTION),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Falls back from title to errorTitle to an empty string. With title null and
            // errorTitle "Blocked", the heading reads "Blocked". Text beyond two lines is not
            // shown.
            TextTitle1B22Bold(
                text = title ?: errorTitle ?: EMPTY_STRING,
                color = appColors.textAndIcons.primary,
                modifier = Modifier.fillMaxWidth(),
                maxLines = 2,
            )
            Spacer(modifier = Modifier.size(appDimens.value16dp))
            // Built before the visibility check. With error "503", the text is the translated
            // label followed by ": 503".
            val errorCode = "${localizator.engine.translateById(id = R.string.error_code)}: $error"
            // A null error or the literal NO_ERROR_CODE hides this row.
            if (error != null && error != NO_ERROR_CODE) {
                TextBodyB1Size18(
                    text = errorCode,
                    color = appColors.additional.red,
                )
            }
            Spacer(modifier = Modifier.size(appDimens.value16dp))
            // Label and value share one Box instead of a Row. The value is end-aligned over
            // WIDTH_FRACTION of the width, so on a 328dp wide row its text is right-aligned inside
            // about 266dp, ending at the right edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentAlignment = Alignment.TopStart,
            ) {
                TextBodyB1Size14(
                    text = localizator.engine.translateById(id = R.string.your_mac),
                    color = appColors.textAndIcons.primary,
                    modifier = Modifier.align(Alignment.CenterStart),
                    fontWeight = FontWeight.Normal,
                )
                // A null MAC leaves the value blank, and the row and its label stay in place.
                TextBodyB1Size14(
                    text = errorModel.mac ?: EMPTY_STRING,
                    color = appColors.textAndIcons.secondary,
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Normal,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(WIDTH_FRACTION),
                )
            }
            Spacer(modifier = Modifier.size(appDimens.value8dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentAlignment = Alignment.TopStart,
            ) {
                TextBodyB1Size14(
                    text = localizator.engine.translateById(id = R.string.your_serial),
                    color = appColors.textAndIcons.primary,
                    modifier = Modifier.align(Alignment.CenterStart),
                    fontWeight = FontWeight.Normal,
                )
                // Same layout as the MAC row. A null serial number shows as blank.
                TextBodyB1Size14(
                    text = errorModel.serialNumber ?: EMPTY_STRING,
                    color = appColors.textAndIcons.secondary,
                    textAlign = TextAlign.End,
                    fontWeight = FontWeight.Normal,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxWidth(WIDTH_FRACTION),
                )
            }
            Spacer(modifier = Modifier.size(appDimens.value32dp))

            // The message is re-parsed on every recomposition so announcement tokens stay substituted
            val text = remember(subtitle) { mutableStateOf(subtitle ?: EMPTY_STRING) }
            // Parses the stored value rather than subtitle, so tokens already replaced stay
            // replaced. Because remember is keyed on subtitle, a new subtitle replaces the
            // stored value.
            text.value = parseTokens(
                text.value,
                localizator.engine.translateById(id = R.string.v3_unknown),
                announcement.tokens,
            )
            // Remembered so the scroll offset survives recomposition. The same state goes to both
            // the scrollbar modifier and verticalScroll, so the bar follows the actual offset.
            val scrollState = rememberScrollState()
            // weight(1f) gives the message whatever height is left in the column after the fixed
            // rows and spacers. A long message scrolls inside that area instead of pushing the
            // column past its fraction.
            TextBodyB1Size14(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(fraction = 1f)
                    .errorVerticalScrollbar(
                        scrollState,
                        appDimens.value18dp,
                    )
                    .verticalScroll(state = scrollState),
                text = text.value,
                color = appColors.textAndIcons.secondary,
                fontWeight = FontWeight.Normal,
            )
            Spacer(modifier = Modifier.size(appDimens.value16dp))
        }
        // Declared after the content column, so where the two overlap the buttons are drawn on
        // top. spacedBy adds 8dp only between buttons; when neither flag is set, the column is
        // empty.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(fraction = 1f)
                .wrapContentSize()
                .padding(bottom = appDimens.value8dp),
            verticalArrangement = Arrangement.spacedBy(appDimens.value8dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The retry button depends on isAnnounceButtonVisible, not on a retry flag, and it is
            // the only button with an icon.
            if (isAnnounceButtonVisible) {
                BaseMobileButton(
                    modifier = Modifier.fillMaxWidth(fraction = 1f),
                    icon = R.drawable.stb_v3_icon_settings_retry,
                    text = localizator.engine.translateById(id = R.string.try_again),
                    buttonClick = {
                        onTryAgainClick.invoke()
                    },
                )
            }
            // Uses the flat gradient brush prepared above.
            if (isChangeProviderVisible) {
                BaseMobileButton(
                    modifier = Modifier.fillMaxWidth(fraction = 1f),
                    text = localizator.engine.translateById(id = R.string.change_provider),
                    buttonClick = {
                        onChangePidClick.invoke()
                    },
                    gradient = changeProviderGradient,
                )
            }
        }
    }
}

/**
 * Shared by the MAC and serial value texts, so changing it moves both columns together.
 */
private const val WIDTH_FRACTION = 0.81097f
/**
 * Applied to the top content column only. The button column does not use this fraction.
 */
private const val HEIGHT_FRACTION = 0.8442f
/**
 * Compared by exact string equality, so "None" or "NONE" would still show the error code row.
 */
private const val NO_ERROR_CODE = "none"
/**
 * Fallback for the title, MAC, serial and subtitle whenever their source is null.
 */
private const val EMPTY_STRING = ""
