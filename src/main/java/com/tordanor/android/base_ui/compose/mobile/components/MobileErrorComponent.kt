/*
 * Shows a shared error banner driven by the error controller that composition provides, and draws
 * a single error row. MobileCommonErrorComponent reads the controller's error state, animates its
 * container in while an error is set, and calls dismissError after a delay when the error carries
 * an auto-hide time. MobileErrorComponent lays out a warning icon beside the message text and uses
 * theme colours for any colour passed as null.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.tordanor.android.base_ui.R
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_ui.compose.stb.LocalCommonErrorController
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import kotlinx.coroutines.delay

@Composable
fun MobileCommonErrorComponent() {
    val controller = LocalCommonErrorController.current
    val isErrorVisible = remember {
        // Wrapping the null check in derivedStateOf makes readers recompose only when visibility
        // flips, not each time one error replaces another.
        derivedStateOf { controller.errorState.value != null }
    }
    // Keying on the error value restarts the effect for each new error and cancels the previous
    // timer. An error with a 4000 ms hide time that is replaced after 1000 ms does not hide the
    // new one early. When autoHideTime is null, the effect ends without dismissing anything.
    LaunchedEffect(key1 = controller.errorState.value) {
        controller.errorState.value.autoHideTime?.let { time -> delay(timeMillis = time); controller.dismissError(); }
    }
    // The banner enters by sliding up from its own full height over 300 ms and leaves with a
    // shorter 150 ms fade.
    AnimatedVisibility(visible = isErrorVisible.value,
        modifier = Modifier
            .wrapContentSize()
            .padding(all = appDimens.value16dp)
            .noRippleClickable {},
        enter = slideInVertically(animationSpec = tween(durationMillis = 300)) { it },
        exit = fadeOut(animationSpec = tween(durationMillis = 150)),
        content = {}
    )
}

@Composable
fun MobileErrorComponent(message: String?, messageTextColor: Color?, backgroundColor: Color?) {
    // The start padding stays zero because the icon supplies its own 24dp start inset.
    Row(modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = appDimens.value52dp)
        .background((backgroundColor ?: appColors.additional.red3), shape = RoundedCornerShape(appDimens.value8dp))
        .padding(PaddingValues(top = appDimens.value16dp, end = appDimens.value12dp, bottom = appDimens.value16dp)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start) {
        Icon(painter = painterResource(id = R.drawable.ic_exclamation_mark_filled), contentDescription = null,
            modifier = Modifier
                .padding(PaddingValues(start = appDimens.value24dp, end = appDimens.value12dp))
                .size(appDimens.value20dp), tint = messageTextColor ?: appColors.textAndIcons.primary)
        // A null message renders as empty text, so the row still keeps its minimum height and its
        // icon.
        TextBodyB1Size14(text = message ?: "",
            textAlign = TextAlign.Start,
            color = messageTextColor ?: appColors.textAndIcons.primary,
            fontWeight = FontWeight.Normal)
    }
}
