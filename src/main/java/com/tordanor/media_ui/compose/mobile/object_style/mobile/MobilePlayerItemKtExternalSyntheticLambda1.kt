/*
 * Composes the body of one full-screen player item: a box that fills its parent, reacts to touch
 * gestures and stacks the video, its description, a seek hint and, when isShowExternal is true, an
 * external component. The gesture handler and the poster URL are remembered across recompositions.
 * The handler is rebuilt when the layout helper or the state handler changes, while the poster URL
 * is computed only once. The state handler goes to all four children. The extended state
 * controller and the TV show params go to both the description and the external component.
 */
package com.tordanor.media_ui.compose.mobile.object_style.mobile

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.tracing.Trace

import coil3.decode.DecodeUtils

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.TvShowPlayerParams
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.mobile.MobilePipActivityKt
import com.tordanor.media_ui.compose.mobile.`MobilePlayerComponentKt$MobilePlayerComponentContent$6$1`
import com.tordanor.media_ui.compose.mobile.PlayerLayoutParamsHelper
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.object_style.MobilePlayerExtendedComponentNewKt

public class MobilePlayerItemKtExternalSyntheticLambda1(
    public val layoutParamsHelper: PlayerLayoutParamsHelper,
    public val playerStateHandler: MobilePlayerStateHandler,
    public val visibilityController: MobilePlayerVisibilityController,
    public val color: Long,
    public val uxParameters: PlayerUXParameters,
    public val extendedStateController: StbPLayerExtendedStateController,
    public val tvShowPlayerParams: TvShowPlayerParams,
    public val descriptionContent: Function3<*, *, *, *>,
    public val externalContent: Function4<*, *, *, *, *>,
    public val mediaObject: TordanorMediaObject,
    public val width: Float,
    public val height: Float,
    public val isShowExternal: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Only the low two bits of changed are tested. changed = 2 gives false, which lets
        // shouldExecute skip the body. 0, 1 or 3 give true, and the body runs.
        val shouldCompose = (changed and 3) != 2
        val changedBit = changed and 1
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute(changedBit, shouldCompose)) {
            val companion = Modifier.Companion
            val modifier = SizeKt.fillMaxSize(companion, 1.0f)
            val unit = Unit
            val helper = layoutParamsHelper
            val changedInstance = composerImpl.changedInstance(helper)
            val handler = playerStateHandler
            // Uses the non-short-circuit or, so both changed checks always run; each one consumes
            // a slot, and skipping one would shift every slot read after it.
            val invalid = changedInstance or composerImpl.changed(handler)
            var gestureHandler = composerImpl.rememberedValue()
            val empty = Composer.Companion.Empty
            // The handler is created on first composition, when the remembered slot is Empty, or
            // when the helper or the state handler changed; a new visibilityController alone does
            // not rebuild it.
            if (invalid || gestureHandler === empty) {
                val controller = visibilityController
                gestureHandler = `MobilePlayerComponentKt$MobilePlayerComponentContent$6$1`(helper, handler, controller, 1)
                composerImpl.updateRememberedValue(gestureHandler)
            }
            // The pointer input key is the constant Unit, so the key itself never changes between
            // recompositions.
            val pointerModifier = SuspendingPointerInputFilterKt.pointerInput(
                modifier,
                unit,
                gestureHandler as PointerInputEventHandler
            )

            // Box layout node holding the video, description, seek hint and external component
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
            val compositeKeyHash = composerImpl.compositeKeyHashCode.hashCode()
            val localMap = composerImpl.currentCompositionLocalScope()
            val materializedModifier = ZIndexModifierKt.materializeModifier(composerImpl, pointerModifier)
            val factory = ComposeUiNode.Companion.Constructor
            // Starts the Box layout node: on first insertion a new node is built from the factory,
            // otherwise the existing node is reused.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            // set_impl applies a value only on insertion or when it differs from the stored one,
            // while init_impl runs only on insertion, so the key hash is written once per node.
            Updater.set_impl(composerImpl, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(composerImpl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            Updater.init_impl(composerImpl, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
            Updater.reconcile_impl(composerImpl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
            Updater.set_impl(composerImpl, materializedModifier, ComposeUiNode.Companion.SetModifier)

            // Remembered without keys, so the URL is built once from mediaObject, width and
            // height, and later changes to any of them do not refresh it. The sizes are truncated
            // by toInt, so a width of 360.7 becomes 360.
            var logoUrl = composerImpl.rememberedValue()
            if (logoUrl === empty) {
                val posterUrl = mediaObject.posterUrl
                val url = Trace.formUrlByViewSize(width.toInt(), height.toInt(), posterUrl)
                logoUrl = LogoUrlDto(url)
                composerImpl.updateRememberedValue(logoUrl)
            }
            val dto = logoUrl as LogoUrlDto
            val videoModifier = SizeKt.fillMaxSize(companion, 1.0f)
            // Orientation comes from the handler's current media object, not from the captured
            // mediaObject.
            val vertical = handler.currentTordanorMediaObject.isVertical
            val parameters = uxParameters
            val isNeedStopOtherVideo = parameters.isNeedStopOtherVideo
            // Box draws children in call order, so the video sits at the bottom and the
            // description, seek hint and external component are drawn above it in turn.
            DecodeUtils.MobileItemVideoComponent_zc68POU(
                handler,
                videoModifier,
                dto,
                color,
                vertical,
                isNeedStopOtherVideo,
                composerImpl,
                432
            )
            val isKeepControlsOnPause = parameters.isKeepControlsOnPause
            val controller = extendedStateController
            val params = tvShowPlayerParams
            MobilePlayerItemsDescription(
                handler,
                controller,
                false,
                params,
                descriptionContent,
                isKeepControlsOnPause,
                composerImpl,
                3078
            )
            MobilePipActivityKt.MobilePlayerComponentSeekHint(0, composerImpl)
            // Reading value during composition subscribes this body, so a change to isShowExternal
            // recomposes it and adds or removes the external component.
            if (isShowExternal.value) {
                composerImpl.startReplaceGroup(-1620074071)
                MobilePlayerExtendedComponentNewKt.MobilePlayerExternalComponentNew(
                    controller,
                    externalContent,
                    handler,
                    params,
                    composerImpl,
                    3072
                )
            } else {
                // The false branch opens an empty group with a different key, so both branches
                // close through the single end call below.
                composerImpl.startReplaceGroup(-1628373546)
            }
            composerImpl.end(false)
            // Closes the layout node group begun at startReusableNode, after all four children
            // have been emitted into it.
            composerImpl.end(true)
        } else {
            // Skipping keeps the previously composed box and its children as they were.
            composerImpl.skipToGroupEnd()
        }
    }
}
