/*
 * Renders one set-top-box channel card from a domain item. StbChannelTypeCardNew1 unpacks a
 * ChannelItem or CatchupDashboardItem into plain values and, for channels, a CardProgramUpdater,
 * then hands them to StbChannelTypeCardContent. That function installs a CardStateProvider built
 * from the card's interaction source and picks the locked or default layout. The default layout
 * reads focus from that provider, starts or cancels the updater's periodic job as focus changes,
 * and animates the logo width and the text column on focus. Both layouts overlay payment state and
 * the channel number, plus a geo-block layer when the channel is blocked by ACL.
 */
package com.tordanor.android.base_ui.compose.stb.channels

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.media_info.launchPeriodicAsync
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupDashboardItem
import com.tordanor.android.base_ui.compose.common.lockedChannelsCardsHorizontal
import com.tordanor.android.base_ui.StbCardProgressIndicator
import com.tordanor.android.base_ui.compose.stb.StbGeoBlockComponent
import com.tordanor.android.base_ui.compose.stb.StbPaymentState
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.coil.ImageCoilComponentNoOptimizingNew
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.common.helpers.GlideHelper.getUrlForSize
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.CardStateProvider
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.LocalCardStateProvider
import kotlin.random.Random

@Composable
internal fun StbChannelTypeCardContent(
    channelName: String,
    channelNumber: String,
    programName: String,
    logoUrl: String,
    purchaseInfo: PurchaseInfo?,
    free: Boolean,
    progressBarExtraPadding: Dp,
    isLocked: Boolean,
    modifier: Modifier,
    interactionSource: MutableInteractionSource,
    isBlockedByAcl: Boolean,
    isScrollActive: () -> Boolean,
    programUpdater: CardProgramUpdater?,
    parentSize: DpSize
) {
    // This scope is handed to CardStateProvider below, so coroutines it starts are tied to this
    // card's composition.
    val scope = rememberCoroutineScope()
    // The remember has no keys, so the provider keeps the scope and interaction source from the
    // first composition even if a later call passes a different source.
    val cardStateProvider = remember {
        CardStateProvider(scope, interactionSource)
    }
    // Both layouts read focus through LocalCardStateProvider.current, so they must stay inside
    // this provider.
    CompositionLocalProvider(LocalCardStateProvider provides cardStateProvider) {
        // The background is drawn before the caller's modifier, and the size is forced to
        // parentSize after it.
        Box(
            modifier = Modifier
                .background(
                    color = appColors.surface.dark,
                    shape = RectangleShape
                )
                .then(modifier)
                .size(parentSize)
        ) {
            // The locked layout gets no logo, program name or program updater, so locked cards
            // never start a periodic refresh.
            if (isLocked) {
                StbChannelTypeCardContentLocked(channelName, channelNumber, purchaseInfo, free, progressBarExtraPadding, interactionSource, isScrollActive, isBlockedByAcl, parentSize = parentSize)
            } else {
                StbChannelTypeCardContentDefault(channelName, channelNumber, programName, logoUrl, purchaseInfo, free, progressBarExtraPadding, modifier, isScrollActive, isBlockedByAcl, programUpdater, parentSize = parentSize)
            }
        }
    }
}

