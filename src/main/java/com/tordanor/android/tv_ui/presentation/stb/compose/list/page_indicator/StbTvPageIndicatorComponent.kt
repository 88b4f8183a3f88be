package com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.`Colors$$ExternalSyntheticOutline0`
import androidx.compose.material3.`MaterialThemeKt$$ExternalSyntheticLambda3`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusRestorerKt
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.key.Key_androidKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.InspectableValueKt
import androidx.compose.ui.text.style.TextAlign
import androidx.room.util.`TableInfo$$ExternalSyntheticOutline0`
import androidx.work.impl.WorkManagerImplExtKt
import coil3.compose.`SubcomposeAsyncImageKt$$ExternalSyntheticLambda0`
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadFocusableKt
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.StbDpadScales
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarControllerKt
import com.tordanor.android.data_db.db.tv.`TvDao_Impl$$ExternalSyntheticLambda12`
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorController
import com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator.PageIndicatorState
import com.tordanor.media_ui.compose.stb.player_ui.`StbPlayerSeekBarKt$StbPlayerAdsSeekBar$2$3$1`

/**
 * Vertical page indicator: up arrow, 1-based page number, down arrow. Nothing is drawn when there
 * is only one page.
 */
fun StbTvPageIndicatorComponent(
    indicatorController: PageIndicatorController,
    leftDirectionAction: () -> Unit,
    modifier: Modifier,
    onExternalKeyEvents: (Any?) -> Any?,
    pageIndicatorRequester: FocusRequester,
    composer: Composer,
    changed: Int,
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-1482777672)
    var dirty = (if (composerImpl.changed(indicatorController)) 4 else 2) or changed or
        (if (composerImpl.changed(modifier)) 256 else 128)
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composerImpl.changedInstance(onExternalKeyEvents)) 2048 else 1024)
    }
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x2493) != 9362)) {
        val navBarController = composerImpl.consume(NavBarControllerKt.LocalNavBarController) as NavBarController
        val rememberedTop = composerImpl.rememberedValue()
        val empty = Composer.Companion.Empty
        val topArrowRequester = (if (rememberedTop === empty) `Colors$$ExternalSyntheticOutline0`.m_2(composerImpl) else rememberedTop) as FocusRequester
        val rememberedBottom = composerImpl.rememberedValue()
        val bottomArrowRequester = (if (rememberedBottom === empty) `Colors$$ExternalSyntheticOutline0`.m_2(composerImpl) else rememberedBottom) as FocusRequester
        val indicatorState = Updater.collectAsState(indicatorController.indicatorState, composerImpl)
        if (!(indicatorState.value as PageIndicatorState).isSinglePage) {
            composerImpl.startReplaceGroup(309656401)
            var rememberedScales = composerImpl.rememberedValue()
            if (rememberedScales === empty) {
                // One StbDpadScales(1.25f) instance is remembered and shared by both arrows.
                rememberedScales = StbDpadScales(1.25f)
                composerImpl.updateRememberedValue(rememberedScales)
            }
            val scales = rememberedScales as StbDpadScales
            val defaultPaddingLike168 = StbTypeKt.getAppDimens(composerImpl).defaultPaddingLike168
            val companion = Modifier.Companion
            val focusModifier = ImageKt.focusGroup(FocusRestorerKt.focusRequester(SizeKt.fillMaxHeight(
                SizeKt.width_3ABfNKs(companion, defaultPaddingLike168), 1.0f), pageIndicatorRequester))
            // The focus handler is rebuilt only when the controller is marked changed, which is 4
            // in its slot.
            val controllerChanged = (dirty and 0xe) == 4
            var focusHandler = composerImpl.rememberedValue()
            if (controllerChanged || focusHandler === empty) {
                focusHandler = `TvDao_Impl$$ExternalSyntheticLambda12`(indicatorController, 24)
                composerImpl.updateRememberedValue(focusHandler)
            }
            val focusChangedModifier = FocusRestorerKt.onFocusChanged(focusModifier, focusHandler as (Any?) -> Any?)
            val composedFactory = `SubcomposeAsyncImageKt$$ExternalSyntheticLambda0`(leftDirectionAction,
                indicatorController, topArrowRequester, onExternalKeyEvents, bottomArrowRequester, 8)
            val composedModifier = ZIndexModifierKt.composed(focusChangedModifier, InspectableValueKt.NoInspectorInfo,
                composedFactory).then(modifier)
            val navChanged = composerImpl.changed(navBarController)
            var keyHandler = composerImpl.rememberedValue()
            if (navChanged || keyHandler === empty) {
                keyHandler = `StbPlayerSeekBarKt$StbPlayerAdsSeekBar$2$3$1`(navBarController, pageIndicatorRequester, 6)
                composerImpl.updateRememberedValue(keyHandler)
            }
            val keyModifier = Key_androidKt.onKeyEvent(composedModifier, keyHandler as (Any?) -> Any?)
            val horizontal = Alignment.Companion.CenterHorizontally
            val columnPolicy = ColumnKt.columnMeasurePolicy(
                Arrangement.spacedBy_D5KLDUw_2(StbTypeKt.getAppDimens(composerImpl).value16dp,
                    Alignment.Companion.CenterVertically), horizontal, composerImpl, 48)
            val hashCode = composerImpl.compositeKeyHashCode.hashCode()
            val localMap = composerImpl.currentCompositionLocalScope()
            val materialized = ZIndexModifierKt.materializeModifier(composerImpl, keyModifier)
            val constructor = ComposeUiNode.Companion.Constructor_2
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            Updater.set_impl(composerImpl, columnPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(composerImpl, localMap, setLocals)
            val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            Updater.init_impl(composerImpl, hashCode, setKeyHash)
            val applyOnDeactivated = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
            Updater.reconcile_impl(composerImpl, applyOnDeactivated)
            val setModifier = ComposeUiNode.Companion.SetModifier
            Updater.set_impl(composerImpl, materialized, setModifier)
            val topBoxModifier = SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value72dp)
            val alignment = Alignment.Companion.Center
            val topBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
            val hashCode1 = composerImpl.compositeKeyHashCode.hashCode()
            val localMap1 = composerImpl.currentCompositionLocalScope()
            val materialized1 = ZIndexModifierKt.materializeModifier(composerImpl, topBoxModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set_impl(composerImpl, topBoxPolicy, setMeasurePolicy)
            Updater.set_impl(composerImpl, localMap1, setLocals)
            `Colors$$ExternalSyntheticOutline0`.m(hashCode1, composerImpl, setKeyHash, composerImpl, applyOnDeactivated)
            Updater.set_impl(composerImpl, materialized1, setModifier)
            val upPainter = WorkManagerImplExtKt.painterResource(2131231906, composerImpl, 0)
            val upModifier = SizeKt.height_3ABfNKs(StbDpadFocusableKt.`stbDpadFocusable$default`(companion, null,
                null, false, null, topArrowRequester, null, scales, 5695), StbTypeKt.getAppDimens(composerImpl).value13dp)
            val upColor: Long
            // An arrow is primary when a page exists in its direction and tertiary otherwise.
            if ((indicatorState.value as PageIndicatorState).hasPrev) {
                composerImpl.startReplaceGroup(-72848803)
                upColor = StbTypeKt.getAppColors(composerImpl).textAndIcons.primary
                composerImpl.end(false)
            } else {
                composerImpl.startReplaceGroup(-72757508)
                upColor = StbTypeKt.getAppColors(composerImpl).textAndIcons.tertiary
                composerImpl.end(false)
            }
            val upFilter = BlendModeColorFilter(upColor, 5)
            val imageFlags = Painter.`$stable` or 0x30
            ImageKt.Image(upPainter, "", upModifier, null, null, 0.0f, upFilter, composerImpl, imageFlags, 56)
            composerImpl.end(true)
            // currentPage is zero-based, so page 0 is shown as "1".
            val pageText = ((indicatorState.value as PageIndicatorState).currentPage + 1).toString()
            val primary = StbTypeKt.getAppColors(composerImpl).textAndIcons.primary
            StbTypeKt.StbTextTitle2Bold_8GsrgG4(0, 0, 0, 28, composerImpl, null, Color(primary), TextAlign(3), pageText)
            val bottomBoxModifier = SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value72dp)
            val bottomBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
            val hashCode2 = composerImpl.compositeKeyHashCode.hashCode()
            val localMap2 = composerImpl.currentCompositionLocalScope()
            val materialized2 = ZIndexModifierKt.materializeModifier(composerImpl, bottomBoxModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set_impl(composerImpl, bottomBoxPolicy, setMeasurePolicy)
            Updater.set_impl(composerImpl, localMap2, setLocals)
            `Colors$$ExternalSyntheticOutline0`.m(hashCode2, composerImpl, setKeyHash, composerImpl, applyOnDeactivated)
            Updater.set_impl(composerImpl, materialized2, setModifier)
            val downPainter = WorkManagerImplExtKt.painterResource(2131231902, composerImpl, 0)
            val downModifier = SizeKt.height_3ABfNKs(StbDpadFocusableKt.`stbDpadFocusable$default`(companion, null,
                null, false, null, bottomArrowRequester, null, scales, 5695), StbTypeKt.getAppDimens(composerImpl).value13dp)
            val downColor: Long
            if ((indicatorState.value as PageIndicatorState).hasNext) {
                composerImpl.startReplaceGroup(-140807002)
                downColor = StbTypeKt.getAppColors(composerImpl).textAndIcons.primary
                composerImpl.end(false)
            } else {
                composerImpl.startReplaceGroup(-140715707)
                downColor = StbTypeKt.getAppColors(composerImpl).textAndIcons.tertiary
                composerImpl.end(false)
            }
            ImageKt.Image(downPainter, "", downModifier, null, null, 0.0f, BlendModeColorFilter(downColor, 5),
                composerImpl, imageFlags, 56)
            `TableInfo$$ExternalSyntheticOutline0`.m(composerImpl, true, true, false)
        } else {
            composerImpl.startReplaceGroup(307221258)
            composerImpl.end(false)
        }
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    if (scope != null) {
        scope.block = `MaterialThemeKt$$ExternalSyntheticLambda3`(indicatorController, leftDirectionAction, modifier,
            onExternalKeyEvents, pageIndicatorRequester, changed, 14)
    }
}
