/*
 * Draws a 48dp single-icon player button that runs onClick on a tap. On every layout pass it
 * stores its bounds with the on-screen coordinates helper under label. Because label is non-null,
 * the bounds are always recorded, and they are relative to the compose root, not the window.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.media_ui.compose.mobile.LocalOnScreenCoordinatesHelper
import kotlin.reflect.KFunction

/**
 * A 48dp player button with one icon. Its bounds are kept under label, where the extended panel
 * that extendedStateFunc opens finds its anchor.
 */
@Composable
fun MobilePlayerButtonNew(
    modifier: Modifier,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
    extendedStateFunc: KFunction<*>,
    label: String,
) {
    // Taken from the composition local, so the bounds go to whichever helper an ancestor provides.
    val coordinatesHelper = LocalOnScreenCoordinatesHelper.current
    // boundsInRoot measures from the compose root, so these rectangles differ from window-based
    // ones whenever the root is offset in the window.
    Box(
        modifier = modifier
            .size(appDimens.value48dp)
            .onGloballyPositioned { coordinatesHelper.updateExtendedStateCoordinates(it.boundsInRoot(), label) }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is a fixed 24dp. label also serves as its content description.
        Icon(
            painter = painterResource(icon),
            contentDescription = label,
            modifier = Modifier.size(appDimens.value24dp),
            tint = appColors.textAndIcons.primary,
        )
    }
}