@Composable
internal fun BoxScope.StbChannelTypeCardContentDefault(
    channelName: String,
    channelNumber: String,
    programName: String,
    logoUrl: String,
    purchaseInfo: PurchaseInfo?,
    free: Boolean,
    progressBarExtraPadding: Dp,
    modifier: Modifier,
    isScrollActive: () -> Boolean,
    isBlockedByAcl: Boolean,
    programUpdater: CardProgramUpdater?,
    parentSize: DpSize
) {
    // The empty placeholder is remembered so the image component receives the same lambda instance
    // on every recomposition.
    val channelIntroHolderLambda = remember<@Composable () -> Unit> { {} }
    val isChannelFocused = LocalCardStateProvider.current.isFocused
    // The card counts as focused only while no scroll is active; derivedStateOf recomputes when
    // the focus state or any snapshot state read by isScrollActive changes.
    val cardIsFocused = remember { derivedStateOf { !isScrollActive() && isChannelFocused.value } }

    // Refresh the current programme every minute while the card is focused
    if (isChannelFocused.value) {
        if (programUpdater != null) {
            if (programUpdater.programs?.isNotEmpty() == true) {
                // The null check keeps a single job: recompositions while focused do not launch
                // further jobs. Both timing arguments are 60000 ms.
                if (programUpdater.job == null) {
                    programUpdater.job = programUpdater.scope.launchPeriodicAsync(60000L, {
                        programUpdater.listenProgramsUpdates()
                    }, 60000L)
                }
            } else {
                // With no programs the job is cancelled and cleared, so a later focus with
                // programs can start a new one.
                programUpdater.job?.cancel()
                programUpdater.job = null
            }
        }
    } else if (programUpdater != null) {
        // Losing focus cancels and clears the job, so each new focus starts a fresh job.
        programUpdater.job?.cancel()
        programUpdater.job = null
    }

    val programData = programUpdater?.programData
    // The updater's current program name wins; the passed name is used only when there is no
    // updater or it holds no value yet.
    val updatedProgramName = programData?.value?.programName ?: programName
    val updatedProgramProgress =
        programData?.value?.let {
            // Arguments are duration, now, start and end. With start 1000 and end 4600 the
            // duration is 3600. The current time is read only when this recomposes.
            CurrentMediaData(
                (it.programEnd - it.programStart),
                System.currentTimeMillis(),
                it.programStart,
                it.programEnd
            )
        }
    // The padding is applied before the caller's modifier, which is also applied to the outer Box.
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(appDimens.value44dp)
            .then(modifier)
            .animateContentSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One transition on the focus flag drives both animated values, so they move together.
        val transition = updateTransition(targetState = cardIsFocused.value, label = "label")
        // Example: with a parent width of 300dp the logo box is about 69.6dp wide when focused and
        // 105dp when not, which leaves room for the text.
        val widthFraction by transition.animateFloat(label = "label") { isExpanded ->
            if (isExpanded) 0.2321083f else 0.35f
        }
        // This value becomes the text column's maximum width: unbounded when focused, zero when
        // not.
        val height by transition.animateDp(label = "label") { isExpanded ->
            if (isExpanded) Dp.Unspecified else 0.dp
        }
        Box(
            modifier = Modifier
                .width(parentSize.width * widthFraction),
            contentAlignment = Alignment.TopStart
        ) {
            ImageCoilComponentNoOptimizingNew(
                modifier = Modifier.fillMaxSize(),
                logoUrlDto = LogoUrlDto(logoUrl),
                contentScale = ContentScale.Fit,
                placeholder = channelIntroHolderLambda,
                isCrossFade = false
            )
        }

        val textMeasurer = rememberTextMeasurer()
        val text = "$channelNumber. $channelName"
        val bodyLarge = MaterialTheme.typography.bodyLarge
        val titleLarge = MaterialTheme.typography.titleLarge
        val density = LocalDensity.current

        // The measurement is keyed only on the text, so changes to style or density alone do not
        // trigger a new measurement.
        val measureResult =
            remember(text) {
                textMeasurer.measure(
                    text = text,
                    style = bodyLarge,
                    density = density
                )
            }
        val measureResultProgram =
            remember(updatedProgramName) {
                textMeasurer.measure(
                    text = updatedProgramName,
                    style = titleLarge,
                    density = density
                )
            }

        // The measured pixel width is scaled by rateBySW and compared with the width left beside
        // the focused logo. Example: parent 300dp gives a limit of about 230.4dp; 500px at a rate
        // of 0.5 is 250dp, so two lines are allowed.
        val channelLines = if (Dp(measureResult.size.width * appDimens.rateBySW) > (parentSize.width - (parentSize.width * 0.2321083f))) 2 else 1
        val programLines = if (Dp(measureResultProgram.size.width * appDimens.rateBySW) > (parentSize.width - (parentSize.width * 0.2321083f))) 2 else 1

        // The channel and program text appears only while the card counts as focused, using the
        // default enter and exit animations.
        AnimatedVisibility(
            visible = cardIsFocused.value
        ) {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .widthIn(max = height)
                    .padding(start = progressBarExtraPadding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                StbTextBody1Bold(
                    text = text,
                    color = appColors.textAndIcons.secondary,
                    maxLines = channelLines,
                    modifier = Modifier
                )
                // An empty program name hides the title entirely. Channel items pass an empty
                // name, so it shows only once the updater provides data.
                if (updatedProgramName.isNotEmpty()) {
                    StbTextTitle2Bold(
                        maxLines = programLines,
                        modifier = Modifier
                            .padding(bottom = appDimens.value4dp),
                        color = appColors.textAndIcons.primary,
                        text = updatedProgramName
                    )
                }
            }
        }
    }
    // These overlays align within the parent Box from StbChannelTypeCardContent, not within the
    // Row above.
    StbPaymentState(
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(top = appDimens.value12dp),
        purchaseInfo = purchaseInfo,
        isFree = free
    )
    // Alpha is used instead of removing the text, so it keeps its layout space and is hidden only
    // while the text column shows the number.
    StbTextTitle2Bold(
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(end = appDimens.value12dp, bottom = appDimens.value12dp)
            .graphicsLayer { alpha = if (cardIsFocused.value) 0f else 1f },
        color = appColors.textAndIcons.primary,
        text = channelNumber
    )
    // The bar is composed only when program data exists, and it is visible only while the card
    // counts as focused.
    if (updatedProgramProgress != null) {
        StbCardProgressIndicator(
            modifier = Modifier
                .fillMaxWidth(1f)
                .align(Alignment.BottomCenter)
                .padding(start = appDimens.value24dp, end = appDimens.value24dp, bottom = appDimens.value12dp)
                .graphicsLayer { alpha = if (cardIsFocused.value) 1f else 0f },
            currentMediaData = updatedProgramProgress
        )
    }
    // Added last, so it draws above every other layer of the card.
    if (isBlockedByAcl) StbGeoBlockComponent(Modifier.fillMaxSize(1f), channelName)
}

