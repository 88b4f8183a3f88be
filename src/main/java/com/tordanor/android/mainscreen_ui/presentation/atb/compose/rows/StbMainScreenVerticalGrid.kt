package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen

import kotlin.reflect.KFunction

/**
 * Home-screen grid of rows fed by dataProvider. Item and row content are built here, while focus
 * and size go straight to StbRowsMinaScreen.
 */
@Composable
fun StbMainScreenVerticalGrid(
    onTvActionFunc: KFunction<*>,
    updateIsGridFocused: (hasFocus: Boolean) -> Unit,

    isFocused: Boolean,
    size: DpSize,

    onMainActionFunc: KFunction<*>,
    movieOnAction: KFunction<*>,
    tvShowOnAction: KFunction<*>,

    contentRequester: FocusRequester,
    dataProvider: DataProvider,
    type: SourceDataType?,
    index: Int?,
    itemClick: (item: BaseIdEntity, index: Int, adapterPosition: Int) -> Unit,
) {
    // Read during composition so the remembered item content gets a context.
    val context = LocalContext.current

    // Both content lambdas are created once and kept for the whole composition.
    val itemContent = remember {
        StbMainScreenVerticalGridItemContent(
            context,
            onMainActionFunc = onMainActionFunc,
            itemClick = itemClick,
            movieOnAction = movieOnAction,
            tvShowOnAction = tvShowOnAction,
            onTvActionFunc = onTvActionFunc,
        )
    }

    // Has no remember keys, so later size, isFocused or dataProvider values reach only
    // StbRowsMinaScreen below, not this lambda.
    val rowsContent = remember {
        StbMainScreenVerticalGridRowsContent(
            size,
            isFocused,
            dataProvider
        )
    }

    // Mixed content rows get a null index; a null type gives a null typeId.
    StbRowsMinaScreen(
        dataProvider = dataProvider,
        itemContent = itemContent,
        rowsContent = rowsContent,
        updateIsGridFocused = updateIsGridFocused,
        contentRequester = contentRequester,
        isFocused = isFocused,
        size = size,
        type?.typeId,
        if (type?.contentType is CustomContentType.Mixed) null else index,
        rememberAdapter = true
    )
}

/**
 * Solid cyan placeholder: its height comes from size, its width from the argument.
 */
@Composable
fun StubRow(size: DpSize, width: Dp) {
    Box(modifier = Modifier
        .height(size.height)
        .width(width)
        .background(Color.Cyan, shape = RectangleShape))
}
