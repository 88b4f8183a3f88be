package com.tordanor.android.utils.device

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.tv.material3.Icon
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.DateFormatUtils
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_ui.bundles.stb.BundleUiStateList
import com.tordanor.android.base_ui.compose.common.colorB3B3B3
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.TimeIntervalParams
import com.tordanor.android.push.rememberedListScreenState
import com.tordanor.media_ui.cast.StbTextBody1Bold
import kotlin.reflect.KFunction

@Composable (BundleItem, Modifier, Boolean, Boolean, Int, Int) -> Unit = remember { @Composable { _: BundleItem, itemModifier: Modifier, _: Boolean, _: Boolean, _: Int, _: Int -> Box(modifier = itemModifier.size(stbCardSize)) } };
    val emptyContent: @Composable (Modifier, Boolean) -> Unit = remember { @Composable { _: Modifier, _: Boolean -> } };
    StbBaseListScreenVerticalGridNew(uiState.items, selectedItemId, uiState.state.type.getDefaultName(), emptyItem, rememberItemClick, state, contentItem, stbCardSize.width, stbCardSize.height, emptyContent, listener, Modifier, onExternalKeyEvents, 4, false, true);
    return;
}

@Composable
fun StbTimeLineInterval(modifier: Modifier = Modifier, timeIntervalParams: TimeIntervalParams, timeFlow: KFunction<*>, intervalPadding: Dp)
{
    // --- Composable to display a timeline interval ---
    val textStyle: TextStyle = MaterialTheme.typography.labelLarge.copy(color = colorB3B3B3, fontWeight = FontWeight.Bold);
    val textMeasurer: TextMeasurer = rememberTextMeasurer();
    val context: Context = LocalContext.current;
    // Only the first interval (index 0) gets start padding. The background comes before the
    // padding, so the black also fills the padded area; zIndex -1 draws this below its siblings.
    Surface(modifier = Modifier.background(Color.Black, RectangleShape).then(modifier).fillMaxWidth().padding(start = if (timeIntervalParams.index == 0) { intervalPadding } else { 0.dp }, bottom = intervalPadding).zIndex(-1.0f), color = Color.Transparent) {
        Canvas(modifier = Modifier.fillMaxWidth()) {
            // timeFlow is invoked reflectively with (context, params), and its result is drawn via
            // toString.
            drawText(textMeasurer = textMeasurer, text = timeFlow.call(context, timeIntervalParams).toString(), style = textStyle);
        }
    };
    return;
}

@Composable
fun StbTopCornerCell(modifier: Modifier = Modifier, getDate: () -> Long)
{
    // --- Composable for the top corner slot in the EPG (date display) ---
    val dateValue: Long by remember { derivedStateOf { getDate() } };
    Row(modifier = Modifier.background(Color.Black, RectangleShape).then(modifier), horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp, Alignment.CenterHorizontally), verticalAlignment = Alignment.CenterVertically) {
        Icon(painter = painterResource(R.drawable.shape), contentDescription = "", modifier = Modifier.size(getAppDimens().value32dp), tint = getAppColors().textAndIcons.secondary);
        StbTextBody1Bold(DateFormatUtils.formEpgHeaderDateString(LocalContext.current, dateValue), getAppColors().textAndIcons.secondary);
    };
    return;
}
