/*
 * Builds the set-top-box preview panels for a channel, a bundle, a category and VOD content. Each
 * panel is a Column below a top padding, at a fixed fraction of the width, with its rows indented
 * by the same start padding. The channel panel keeps the current EPG programme in state and
 * refreshes it from a polling effect. The bundle and VOD panels share one pattern: one frame after
 * composition they pass a counter state, the entity's class name and its id to
 * handleEventForAnySingle, and they wrap their content in key(counter), so any change to that
 * counter rebuilds the whole subtree. The bundle panel also builds one fake focus item for its
 * purchase button and routes the button's attach and measure callbacks through it.
 */
package com.tordanor.android.base_ui.compose.stb

import android.content.Context
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.common.helpers.GlideHelper
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.generateFocusItem
import coil3.compose.rememberAsyncImagePainter
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.transitionFactory
import coil3.transition.CrossfadeTransition
import com.tordanor.android.base_ui.compose.movie_night.stb.preview.formLabelStringForMovieNight
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseCategory
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.domain.content_set.PurchaseType
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie_night.MovieNightItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.Utils
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowDashboardEpisode
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.formLabelStringForEpisode
import com.tordanor.android.base_ui.compose.common.formLabelStringForMovie
import com.tordanor.android.base_ui.compose.common.getIconByResolution
import com.tordanor.android.base_ui.compose.common.localizator
import com.tordanor.android.base_ui.compose.handleEventForAnySingle
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.FocusItemValues
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

/**
 * Shows a header row with an optional logo and a "number. name" title, then a row of resolution
 * and Dolby icons. When contentIsLocked is true, the logo is hidden and the icon row is replaced
 * by the localized locked-content label.
 */
