/*
 * Draws one 48dp icon button of the phone player controls and stores its window bounds with the
 * on-screen coordinates helper, keyed by its description string. A tap runs onClick and then, when
 * extendedState is non-null, passes it to onActionIsNotPerformed. showDriver turns tapping on or
 * off, and isSmall picks the icon size.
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
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.mobile.LocalOnScreenCoordinatesHelper

/**
 * A 48dp button of the phone player's bottom bar. A tap runs onClick and, when the button opens a
 * panel, hands extendedState to onActionIsNotPerformed; its bounds are kept under description,
 * where that panel finds its anchor.
 */
@Composable
fun MobilePlayerButton(
    modifier: Modifier,
    @DrawableRes image: Int,
    onClick: () -> Unit,
    extendedState: PlayerExtendedState?,
    onActionIsNotPerformed: (PlayerExtendedState) -> Unit,
    description: String? = null,
    showDriver: Boolean = true,
    isSmall: Boolean,
) {
    // Read from the composition local, so the button reports to whichever helper an ancestor
    // provides.
    val coordinatesHelper = LocalOnScreenCoordinatesHelper.current
    // onGloballyPositioned runs again on every layout change, which keeps the stored bounds
    // current. With a null description nothing is stored. boundsInWindow(true) clips the rectangle
    // to the parent layouts. With showDriver false the box ignores taps, so neither callback runs.
    Box(
        modifier = modifier
            .size(appDimens.value48dp)
            .onGloballyPositioned { coordinates ->
                description?.let { coordinatesHelper.updateExtendedStateCoordinates(coordinates.boundsInWindow(true), it) }
            }
            .clickable(enabled = showDriver) {
                // onClick runs first, so its effects are already applied when
                // onActionIsNotPerformed receives extendedState.
                onClick()
                extendedState?.let(onActionIsNotPerformed)
            },
        contentAlignment = Alignment.Center,
    ) {
        // The icon is 20dp when isSmall and 24dp otherwise, centred in the 48dp box. description
        // is also its accessibility text.
        Icon(
            painter = painterResource(image),
            contentDescription = description,
            modifier = Modifier.size(if (isSmall) appDimens.value20dp else appDimens.value24dp),
            tint = appColors.textAndIcons.primary,
        )
    }
}