/**
 * Draws a locked card: random artwork from lockedChannelsCardsHorizontal, the centred "number.
 * name" title in up to two lines, payment state, and a channel number that stays visible whatever
 * the focus, with the geo-block layer on top when blocked by ACL.
 */
@Composable
internal fun BoxScope.StbChannelTypeCardContentLocked(
    channelName: String,
    channelNumber: String,
    purchaseInfo: PurchaseInfo?,
    free: Boolean,
    progressBarExtraPadding: Dp,
    source: MutableInteractionSource,
    isScrollActive: () -> Boolean,
    isBlockedByAcl: Boolean,
    parentSize: DpSize
) {
    // The artwork is picked at random once and remembered, so a recomposition keeps the image.
    ImageGlideComponentNoOptimizing(
        modifier = Modifier.fillMaxSize(1f),
        link = LogoUrlDto(lockedChannelsCardsHorizontal[remember { Random.nextInt(lockedChannelsCardsHorizontal.size) }]),
        contentScale = ContentScale.Fit
    )
    // The centred title is drawn over the artwork above it.
    val text = "$channelNumber. $channelName"
    StbTextTitle2Bold(
        maxLines = 2,
        align = TextAlign.Center,
        modifier = Modifier
            .padding(horizontal = appDimens.value16dp)
            .align(Alignment.Center),
        color = appColors.textAndIcons.primary,
        text = text
    )
    Row(
        modifier = Modifier
            .fillMaxSize(1f)
            .padding(appDimens.value12dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .fillMaxHeight(1f)
                .padding(start = progressBarExtraPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
        }
    }
    StbPaymentState(
        modifier = Modifier
            .align(Alignment.TopStart)
            .padding(top = appDimens.value12dp),
        purchaseInfo = purchaseInfo,
        isFree = free
    )
    // Unlike the default layout, the number here is never faded on focus.
    StbTextTitle2Bold(
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(end = appDimens.value12dp, bottom = appDimens.value12dp),
        color = appColors.textAndIcons.primary,
        text = channelNumber
    )
    if (isBlockedByAcl) StbGeoBlockComponent(Modifier.fillMaxSize(1f), channelName)
}

/**
 * Maps a ChannelItem or CatchupDashboardItem into plain card values and passes them to
 * StbChannelTypeCardContent. Any other item type falls back to the defaults below: empty texts,
 * free, unlocked, no updater and no ACL block.
 */
@Composable
fun StbChannelTypeCardNew1(
    item: BaseNameEntity,
    source: MutableInteractionSource,
    modifier: Modifier,
    isScrollActive: () -> Boolean,
    onLongClick: (@Composable () -> Unit)? = null,
    parentSize: DpSize
) {
    var channelName = ""
    var channelNumber = ""
    var logoUrl = ""
    var purchaseInfo: PurchaseInfo? = null
    var programName = ""
    var free = true
    var isLocked = false
    var customProgramUpdater: CardProgramUpdater? = null
    var isBlockedByAcl = false
    val defaultPadding = appDimens.value24dp
    val defaultCardDp = appDimens.value32dp
    // The padding is remembered from the first composition, so later changes to the dimension
    // value are not picked up.
    val progressBarExtraPadding = remember { defaultPadding }

    // The long-click content is composed on every composition where it is non-null, before the
    // card itself.
    onLongClick?.invoke()
    when (item) {
        is ChannelItem -> {
            // Programs are read on every composition, but the updater below is remembered without
            // keys, so it keeps the list from the first composition.
            val programs = item.epgData.providePrograms()
            // Called only in this branch, so catchup and other items do not create this scope.
            val scope = rememberCoroutineScope()
            customProgramUpdater = remember {
                CardProgramUpdater(programs, scope)
            }
            channelName = item.channel.name ?: ""
            // Only channel items set a number. For catchup items it stays empty, and the text
            // shows as ". name".
            channelNumber = item.channel.channelNumber.toString()
            logoUrl = getUrlForSize(item.channel.logoUrl ?: "")
            free = item.channel.free
            purchaseInfo = item.channel.purchaseInfo
            isLocked = item.channel.locked
            isBlockedByAcl = item.channel.isBlockedByAcl
        }

        is CatchupDashboardItem -> {
            channelName = item.channel.name ?: ""
            logoUrl = getUrlForSize(item.channel.logoUrl ?: "")
            // Catchup cards show the item's own name as the program. They get no updater, so no
            // progress bar and no periodic refresh, and free stays true.
            programName = item.name ?: ""
            purchaseInfo = item.channel.purchaseInfo
            isLocked = item.channel.locked
            isBlockedByAcl = item.channel.isBlockedByAcl
        }
        else -> {}
    }

    StbChannelTypeCardContent(
        channelName = channelName,
        channelNumber = channelNumber,
        programName = programName,
        logoUrl = logoUrl,
        purchaseInfo = purchaseInfo,
        free = free,
        progressBarExtraPadding = progressBarExtraPadding,
        isLocked = isLocked,
        modifier = modifier,
        interactionSource = source,
        isBlockedByAcl = isBlockedByAcl,
        isScrollActive = isScrollActive,
        programUpdater = customProgramUpdater,
        parentSize = parentSize
    )
}
