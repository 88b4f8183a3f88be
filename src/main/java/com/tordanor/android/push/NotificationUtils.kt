package com.tordanor.android.push

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.ServerRelaxEngineImpl
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.entity.AccessTokenData
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.StbCommonButton
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.minabox.MinaBox
import com.tordanor.android.base_ui.compose.minabox.MinaBoxScrollDirection
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListDefaults
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListPxDimensions
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListScopeImpl
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.MinaListState
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.epg_ui.presentation.roundToPx
import com.tordanor.android.utils.device.rememberMinaListState
import com.tordanor.media_ui.cast.StbTextTitle0_2Bold
import com.tordanor.media_ui.cast.StbTextTitle1Bold
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KFunction

object NotificationUtils {

    @JvmField
    var notificationId = 0

    @Composable
    fun JWTLogin(
        scope: RowScope,
        data: AccessTokenData,
        requester: FocusRequester,
        function: KFunction<*>,
        block: LoginStateErrorBlock?
    ) {
        // Spacers of equal weight on both sides of the divider split the leftover row width in
        // half, which keeps the divider centred. This is why the caller's RowScope is needed.
        scope.apply { Spacer(modifier = Modifier.weight(1F)) }
        DividerBlock()
        scope.apply { Spacer(modifier = Modifier.weight(1F)) }
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val localizator = LocalAppLocalizator.current

            // The info text only exists for TrueVision configs. A null or empty translation skips
            // the text and its 48dp gap.
            val infoText = if (AppConfigProvider.config.systemProvider.isTrueVision) localizator.translateStringRes(
                R.string.trueid_login_stb
            ) else null
            if (!infoText.isNullOrEmpty()) {
                StbTextTitle0_2Bold(
                    infoText,
                    getAppColors().textAndIcons.primary,
                    modifier = Modifier.width(getAppDimens().getDpByValue(446.0F))
                )
                Spacer(modifier = Modifier.height(getAppDimens().value48dp))
            }
            // The click passes data to function, so function must take a single AccessTokenData
            // argument.
            StbCommonButton(
                Modifier
                    .wrapContentWidth()
                    .padding(horizontal = getAppDimens().value40dp), true,
                text = data.email,
                focusRequester = requester,
                onClick = {
                    @Suppress("UNCHECKED_CAST")
                    (function as (AccessTokenData) -> Unit)(data)
                }
            )
            // Focus the login button once, unless an error block is shown
            val effect = remember<suspend CoroutineScope.() -> Unit>(block, requester) {
                {
                    if (block == null) requester.requestFocus()
                }
            }
            // The keys are Unit and the remembered lambda. A new block or requester produces a new
            // lambda, so the focus request runs again whenever either one changes.
            LaunchedEffect(Unit, effect)
        }
    }


    @Composable
    fun DividerBlock() {
        Column(
            modifier =Modifier.defaultMinSize(minWidth = getAppDimens().value50dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both divider lines share this 33% opaque white.
            val color = Color.White.copy(alpha = 0.33F)
            Box(
                modifier = Modifier
                    .width(getAppDimens().value4dp)
                    .height(getAppDimens().value165dp)
                    .background(color, shape = RectangleShape)
            )
            Spacer(modifier = Modifier.size(getAppDimens().value40dp))
            StbTextTitle1Bold(
                LocalAppLocalizator.current.translateStringRes(R.string.or),
                getAppColors().textAndIcons.secondary
            )
            Spacer(modifier = Modifier.size(getAppDimens().value40dp))
            Box(
                modifier = Modifier
                    .width(getAppDimens().value4dp)
                    .height(getAppDimens().value165dp)
                    .background(color, shape = RectangleShape)
            )
        }
    }

    @Composable
    fun MinaList(
        modifier: Modifier = Modifier,
        dto: ListDto,
        dimensions: MinaListPxDimensions,
        state: MinaListState,
        function: @Composable (Int, Any?) -> Unit,
        values: PaddingValues = PaddingValues(0.dp)
    ) {
        // This is remembered per dto, function and dimensions, so the content lambda keeps its
        // identity across recompositions until one of them changes.
        val content: MinaListScopeImpl.() -> Unit = remember(dto, function, dimensions) {
            {
                items(dto, dimensions, function)
            }
        }
        MinaListImpl(modifier = modifier, state = state, dimensions = dimensions, values = values, content)
    }

    @Composable
    fun MinaListImpl(
        modifier: Modifier = Modifier,
        state: MinaListState = rememberMinaListState(),
        dimensions: MinaListPxDimensions = roundToPx(
            MinaListDefaults.dimensions,
            LocalDensity.current
        ),
        values: PaddingValues = PaddingValues(0.dp),
        function: MinaListScopeImpl.() -> Unit
    ) {

        // A new scope is built on every composition, so no items are kept from an earlier pass.
        val cota = MinaListScopeImpl()
        // The scope must be filled before itemsContent is read below. Reading it first would give
        // a count of 0.
        function(cota)
        // Dimensions are written into state on every composition, so state always matches what was
        // passed in.
        state.dimensions = dimensions

        // With no items registered, the count is 0 rather than null.
        val counting = cota.itemsContent?.count ?: 0
        // The index mapper is rebuilt on every composition from the current item count.
        state.indexMapper = ServerRelaxEngineImpl(counting, 2)

        MinaBox(
            modifier = modifier,
            state = state.minaBoxState,
            contentPadding = values,
            orientation = MinaBoxScrollDirection.HORIZONTAL,
            {
                // Nothing is laid out when no items were registered.
                cota.itemsContent?.let { items(it, dimensions) }
            }
        )
    }
}
