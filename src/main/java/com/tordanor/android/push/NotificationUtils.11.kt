/*
 * Builds the set-top login and partner card screens in Compose. The login wrapper watches the JWT
 * state from the app config. While the token is still loading it shows a spinner; once it can go
 * on, it updates the shared language controller and passes the token data to the QR login screen.
 * The extended partner card wraps the basic card in an outer box, raises it while focused and
 * writes the item name at its bottom-left. The basic card loads the partner image at the card's
 * pixel size and draws specialProvider over it.
 */
package com.tordanor.android.push

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.zIndex
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.entity.AccessTokenState
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_core.domain.login.QRCodeDataDTO
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbDefaultGridCard
import com.tordanor.android.base_ui.utils.ServerOverloadMarker
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.login_ui.presentation.stb.compose.LocalStbLanguageController
import com.tordanor.media_ui.cast.StbTextTitle2Bold
import kotlin.reflect.KFunction
import kotlinx.coroutines.flow.collectLatest
import unnamed.collectIsFocusedAsState

@Composable
fun StbLoginLoginByQrJwtWrapperCrutch(
    onActionFunc: KFunction<Unit>,
    dto: QRCodeDataDTO?,
    liveData: LoginStateErrorBlock?,
    retry: KFunction<Unit>?,
    isActivationError: Boolean,
    backAction: () -> Unit,
) {
    val config = AppConfigProvider.getConfig()
    // Starts from the flow's current value so the first frame already has a state. It is null when
    // the config has no JWT flow.
    val accessTokenState = remember { mutableStateOf(config.linkJwtState()?.value) }
    // Keyed on Unit, the collection starts once when this enters composition and is cancelled when
    // it leaves. Each emitted state is written into accessTokenState, which triggers
    // recomposition.
    LaunchedEffect(key1 = Unit, block = {
        config.linkJwtState()?.collectLatest {
            accessTokenState.value = it
        }
    })

    // The spinner shows only when both checks hold. A null state or disabled JWT goes straight to
    // the login screen.
    if (accessTokenState.value is AccessTokenState.NotLoad && config.isJwtEnable()) {
        CircularProgressIndicator(color = appColors.accent.tertiary.startColor)
        ServerOverloadMarker()
    } else {
        val stbLanguageController = LocalStbLanguageController.current
        // This writes the shared controller state during composition, so it runs again on every
        // recomposition of this branch. The logo is requested only while there is no access token
        // data.
        stbLanguageController.languageControllerState.value = stbLanguageController.languageControllerState.value.copy(
            isLanguageBlockFocusable = true,
            isNeedShowLogo = (accessTokenState.value?.accessTokenData == null),
        )

        // The token data may be null and is passed on unchanged.
        StbLoginByQrScreen(
            onActionFunc,
            dto,
            liveData,
            retry,
            isActivationError,
            backAction,
            accessTokenState.value?.accessTokenData
        )
    }
}

@Composable
fun StbPartnersCard(
    item: PartnerProductItem,
    size: DpSize,
    source: MutableInteractionSource,
    modifier: Modifier,
    click: () -> Unit,
    specialProvider: @Composable () -> Unit,
) {
    // Card size converted to pixels for the image request
    val widthPx = appDimens.getPxByDpDensity(size.width)
    val heightPx = appDimens.getPxByDpDensity(size.height)
    StbDefaultGridCard(
        modifier,
        source,
        {
            Box(modifier = Modifier.size(size)) {
                // The request asks for the card's pixel size, and toInt truncates fractions, so
                // 150.7 px becomes 150.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(item.imgUrl)
                        .size(widthPx.toInt(), heightPx.toInt())
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                )
                // specialProvider is drawn after the image in the same Box, so it sits on top of
                // it.
                specialProvider()
            }
        },
        click,
    )
}

@Composable
fun StbPartnersExtendedCard(
    modifier: Modifier,
    item: PartnerProductItem,
    size: DpSize,
    sizeInside: DpSize,
    source: MutableInteractionSource,
    click: () -> Unit,
    specialProvider: @Composable () -> Unit = {},
) {
    // Focus is read from the same source the inner card receives, so focusing the card changes
    // this wrapper too.
    val isFocused by source.collectIsFocusedAsState()
    // A z-index of 10 draws the focused card above siblings left at the default of 0.
    val localZindex = if (isFocused) 10f else 0f

    Box(
        modifier = Modifier
            .size(size)
            .zIndex(localZindex)
    ) {
        // The caller's modifier is chained after the inner size. The outer Box keeps the full
        // size, and the title aligns within it.
        StbPartnersCard(
            modifier = Modifier
                .size(sizeInside)
                .then(modifier),
            item = item,
            size = sizeInside,
            click = click,
            source = source,
            specialProvider = specialProvider,
        )

        // A null name shows empty text, and the title is cut to one line.
        StbTextTitle2Bold(
            text = item.name ?: "",
            color = appColors.textAndIcons.primary,
            maxLines = 1,
            modifier = Modifier.align(Alignment.BottomStart)
        )
    }
}
