/*
 * Builds set-top-box login and branding UI in Compose. It has a read-only login field whose text
 * comes from the remote input handler rather than a soft keyboard, and the field shows a
 * background that depends on focus. An optional hint row with an error icon can sit beside the
 * field. A logo is loaded through Coil from the selected app theme. A dialog wrapper shows
 * announcement content while the controller reports it is visible and sends dismissals back to
 * that controller.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalTextInputService
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Dialog
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextBody1Regular

/**
 * The caller owns the text: it gets the entered text through onClick when the remote handler
 * finishes, or null when the focused field is clicked with the D-pad. It then passes the updated
 * value back in. The same focusRequester must be supplied so the caller can move focus here.
 */
@Composable
fun LoginInputComponent(
    modifier: Modifier = Modifier,
    isSecure: Boolean = false,
    isReadOnly: Boolean = false,
    isEnabled: Boolean = false,
    hint: String? = null,
    isError: Boolean = false,
    value: String,
    onClick: (result: String?) -> Unit,
    onBack: () -> Unit = {},
    focusRequester: FocusRequester,
) {
    val value8dp = getAppDimens().value8dp
    // The shape and the colors below are remembered without keys, so they keep the dimension and
    // colors read on first composition.
    val roundShape = remember { RoundedCornerShape(value8dp) }
    // Holds the latest focus flag reported by stbDpadFocusable through onFocusChanged.
    var state by remember { mutableStateOf(false) }
    val opacityLight10 = getAppColors().surface.opacityLight10
    val opacityLight20 = getAppColors().surface.opacityLight20
    val colors = remember {
        // The first and third backgrounds share opacityLight10, and the second uses
        // opacityLight20, all clipped to the same 8dp rounded shape.
        StbDpadColors(
            Modifier.background(
                opacityLight10,
                roundShape,
            ),
            Modifier.background(
                opacityLight20,
                roundShape,
            ),
            Modifier.background(
                opacityLight10,
                roundShape,
            ),
        )
    }
    // Masking applies only when the field is secure and editable. For example, isSecure=true with
    // isReadOnly=true gives VisualTransformation.None, so the value is shown in plain text.
    val visualTransformation = if (isSecure && !isReadOnly) {
        PasswordVisualTransformation()
    } else {
        VisualTransformation.None
    }
    Row(
        modifier = Modifier
            .wrapContentSize(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The callbacks are remembered with the caller's lambda as key, so a new onClick or onBack
        // rebuilds them instead of calling a stale one. The focusRequester is attached as a
        // modifier and also handed to stbDpadFocusable so both refer to the same focus target.
        Column(
            modifier = Modifier
                .remoteInputHandler(
                    onDone = remember(onClick) { { data -> onClick(data) } },
                    onEscape = remember(onBack) { { onBack() } },
                )
                .focusRequester(focusRequester)
                .stbDpadFocusable(
                    onClick = remember(onClick) { { onClick(null) } },
                    onFocusChanged = remember { { isFocused -> state = isFocused } },
                    focusRequester = focusRequester,
                    colors = colors
                )
                .width(getAppDimens().value500dp)
                .height(getAppDimens().value80dp)
                .testTag("login_input"),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // The field only displays the value; text is entered through the remote input handler
            CompositionLocalProvider(LocalTextInputService provides null) {
                // onValueChange ignores edits and readOnly is fixed to true, so the text only
                // changes when the caller passes a new value. The modifier parameter styles this
                // inner field, not the outer Row.
                BasicTextField(
                    value = value,
                    onValueChange = {},
                    modifier = modifier,
                    readOnly = true,
                    singleLine = true,
                    visualTransformation = visualTransformation,
                )
            }
        }

        // && binds tighter than ||, so the row needs a non-null hint plus either isEnabled or
        // isError. For example, isEnabled=false, isError=true and hint="x" shows the row, while
        // any case with hint=null hides it.
        if (isEnabled && hint != null || isError && hint != null) {
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .width(getAppDimens().value500dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The row is laid out as a 60dp indent, a 32dp icon and a 16dp gap, then the text,
                // all within the same 500dp width as the input.
                Spacer(modifier = Modifier.width(getAppDimens().value60dp))
                Image(
                    modifier = Modifier
                        .size(getAppDimens().value32dp),
                    painter = painterResource(id = R.drawable.ic_login_error_stb_v3),
                    contentDescription = "",
                    contentScale = ContentScale.Inside,
                )
                Spacer(modifier = Modifier.size(getAppDimens().value16dp))
                // The secondary text color is given both as the color argument and inside the
                // TextStyle.
                StbTextBody1Regular(
                    color = getAppColors().textAndIcons.secondary,
                    style = TextStyle(
                        color = getAppColors().textAndIcons.secondary,
                        fontSize = 11.sp,
                        fontFamily = FontFamily(Font(R.font.product_sans)),
                        fontWeight = FontWeight(200),
                        lineHeight = 15.sp,
                    ),
                    text = hint
                )
            }
        }
    }
}

/**
 * The default padding and height are read from getAppDimens when the caller omits a modifier.
 */
@Composable
fun LogoImage(
    modifier: Modifier = Modifier
        .padding(top = getAppDimens().value8dp)
        .height(getAppDimens().value48dp),
) {
    val cfg = AppConfigProvider.config
    // The logo source is resolved once from the theme selected at first composition and passed to
    // Coil as the request data.
    val resource = remember { cfg.getBackgroundAppLogoId(cfg.selectedAppTheme) }
    Image(
        painter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(LocalContext.current).data(resource).build()
        ),
        contentDescription = null,
        modifier = modifier,
        alignment = Alignment.TopCenter,
        contentScale = ContentScale.Inside,
    )
}

@Composable
fun MobileAnnouncementsScreen(announcementsController: AnnouncementsController) {
    // The Dialog is composed only while isVisible.value is true. Once it turns false, the dialog
    // leaves composition.
    if (announcementsController.isVisible.value) {
        // Because dismissOnBackPress is false, the back key does not close the dialog. Other
        // dismiss requests, such as an outside tap under the default properties, go to
        // onExitClick.
        Dialog(
            onDismissRequest = fun() {
                announcementsController.onExitClick()
            },
            properties = DialogProperties(
                dismissOnBackPress = false,
            )
        ) {
            MobileAnnouncementsContent(announcementsController)
        }
    }
}
