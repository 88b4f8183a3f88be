/*
 * Lets the user choose a vertical or horizontal navigation panel, with a preview image of the
 * current choice above two check items. The choice is seeded once from
 * AppConfigProvider.config.isVerticalNavBar and then kept in a local state that drives the
 * preview, both check marks and the first focus. Each click writes that state first and then
 * reports SettingsAction.OnMainMenuOrientation with the new value through onActionFunc. The
 * remote's Back key reports SettingsAction.OnBackAction instead.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbSettingsCheckItem
import com.tordanor.android.base_ui.compose.stb.StbTextTitle0_1Bold
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.settings_core.entity.SettingsAction
import kotlin.reflect.KFunction1

/**
 * The preview and both items read the one verticalNavBar state, so a click changes the image and
 * the check marks in the same recomposition, without waiting for onActionFunc. Clicking the item
 * that is already checked still sends the action again.
 */
@Composable
fun StbNavBarOrientationSettingsScreen(onActionFunc: KFunction1<SettingsAction, Unit>) {
    // Read from config once; later changes come only from the two click handlers.
    val verticalNavBar = remember { mutableStateOf(AppConfigProvider.config.isVerticalNavBar) }

    // Created on every composition, the effect below only runs once
    val verticalItemRequester = FocusRequester()
    val horizontalItemRequester = FocusRequester()

    // Keyed on Unit, so focus goes to the matching item only on entry: with a vertical config the
    // vertical item gets it. Later clicks move the check mark but leave focus where the user put
    // it.
    LaunchedEffect(key1 = Unit, block = {
        if (verticalNavBar.value) {
            verticalItemRequester.requestFocus()
        } else {
            horizontalItemRequester.requestFocus()
        }
    })

    val context = LocalContext.current

    // Back is taken from the remote key handler on this column, not from a BackHandler, and is
    // mapped to SettingsAction.OnBackAction.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .remoteInputHandler(onBackPressed = {
                onActionFunc.invoke(SettingsAction.OnBackAction)
            })
            .provideDefaultBg(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.size(getAppDimens().value172dp))

        val appLocalizator = LocalAppLocalizator.current

        StbTextTitle0_1Bold(
            text = appLocalizator.engine.translateById(R.string.navigation_panel_view),
            color = getAppColors().textAndIcons.primary,
        )

        Spacer(modifier = Modifier.size(getAppDimens().value68dp))

        // The preview sits at the top-left of a 784dp-wide box, whatever the image's own width.
        Box(
            modifier = Modifier.width(getAppDimens().value784dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The image is chosen from the same state as the check marks. A null
            // contentDescription marks it as decorative for accessibility.
            if (verticalNavBar.value) {
                Image(painter = painterResource(R.drawable.menu_orientation_vertical), contentDescription = null)
            } else {
                Image(painter = painterResource(R.drawable.menu_orientation_horizontal), contentDescription = null)
            }
        }

        Spacer(modifier = Modifier.size(getAppDimens().value68dp))

        // The state is set to true before the action is built, so OnMainMenuOrientation always
        // receives true from this item.
        StbSettingsCheckItem(
            onClick = {
                verticalNavBar.value = true
                onActionFunc.invoke(
                    SettingsAction.OnMainMenuOrientation(verticalNavBar.value)
                )
            },
            title = appLocalizator.engine.translateById(R.string.panel_view_vertical),
            isChecked = verticalNavBar.value,
            requester = verticalItemRequester
        )

        Spacer(modifier = Modifier.size(getAppDimens().value5dp))

        // This item mirrors the first: it sends false, and its isChecked is negated so that
        // exactly one of the two items is checked.
        StbSettingsCheckItem(
            onClick = {
                verticalNavBar.value = false
                onActionFunc.invoke(
                    SettingsAction.OnMainMenuOrientation(verticalNavBar.value)
                )
            },
            title = appLocalizator.engine.translateById(R.string.panel_view_horizontal),
            isChecked = !verticalNavBar.value,
            requester = horizontalItemRequester
        )
    }
}
