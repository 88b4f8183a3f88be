/*
 * Two private composables lay out pieces of the screen. The first builds a horizontal row of tabs
 * from a list, passing each item, the current selection and the selection callback to a per-tab
 * composable. The second draws a padded, rounded, dark panel and forwards its parameters, plus a
 * remembered focus requester, to an inner content composable.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.tordanor.android.base_ui.compose.mobile.components.getMobileAppTypography
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.TopBarItem
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import kotlinx.collections.immutable.PersistentList

@Composable
private fun CustomTopBarTabsByTobBarItems(
    list: PersistentList<TopBarItem>,
    selected: TopBarItem,
    onSelect: (TopBarItem) -> Unit,
    ) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each tab is followed by a 16dp spacer. With the trailing spacer below, the last tab ends
        // up with 32dp after it, and an empty list still renders a single 16dp gap.
        list.forEach {
            CustomTopBarTabByItems(it, selected, onSelect)
            Spacer(modifier = Modifier.width(getAppDimens().value16dp))
        }
        Spacer(modifier = Modifier.width(getAppDimens().value16dp))
    }
}

@Composable
private fun MobilePlayerLockedComponentContent(onDismiss: () -> Unit, handler: MobilePlayerStateHandler, text: String, buttonResId: Int, onClick: () -> Unit) {
    // remember keeps the same FocusRequester across recompositions, so the inner content always
    // receives one stable instance rather than a new one each time.
    val backFocusRequester = remember { FocusRequester() }
        // Background is applied before padding, so the rounded dark fill covers the padded area
        // while the content is inset 20dp horizontally and 40dp vertically.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    color = getAppColors().surface.dark2,
                    shape = RoundedCornerShape(getAppDimens().value8dp)
                )
                .padding(
                    horizontal = getAppDimens().value20dp,
                    vertical = getAppDimens().value40dp
                ),
            propagateMinConstraints = false,
            contentAlignment = Alignment.Center
        ) {
           // All parameters pass through unchanged, and the focus requester is added here.
           MobilePlayerLockedComponentContent1(onClick = onClick, backFocusRequester = backFocusRequester, onDismiss = onDismiss, text = text, buttonResId = buttonResId, handler = handler)
        }
  }
