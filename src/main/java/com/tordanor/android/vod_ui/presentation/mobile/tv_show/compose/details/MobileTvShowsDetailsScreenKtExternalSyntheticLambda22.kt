/*
 * Composable item lambda that draws the video preview for a selected entry of the TV show details
 * screen. On each call it reads the remembered state slots in a fixed order. It starts the player
 * once and plays media for the selected item, restarting that work when the scroll flag flips. It
 * then lays out the preview box and sizes it for tablet or phone, and registers a cleanup effect.
 * The values captured in the constructor are shared with the screen: the show state keys the group
 * and the Boolean state picks the layout.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.`PagerStateKt$$ExternalSyntheticLambda0`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileCardSizeHelperKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.vod_ui.presentation.mobile.movies.compose.details.MobileMoviesDetailsScreenKtExternalSyntheticLambda20
import com.tordanor.media_ui.compose.mobile.MobilePipActivityKt
import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3ExternalSyntheticLambda2

/**
 * Captured screen values: the paging source, engine and player, the scroll inputs for the derived
 * flag, the selected-show state that keys the group, and a Boolean state that affects the tablet
 * layout.
 */
public final class MobileTvShowsDetailsScreenKtExternalSyntheticLambda22(
    public final val `f$0`: PagingSource,
    public final val `f$1`: MediaEngine,
    public final val `f$2`: ExoPlayerMedia3,
    public final val `f$3`: ScrollState,
    public final val `f$4`: Float,
    public final val `f$5`: Int,
    public final val `f$6`: MutableState<TvShow>,
    public final val `f$7`: MutableState<Boolean>,
) : Function4<BaseNameEntity, Int, Composer, Int, Unit> {
    /**
     * Each rememberedValue/updateRememberedValue pair takes the next slot in order, so adding,
     * removing or reordering these blocks shifts every later slot between compositions.
     */
    public override fun invoke(selectedItem: BaseNameEntity, index: Int, composer: Composer, changed: Int): Unit {
        val empty = Composer.Empty
        // Starts as null and is filled by the play effect below; the preview is drawn without a
        // media object until then.
        var rememberedMediaObject = composer.rememberedValue()
        if (rememberedMediaObject === empty) {
            rememberedMediaObject = mutableStateOf<TordanorMediaObject?>(null)
            composer.updateRememberedValue(rememberedMediaObject)
        }
        val mediaObjectState = rememberedMediaObject as MutableState<TordanorMediaObject?>
        // Remembered outside the movable group, so this flag and the media object state survive a
        // change of selected show.
        var rememberedScrolled = composer.rememberedValue()
        if (rememberedScrolled === empty) {
            rememberedScrolled = derivedStateOf(`PagerStateKt$$ExternalSyntheticLambda0`(`f$3`, `f$4`, `f$5`))
            composer.updateRememberedValue(rememberedScrolled)
        }
        val scrolledState = rememberedScrolled as State<Boolean>
        // The player preview is keyed by the currently selected show
        composer.startMovableGroup(1118464057, `f$6`.value)
        var rememberedStartEffect = composer.rememberedValue()
        val media = `f$2`
        if (rememberedStartEffect === empty) {
            // Created once per group with the player; the coroutine receives null as its
            // continuation until LaunchedEffect starts it.
            rememberedStartEffect = MobileTvShowsDetailsScreenKtMobileTvShowsDetailsScreenContent4_1_3_1_1_1(media, null)
            composer.updateRememberedValue(rememberedStartEffect)
        }
        // Keyed on Unit, so this runs once each time the group is entered, for example after the
        // show key changes.
        Updater.LaunchedEffect(composer, Unit, rememberedStartEffect as Function2<*, *, *>)
        val isScrolled = scrolledState.value
        val source = `f$0`
        // changedInstance compares by reference, so a new but equal source, item or engine object
        // still rebuilds the play effect.
        val sourceOrItemChanged = composer.changedInstance(source) or composer.changedInstance(selectedItem)
        val engine = `f$1`
        val inputsChanged = sourceOrItemChanged or composer.changedInstance(engine)
        var rememberedPlayEffect = composer.rememberedValue()
        // Rebuilt when any input instance changed or the slot is empty, so the stored block always
        // captures the current source, item and engine.
        if (inputsChanged || rememberedPlayEffect === empty) {
            val playEffect = MobileTvShowsDetailsScreenKtMobileTvShowsDetailsScreenContent4_1_3_1_2_1(source,
                selectedItem, engine, media, scrolledState, mediaObjectState, null)
            composer.updateRememberedValue(playEffect)
            rememberedPlayEffect = playEffect
        }
        // Keyed on isScrolled, so a running effect is cancelled and restarted only when the flag
        // flips or the group is re-entered; a rebuilt block alone does not restart it.
        Updater.LaunchedEffect(composer, isScrolled, rememberedPlayEffect as Function2<*, *, *>)
        val modifier = Modifier.fillMaxSize(1.0f)
        val mediaObject = mediaObjectState.value
        var rememberedPlaceholder = composer.rememberedValue()
        if (rememberedPlaceholder === empty) {
            rememberedPlaceholder = MobileTvShowsDetailsSeasonsKt.`_lambda$_427694000`
            composer.updateRememberedValue(rememberedPlaceholder)
        }
        val placeholder = rememberedPlaceholder as Function2<*, *, *>
        // The overlay is built only while its slot is empty, so it keeps the selectedItem and
        // index from the first run within this group.
        var rememberedOverlay = composer.rememberedValue()
        if (rememberedOverlay === empty) {
            val overlayContent = MobileMoviesDetailsScreenKtExternalSyntheticLambda20(selectedItem, index, 1)
            val overlayLambda = ComposableLambdaImpl(969134577, overlayContent, true)
            composer.updateRememberedValue(overlayLambda)
            rememberedOverlay = overlayLambda
        }
        val overlay = rememberedOverlay as Function3<*, *, *, *>
        // Tablet without the Boolean flag set: the player fills the whole area. Otherwise, for
        // example on a phone, it is full width with a fixed aspect ratio. Both layouts get the
        // same top padding and a rectangular clip.
        val tablet = MobileCardSizeHelperKt.isTablet(composer)
        val playerModifier: Modifier
        if (tablet && !`f$7`.value) {
            // Separate replace-group keys keep the slots of the two layout branches apart when the
            // branch changes.
            composer.startReplaceGroup(314849052)
            playerModifier = Modifier
                .padding(top = StbTypeKt.getAppDimens(composer).value48dp)
                .fillMaxSize(1.0f)
                .clip(RectangleShape)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(315148357)
            playerModifier = Modifier
                .padding(top = StbTypeKt.getAppDimens(composer).value48dp)
                .fillMaxWidth(1.0f)
                .aspectRatio(1.7777778f, false)
                .clip(RectangleShape)
            composer.endReplaceGroup()
        }
        // The media object is null until the play effect sets it, so the placeholder and
        // background image show first.
        MobilePipActivityKt.MobilePlayerPreviewBoxWithBgImage(media, modifier, mediaObject, placeholder, true, overlay,
            playerModifier, null, null, composer, 224310, 384)
        var rememberedDispose = composer.rememberedValue()
        if (rememberedDispose === empty) {
            rememberedDispose = ExoPlayerMedia3ExternalSyntheticLambda2(media, 7)
            composer.updateRememberedValue(rememberedDispose)
        }
        // Keyed on Unit, so the player-based effect is set up once per group; its dispose part
        // runs when the group leaves composition or the show key changes.
        Updater.DisposableEffect(Unit, rememberedDispose as Function1<*, *>, composer)
        // Must close the movable group opened with the show key, or later slots would be misread.
        composer.endMovableGroup()
        return Unit
    }
}
