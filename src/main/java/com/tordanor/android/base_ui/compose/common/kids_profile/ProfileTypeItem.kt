/*
 * Draws one row of the kids-profile type list and the divider placed between rows. The row holds
 * no selection state of its own: the caller passes selected in and gets taps back through onClick,
 * which both the whole row and its radio button use.
 */
package com.tordanor.android.base_ui.compose.common.kids_profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size16
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

/** One kids-profile type to choose: its title and a radio mark; a tap selects it. */
@Composable
fun ProfileTypeItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    title: String,
    selected: Boolean,
) {
    // clickable comes before padding, so the padded margin is part of the tap area too.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = appDimens.value16dp, vertical = appDimens.value12dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the width the radio leaves, which pushes the radio to the
        // end of the row.
        TextBodyB1Size16(modifier = Modifier.weight(1f), text = title, color = appColors.textAndIcons.primary)
        RadioButton(
            selected = selected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(
                selectedColor = appColors.accent.primary.startColor,
                unselectedColor = appColors.textAndIcons.primary,
            ),
        )
    }
}

/** The line between two profile types. */
@Composable
fun ProfileTypeDivider() {
    HorizontalDivider(color = appColors.surface.opacityLight10)
}