@Composable
fun StbChannelPreviewContent(
    item: ChannelItem,
    contentIsLocked: Boolean,
) {
    Column(
        modifier = Modifier
            .padding(top = getAppDimens().value80dp)
            .fillMaxWidth(0.49739f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // For example, channel number 5 and name "News" give the title "5. News".
        val stringName: String = item.channel.channelNumber.toString() + ". " + item.name
        val programsList = item.epgData.providePrograms()
        // Not keyed on item, so the state outlives an item change. The LaunchedEffect below is
        // keyed on item and overwrites the value as soon as it starts for the new item.
        val epgRec = remember { mutableStateOf(Utils.getCurrentProgramme(programsList)) }
        // Recomputed for each item. A null or empty logoUrl gives false, so no logo and no spacer
        // are drawn.
        val isExistLogo = remember(item) { (item.channel.logoUrl?.length ?: 0) > 0 }
        // Changing item cancels the running loop and starts a new one. If programsList is null or
        // empty, the loop body never runs and epgRec keeps only the value assigned just above.
        LaunchedEffect(key1 = item, block = {
            epgRec.value = Utils.getCurrentProgramme(programsList)
            // Polls the current programme every 3 seconds while there are programmes
            while (!programsList.isNullOrEmpty()) {
                val progRec = Utils.getCurrentProgramme(programsList)
                // Only assigns when the programme returned by Utils.getCurrentProgramme differs
                // from the stored one, so an unchanged programme causes no state write.
                if (epgRec.value != progRec) epgRec.value = progRec
                delay(3000)
            }
        })
        Row(
            modifier = Modifier.padding(start = getAppDimens().defaultPaddingLike168.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The spacer is inside this branch, so without a logo the title starts right at the
            // row's start padding.
            if (isExistLogo && !contentIsLocked) {
                Image(
                    painter = rememberAsyncImagePainter(
                        model = ImageRequest.Builder(LocalContext.current).apply {
                            // The URL goes through GlideHelper.getUrlForSize before Coil loads it.
                            // Because isExistLogo already requires a non-empty URL, the
                            // empty-string fallback only satisfies the nullable type.
                            data(GlideHelper.getUrlForSize(item.channel.logoUrl ?: ""))
                            // If the load fails, the black_rectangle_shape drawable is shown
                            // instead of the logo. Successful loads fade in over 200 ms.
                            error(R.drawable.black_rectangle_shape)
                            transitionFactory(CrossfadeTransition.Factory(200))
                        }.build(),
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(getAppDimens().value88dp),
                    contentScale = ContentScale.Inside,
                )
                // Zero height, so this spacer adds only horizontal space between the logo and the
                // title.
                Spacer(modifier = Modifier.size(getAppDimens().value32dp, 0.dp))
            }

            StbTextTitle1Bold(
                text = stringName,
                color = getAppColors().textAndIcons.primary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                minLines = 1,
            )
        }

        // The single-argument size makes this spacer square, so it also adds vertical space
        // between the header and the next row.
        Spacer(modifier = Modifier.size(getAppDimens().value24dp))

        if (!contentIsLocked) {
            Row(
                modifier = Modifier.padding(start = getAppDimens().defaultPaddingLike168.dp),
                horizontalArrangement = Arrangement.spacedBy(getAppDimens().value32dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val channelResolution = item.channel.resolution

                // A null or empty resolution draws no icon. Otherwise getIconByResolution picks
                // the drawable, which is tinted with the secondary colour.
                if (!channelResolution.isNullOrEmpty()) {
                    Image(
                        painter = painterResource(getIconByResolution(channelResolution)),
                        contentDescription = "",
                        modifier = Modifier.width(getAppDimens().value42dp),
                        contentScale = ContentScale.FillWidth,
                        colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary),
                    )
                }

                // The Dolby badge needs both the channel's flag and device support read from the
                // global AppConfigProvider config.
                if (item.channel.dolbyAtmosAvailable && AppConfigProvider.config.systemProvider.isDeviceSupportsDolbyAudio) {
                    Image(
                        painter = painterResource(R.drawable.icon_redesign_dolby_poster),
                        contentDescription = "",
                        modifier = Modifier.width(getAppDimens().value75dp),
                        contentScale = ContentScale.FillWidth,
                        colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary),
                    )
                }
            }
        } else {
            // Replaces the icon row when the content is locked. The shadow is black with alpha 33
            // of 255, shifted 4 px down and blurred by 16.
            StbTextTitle2Regular(
                text = LocalAppLocalizator.current.engine.translateById(R.string.locked_content_with_name),
                color = getAppColors().textAndIcons.primary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                minLines = 1,
                modifier = Modifier.padding(start = getAppDimens().defaultPaddingLike168.dp),
                override_style = TextStyle(
                    shadow = Shadow(
                        color = Color(0, 0, 0, 33),
                        offset = Offset(0.0f, 4.0f),
                        blurRadius = 16f,
                    ),
                ),
            )
        }
    }
}

/**
 * Shows the bundle name and, only while the preview has focus, a gradient button that starts
 * sign-in for guests or opens a purchase popup for other users.
 */
@Composable
fun StbBundleItemPreviewContent(
    baseNameEntity: BaseNameEntity,
    isPreviewFocusOnMe: Boolean,
    keyLambda: (KeyEvent) -> Boolean,
    getSelectedFocusItem: KFunction0<FocusItemValues?>,
    sharedEvents: KFunction1<Any, Unit>,
    onAction: KFunction1<BrainAction, Unit>,
) {
    // Remembered so the same id survives recomposition. The same value is the key in
    // fakeFocusItems, the id given to the button, and the value returned from its attach callback,
    // which lets getOnMeasured find the entry.
    val viewId = remember { View.generateViewId() }
    // This is remembered with isPreviewFocusOnMe as the key, so it is rebuilt when focus changes.
    // When it is false the map is empty and every lookup by id returns null.
    val fakeFocusItems = remember(isPreviewFocusOnMe) {
        if (!isPreviewFocusOnMe) {
            emptyMap<Int, FocusItemValues>()
        } else {
            mapOf(Pair(viewId, generateFocusItem(viewId, 0x3E)))
        }
    }

    val uiUpdater: UiUpdater = LocalUiUpdater.current
    val updateState = remember { mutableIntStateOf(0) }

    // Waits one frame before registering, and restarts when a different entity arrives. The
    // class-name string together with the id identifies the entity for handleEventForAnySingle.
    LaunchedEffect(key1 = baseNameEntity) {
        awaitFrame()
        handleEventForAnySingle(
            uiUpdater,
            updateState,
            baseNameEntity.javaClass.toString(),
            baseNameEntity.id,
        )
    }

    // A new counter value gives this content a new key. Every remember inside it (fakeFocusItem,
    // viewParams, onAttached, getOnMeasured) then starts again from its initial value.
    key(updateState.intValue) {
        Column(
            modifier = Modifier
                .padding(top = getAppDimens().value80dp)
                .fillMaxWidth(0.49739f)
                .padding(start = getAppDimens().defaultPaddingLike168.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val text = baseNameEntity.name ?: ""

            // Not keyed on isPreviewFocusOnMe, so it holds the value from when the key block was
            // first composed. A later focus change does not update it unless the key block is
            // rebuilt.
            val fakeFocusItem = remember {
                mutableStateOf(
                    if (isPreviewFocusOnMe) {
                        fakeFocusItems[viewId]
                    } else {
                        null
                    },
                )
            }

            // Starts from the fake focus item. It is replaced by getSelectedFocusItem() once the
            // button calls onAttached.
            val viewParams = remember { mutableStateOf(fakeFocusItem.value) }
            val dialogManager = LocalDialogManager.current
            // Remembered, so the button always receives the same lambda instance. The button's
            // attach callback calls it and then returns viewId.
            val onAttached = remember {
                {
                    viewParams.value = getSelectedFocusItem()
                }
            }
            // The button measures itself through this lookup. It only finds an entry for viewId,
            // and only while the preview has focus.
            val getOnMeasured = remember(fakeFocusItems) {
                { fId: Int ->
                    fakeFocusItems[fId]
                }
            }

            // For an entity that is not a BundleItem, both values below are null, so the button is
            // never shown.
            val bundleItem = baseNameEntity as? BundleItem
            val priceSettings = bundleItem?.priceSettings
            val purchaseInfo = bundleItem?.purchaseInfo
            StbTextMegaLargeBold(
                text = text,
                color = getAppColors().textAndIcons.primary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                minLines = 1,
            )
            Spacer(modifier = Modifier.height(getAppDimens().value32dp))
            // Example: a focused bundle with two price settings and no purchaseInfo shows the
            // button. Once purchaseInfo becomes non-null, or the preview loses focus, the button
            // is no longer composed.
            if (isPreviewFocusOnMe && priceSettings != null && priceSettings.isNotEmpty() && purchaseInfo == null) {
                // Read once during composition and captured by both the label choice and the click
                // lambda, so the label and the action always agree.
                val isGuestMode = AppConfigProvider.config.isGuestMode
                CustomGradientButtonFakeFocus(
                    getAppDimens().value72dp,
                    Modifier,
                    R.drawable.ic_button_arrow_right,
                    LocalAppLocalizator.current.engine.translateById(
                        if (isGuestMode) R.string.sign_in_to_watch else R.string.how_to_watch,
                    ),
                    {
                        if (isGuestMode) {
                            onAction(BrainAction.SignRegAction)
                        } else {
                            // Only the first price setting supplies the content-set external id,
                            // which is null when the list's first element has no contentSet. The
                            // full list is still handed to the popup.
                            val ps = priceSettings.firstOrNull()
                            // The popup is shown through LocalDialogManager. It receives the
                            // bundle name, all price settings and the entity id, in the argument
                            // positions PopupDto expects.
                            dialogManager.updateDialogDto(
                                PopupDto(
                                    text,
                                    priceSettings,
                                    false,
                                    baseNameEntity.id,
                                    ps?.contentSet?.externalId,
                                    null,
                                ),
                            )
                        }
                    },
                    null,
                    null,
                    null,
                    null,
                    null,
                    { },
                    viewId,
                    { onAttached(); viewId },
                    sharedEvents,
                    { fId -> getOnMeasured(fId) },
                    false,
                )
            }
        }
    }
}

/**
 * Shows only the category name, between a fixed spacer above and a taller one below. A null name
 * gives empty text.
 */
@Composable
fun StbCategoryPreviewContent(
    baseNameEntity: BaseCategory,
) {
    Column(
        modifier = Modifier
            .padding(top = getAppDimens().value80dp)
            .fillMaxWidth(0.49739f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val text: String = baseNameEntity.name ?: ""

        // This spacer and the one below are fixed heights, so the title's vertical position does
        // not depend on any other content.
        Spacer(modifier = Modifier.height(getAppDimens().value45dp))
        StbTextMegaLargeBold(
            text = text,
            color = getAppColors().textAndIcons.primary,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .padding(start = getAppDimens().defaultPaddingLike168.dp),
            minLines = 1,
        )
        Spacer(modifier = Modifier.height(getAppDimens().value164dp))
    }
}

/**
 * Fills the title, description, quality label, purchase info, free flag, resolution and Dolby flag
 * from the entity's runtime type, then draws them. Types matched by none of the branches keep an
 * empty description and quality label, count as free and show no icons.
 */
@Composable
fun StbVodPreviewContent(
    baseNameEntity: BaseNameEntity,
    showPaymentState: Boolean = false,
    megaTitle: Boolean = false,
    hideQualityIcons: Boolean = false,
) {
    val uiUpdater = LocalUiUpdater.current
    val updateState = remember { mutableIntStateOf(0) }

    LaunchedEffect(key1 = baseNameEntity) {
        awaitFrame()
        handleEventForAnySingle(uiUpdater, updateState, baseNameEntity.javaClass.toString(), baseNameEntity.id)
    }

    key(updateState.intValue) {
        Column(
            modifier = Modifier
                .padding(top = getAppDimens().value80dp)
                .fillMaxWidth(0.49739f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Defaults for entity types without their own branch. In particular,
            // isFreePriceSettings = true keeps the payment state hidden unless a branch clears it.
            var text = ""
            var descriptionString = ""
            var qualityString = ""
            var licenseResolution: String? = null
            var bundleItemPurchaseInfo: PurchaseInfo? = null
            var isFreePriceSettings = true
            var dolbyAtmosAvailable = false
            // A VodSeeAllItem shows the localized "see all" text instead of its own name.
            if (baseNameEntity !is VodSeeAllItem) {
                text = baseNameEntity.name ?: ""
            } else {
                text = LocalAppLocalizator.current.engine.translateById(R.string.see_all)
            }

            // This is an if/else chain, so the first type that matches wins and the later branches
            // are skipped.
            if (baseNameEntity is Movie) {
                descriptionString = baseNameEntity.description ?: ""
                qualityString = formLabelStringForMovie(baseNameEntity, false)
                bundleItemPurchaseInfo = baseNameEntity.purchaseInfo
                isFreePriceSettings = baseNameEntity.free
                licenseResolution = baseNameEntity.resolution
                dolbyAtmosAvailable = baseNameEntity.dolbyAtmosAvailable
            } else if (baseNameEntity is TvShow) {
                descriptionString = baseNameEntity.description ?: ""
                // The format string receives the year, the age rating (empty when null) and the
                // season/episode count string.
                qualityString = LocalResources.current.getString(
                    R.string.stb_tv_show_age_rating_release_year_counts_no_dots,
                    baseNameEntity.year.toString(),
                    baseNameEntity.ageRatings ?: "",
                    baseNameEntity.formSeasonEpisodeCountStringWithoutPrefixDivider(LocalContext.current),
                )
                bundleItemPurchaseInfo = baseNameEntity.purchaseInfo
                isFreePriceSettings = baseNameEntity.free
                licenseResolution = baseNameEntity.resolution
                dolbyAtmosAvailable = baseNameEntity.dolbyAtmosAvailable
            } else if (baseNameEntity is TvShowDashboardEpisode) {
                descriptionString = baseNameEntity.episode.description ?: ""
                val tvShow = baseNameEntity.tvShow
                if (tvShow != null) {
                    qualityString = formLabelStringForEpisode(
                        baseNameEntity.episode,
                        LocalContext.current,
                        tvShow,
                    )
                }
                bundleItemPurchaseInfo = baseNameEntity.episode.purchaseInfo
                isFreePriceSettings = baseNameEntity.episode.free
            } else if (baseNameEntity is MovieNightItem) {
                descriptionString = baseNameEntity.overview ?: ""
                qualityString = formLabelStringForMovieNight(baseNameEntity, LocalContext.current)
            }

            // Example: with showPaymentState true, a Movie with free = false and purchaseInfo null
            // passes, because null != BOUGHT. The same movie with contentPurchaseType BOUGHT hides
            // the payment state.
            if (showPaymentState && !isFreePriceSettings && bundleItemPurchaseInfo?.contentPurchaseType != PurchaseType.BOUGHT) {
                StbPaymentState(
                    modifier = Modifier
                        .padding(start = getAppDimens().defaultPaddingLike168.dp)
                        .align(Alignment.Start),
                    bundleItemPurchaseInfo,
                    isFreePriceSettings,
                )
                Spacer(modifier = Modifier.height(getAppDimens().value24dp))
            }

            // megaTitle picks the larger style with a drop shadow. Otherwise the title uses the
            // smaller style without a shadow or an explicit overflow setting.
            if (megaTitle) {
                StbTextMegaLargeBold(
                    text = text,
                    color = getAppColors().textAndIcons.primary,
                    maxLines = 2,
                    modifier = Modifier
                        .padding(start = getAppDimens().defaultPaddingLike168.dp),
                    minLines = 1,
                    style = TextStyle(
                        shadow = Shadow(
                            color = Color(0, 0, 0, 33),
                            offset = Offset(0.0f, 4.0f),
                            blurRadius = 16f,
                        ),
                    ),
                )
            } else {
                StbTextTitle0_1Bold(
                    text = text,
                    color = getAppColors().textAndIcons.primary,
                    maxLines = 2,
                    modifier = Modifier
                        .padding(start = getAppDimens().defaultPaddingLike168.dp),
                )
            }

            Spacer(modifier = Modifier.height(getAppDimens().value16dp))

            // When hideQualityIcons is true, the quality row and the description are both replaced
            // by the single-line locked-content label.
            if (!hideQualityIcons) {
                Row(
                    modifier = Modifier.padding(start = getAppDimens().defaultPaddingLike168.dp),
                    horizontalArrangement = Arrangement.spacedBy(getAppDimens().value32dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Always drawn, even when qualityString is empty, so the icons keep their
                    // position after it.
                    StbTextBody1Bold(
                        text = qualityString,
                        textColor = getAppColors().textAndIcons.secondary,
                    )

                    if (!licenseResolution.isNullOrEmpty()) {
                        Image(
                            painter = painterResource(getIconByResolution(licenseResolution)),
                            contentDescription = "",
                            modifier = Modifier.width(getAppDimens().value42dp),
                            contentScale = ContentScale.FillWidth,
                            colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary),
                        )
                    }

                    if (dolbyAtmosAvailable && AppConfigProvider.config.systemProvider.isDeviceSupportsDolbyAudio) {
                        Image(
                            painter = painterResource(R.drawable.icon_redesign_dolby_poster),
                            contentDescription = "",
                            modifier = Modifier.width(getAppDimens().value75dp),
                            contentScale = ContentScale.FillWidth,
                            colorFilter = ColorFilter.tint(getAppColors().textAndIcons.secondary),
                        )
                    }
                }

                Spacer(modifier = Modifier.height(getAppDimens().value16dp))
                // minLines = 3 reserves three lines even for a short or empty description, so the
                // panel keeps the same height from one item to the next.
                StbTextTitle2Regular(
                    text = descriptionString,
                    color = getAppColors().textAndIcons.primary,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                    minLines = 3,
                    modifier = Modifier
                        .padding(start = getAppDimens().defaultPaddingLike168.dp),
                    override_style = TextStyle(
                        shadow = Shadow(
                            color = Color(0, 0, 0, 33),
                            offset = Offset(0.0f, 4.0f),
                            blurRadius = 16f,
                        ),
                    ),
                )
            } else {
                StbTextTitle2Regular(
                    text = LocalAppLocalizator.current.engine.translateById(R.string.locked_content_with_name),
                    color = getAppColors().textAndIcons.primary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    minLines = 1,
                    modifier = Modifier
                        .padding(start = getAppDimens().defaultPaddingLike168.dp),
                    override_style = TextStyle(
                        shadow = Shadow(
                            color = Color(0, 0, 0, 33),
                            offset = Offset(0.0f, 4.0f),
                            blurRadius = 16f,
                        ),
                    ),
                )
            }
        }
    }
}

