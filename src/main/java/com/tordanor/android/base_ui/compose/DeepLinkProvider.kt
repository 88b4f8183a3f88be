package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import coil.Coil
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.Profile
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadColors
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusableV2
import com.tordanor.android.base_ui.utils.MobileBasePopup
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

// Shared deep link state and the composables for the circle button, the custom top bar
// with its logo and tabs, and the profile delete dialog.
object DeepLinkProvider {

    /**
     * The JvmField fields are exposed as plain static fields to Java callers.
     */
    @JvmField
    var intentStringOneTimeGet: String? = null

    @JvmField
    var isCanBeDeepLink = false

    /**
     * Typed as the internal Lambda base class, so callers must cast it before invoking.
     */
    @JvmField
    var onSubmitDeeplink: Lambda<*>? = null

    @JvmStatic
    @Composable
    fun CircleButton(
        modifier: Modifier = Modifier,
        sizeDp: Dp,
        clickAction: () -> Unit,
        focusRequester: FocusRequester,
        content: @Composable () -> Unit,
        enableFocus: Boolean,
        indication: Indication = ripple(),
        enableHighlight: Boolean = false,
        highlightLine: Boolean = false,
    ) {
        val appColors = getAppColors()
        // The colors are remembered without keys, so they are built once from the first
        // composition's app colors and keep them even if the theme changes later.
        val customColors = remember {
            val shape = CircleShape
            StbDpadColors(
                Modifier.background(appColors.surface.opacityLight10, shape),
                Modifier.background(appColors.accent.primary.changeDarkGradientDegree(135.14f), shape),
                Modifier.background(SolidColor(appColors.surface.constantLight), shape),
            )
        }

        // The caller's modifier is applied first, then the fixed size and the focus handling, so
        // callers cannot override the size by appending to it.
        Box(
            modifier = modifier
                .size(sizeDp)
                .stbDpadFocusableV2(
                    onClick = clickAction,
                    indication = indication,
                    enableFocus = enableFocus,
                    highlightLine = highlightLine,
                    focusRequester = focusRequester,
                    enableHighlight = enableHighlight,
                    colors = customColors,
                    buttonShape = CircleShape,
                ),
            contentAlignment = Alignment.Center

        ) {
            content()
        }
    }

    @JvmStatic
    @Composable
    fun CustomTopBarComponent(
        modifier: Modifier,
        onAction: KFunction0<LogoUrlDto?>,
    ) {
        // Transparent so the gradient background of the column shows through.
        Surface(
            modifier = modifier.fillMaxWidth(),
            color = Color.Transparent,
            tonalElevation = getAppDimens().value4dp,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(brush = getAppColors().getGradient().background)
                    .padding(horizontal = getAppDimens().value4dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {

                // Runs on every recomposition. A null result leaves the padded gradient column
                // empty instead of showing a logo.
                onAction.invoke()?.let {
                    CustomTopBarComponentLogo(
                        logoUrl = it
                    )
                }
            }
        }
    }

    @JvmStatic
    @Composable
    fun CustomTopBarComponentLogo(
        modifier: Modifier = Modifier.height(getAppDimens().value32dp),
        logoUrl: LogoUrlDto,
    ) {
        val context = LocalContext.current
        // Prefer the dedicated app logo loader, fall back to the default Coil loader
        val imageLoader = remember {
            // Also remembered without keys, so the loader is chosen once, and a dedicated loader
            // that only becomes available afterwards is not picked up by this composable.
            CoilLoader.appLogoLoader ?: Coil.imageLoader(context)
        }
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(logoUrl.logoUrl)
                .crossfade(true)
                .error(AppConfigProvider.getConfig().getBackgroundAppLogoId(AppConfigProvider.getConfig().getSelectedAppTheme()))
                .build(),
            imageLoader = imageLoader,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.FillHeight,
        )
    }

    @JvmStatic
    @Composable
    fun CustomTopBarTab(
        item: NavigationItems,
        itemChangeAction: KFunction1<NavigationItems, Unit>,
        currentState: NavigationItems,
    ) {
        val context = LocalContext.current
        // Selection is by equality with the current item. The item name serves as both the test
        // tag and the visible label.
        val isSelected = currentState == item
        BoxWithConstraints(
            modifier = Modifier.semantics { testTag = item.name }
        ) {
            Column(
                modifier = Modifier
                    .clickable { itemChangeAction.invoke(item) }
                    .padding(horizontal = getAppDimens().value12dp, vertical = getAppDimens().value4dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                Text(
                    text = item.name,
                    color = if (isSelected) Color.White else Color.Gray,
                )
            }
        }
    }

    @JvmStatic
    @Composable
    fun DeleteProfileDialog(editableProfile: Profile, onAction: (Profile) -> Unit, showDialog: MutableState<Boolean>) {
        val dismissAction = remember(showDialog) {
            {
                showDialog.value = false
            }
        }
        // Keyed on the profile and callback too, so a recomposition with another profile never
        // deletes the one captured earlier.
        val confirmProfileDeleteAction = remember(showDialog, onAction, editableProfile) {
            {
                // The callback runs before the dialog closes, so it sees the dialog still open.
                onAction.invoke(editableProfile)
                showDialog.value = false
            }
        }
        MobileBasePopup(
            dismissAction = dismissAction,
            additionalAction = confirmProfileDeleteAction,
            title = LocalAppLocalizator.current.translateStringRes(R.string.profile_delete_text, editableProfile.getName()),
            headerImage = null,
            additionalButtonTextId = R.string.cancel,
            accessButtonTextId = R.string.delete,
            isAccessButtonWarning = true,
            titleMaxLines = 3,
        )
    }
}
