/*
 * Composes the account details settings screen by driving the Composer by hand. It opens a restart
 * group, works out from per-parameter change bits whether the body must run, and otherwise skips
 * to the group end. When the body runs, it remembers a back action and the item list and creates
 * or reuses a column node. It then emits a title and four label/value rows separated by spacers,
 * and, when the app config enables in-app credential change, a focus-grouped lazy list built from
 * the items, uiState and onActionFunc. Every group and node it opens is closed before
 * endRestartGroup.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListStateKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.media3.ui.HtmlUtils
import coil3.util.BitmapsKt
import coil3.util.DrawableUtils
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SettingsDataDTO
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.AppLocalizatorKt
import com.tordanor.android.base_ui.compose.common.EventTimerKt
import com.tordanor.android.base_ui.compose.stb.StbTypeKt
import com.tordanor.android.epg_ui.presentation.stb.`StbEpgGridKt$$ExternalSyntheticLambda6`
import com.tordanor.android.my_list_ui.stb.compose.`MyListScreenKt$$ExternalSyntheticLambda3`
import com.tordanor.android.settings_ui.presentation.stb.compose.StbSettingsUiState
import com.tordanor.android.tv_ui.presentation.mobile.compose.`MobileTvScreenKt$$ExternalSyntheticLambda2`
import kotlin.reflect.KFunction

/**
 * Account details: title, expiration time, account id, organization and devices, plus an action
 * list when in-app credential change is enabled. A null dto or a null field shows empty text.
 */
fun StbSettingsAccountInfoScreen(
    dto: SettingsDataDTO?,
    onActionFunc: KFunction<*>,
    uiState: StbSettingsUiState.AccountSettings,
    composer: Composer,
    changed: Int,
) {
    val composerImpl = composer as ComposerImpl
    composerImpl.startRestartGroup(-543237164)
    // Each parameter gets its own bits in dirty, ORed over the caller's flags: 4 or 2 for dto, 32
    // or 16 for onActionFunc, 256 or 128 for uiState, meaning changed or unchanged since the last
    // composition.
    val dirty = changed or (if (composerImpl.changedInstance(dto)) 4 else 2) or
        (if (composerImpl.changed(onActionFunc)) 32 else 16) or
        (if (composerImpl.changed(uiState)) 256 else 128)
    // The masked comparison is false only when every parameter is marked unchanged, 2 + 16 + 128 =
    // 146. If dto alone changed, dirty holds 148 and 148 & 0x93 = 144, so the body runs. When it
    // does not run, skipToGroupEnd keeps the earlier output.
    if (composerImpl.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
        // Kept aside because the list content further down also rebuilds when onActionFunc
        // changed.
        val actionBits = dirty and 0x70
        val actionChanged = actionBits == 32
        // Remembered values are read slot by slot in call order, so the back action, item list and
        // list content must keep this order in every composition.
        var backAction = composerImpl.rememberedValue()
        val empty = Composer.Companion.Empty
        // The back action is rebuilt only when onActionFunc is marked changed; 32 is its changed
        // value in dirty.
        if (actionChanged || backAction === empty) {
            backAction = `MobileTvScreenKt$$ExternalSyntheticLambda2`(onActionFunc, 17)
            composerImpl.updateRememberedValue(backAction)
        }
        // The handler gets the remembered action, so it sees the same instance until onActionFunc
        // changes.
        EventTimerKt.BackHandler(false, backAction as () -> Any?, composerImpl, 0, 1)
        var rememberedItems = composerImpl.rememberedValue()
        // The item list is computed from uiState in the first composition only and reused after
        // that.
        if (rememberedItems === empty) {
            rememberedItems = BitmapsKt.`getItemsListByUiState$default`(uiState, false, false, false, false, 30)
            composerImpl.updateRememberedValue(rememberedItems)
        }
        // Because this list is never recomputed, a later uiState does not change the items, even
        // though the list content below is rebuilt with the new uiState.
        val items = rememberedItems as List<*>
        val companion = Modifier.Companion
        val modifier = SizeKt.fillMaxSize(companion, 1.0f)
        val horizontal = Alignment.Companion.CenterHorizontally
        val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, horizontal, composerImpl, 48)
        val hashCode = composerImpl.compositeKeyHashCode.hashCode()
        val localMap = composerImpl.currentCompositionLocalScope()
        val materialized = ZIndexModifierKt.materializeModifier(composerImpl, modifier)
        val constructor = ComposeUiNode.Companion.Constructor_2
        // On the first composition a new column node is created; later ones reuse it. The Updater
        // calls then apply the measure policy, composition locals, key hash and modifier to that
        // node.
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(constructor)
        } else {
            composerImpl.useNode()
        }
        Updater.set_impl(composerImpl, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
        Updater.set_impl(composerImpl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        Updater.init_impl(composerImpl, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
        Updater.reconcile_impl(composerImpl, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
        Updater.set_impl(composerImpl, materialized, ComposeUiNode.Companion.SetModifier)
        // Top gap before the title.
        OffsetKt.Spacer(composerImpl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value243dp))
        val title = (composerImpl.consume(AppLocalizatorKt.LocalAppLocalizator) as AppLocalizator).engine
            .translateById(R.string.account_details)
        StbTypeKt.StbTextTitle0_1Bold_ETMM_hk(0, 0, 0, 60, StbTypeKt.getAppColors(composerImpl).textAndIcons.primary,
            composerImpl, null, null, title)
        OffsetKt.Spacer(composerImpl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value56dp))
        val utils = DateFormatUtilsProvider.utils
        val expirationTime = dto?.expirationTime
        // A null dto or expiration time passes an empty string to getExpirationTime.
        HtmlUtils.StbSettingsAccountDetailsItem_6a0pyJM(R.string.expiration_time,
            utils.getExpirationTime(expirationTime ?: ""), 0.0f, composerImpl, 0, 4)
        OffsetKt.Spacer(composerImpl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value16dp))
        val accountId = dto?.accountId
        HtmlUtils.StbSettingsAccountDetailsItem_6a0pyJM(R.string.account_id, accountId ?: "", 0.0f, composerImpl, 0, 4)
        OffsetKt.Spacer(composerImpl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value16dp))
        val packageName = dto?.packageName
        HtmlUtils.StbSettingsAccountDetailsItem_6a0pyJM(R.string.organization, packageName ?: "", 0.0f,
            composerImpl, 0, 4)
        OffsetKt.Spacer(composerImpl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value16dp))
        val devices = dto?.devices
        HtmlUtils.StbSettingsAccountDetailsItem_6a0pyJM(R.string.devices, devices ?: "", 0.0f, composerImpl, 0, 4)
        OffsetKt.Spacer(composerImpl, SizeKt.size_3ABfNKs(companion, StbTypeKt.getAppDimens(composerImpl).value80dp))
        // Either branch opens a replace group under its own key, so the end(false) below always
        // has a group to close. Flipping the flag replaces that group's content.
        if (AppConfigProvider.config.isInAppCredentialChangeEnable) {
            composerImpl.startReplaceGroup(1922066108)
            val listState = LazyListStateKt.rememberLazyListState(0, 0, composerImpl, 0, 3)
            val listModifier = ImageKt.focusGroup(SizeKt.`wrapContentSize$default`(companion, null, 3))
            val arrangement = Arrangement.spacedBy_0680j_4(StbTypeKt.getAppDimens(composerImpl).value4dp)
            val value6dp = StbTypeKt.getAppDimens(composerImpl).value6dp
            // The same 6dp padding on all four sides of the list.
            val contentPadding = PaddingValuesImpl(value6dp, value6dp, value6dp, value6dp)
            // The list content is rebuilt when the items instance, uiState or onActionFunc
            // changes.
            val listInvalid = composerImpl.changedInstance(items) or ((dirty and 0x380) == 256) or (actionBits == 32)
            var listContent = composerImpl.rememberedValue()
            if (listInvalid || listContent === empty) {
                listContent = `StbEpgGridKt$$ExternalSyntheticLambda6`(items, 23, uiState, onActionFunc)
                composerImpl.updateRememberedValue(listContent)
            }
            // The list state is remembered, so the scroll position survives recomposition.
            DrawableUtils.LazyColumn(listModifier, listState, contentPadding, arrangement, null, null, false, null,
                listContent as (Any?) -> Any?, composerImpl, 6, 488)
        } else {
            composerImpl.startReplaceGroup(1918404388)
        }
        // Groups close inner-first: end(false) closes the replace group, then end(true) closes the
        // column node.
        composerImpl.end(false)
        composerImpl.end(true)
    } else {
        composerImpl.skipToGroupEnd()
    }
    val scope = composerImpl.endRestartGroup()
    // A non-null scope means this group can be recomposed on its own. It is given a block built
    // from the same changed flags and arguments.
    if (scope != null) {
        scope.block = `MyListScreenKt$$ExternalSyntheticLambda3`(changed, 16, dto, onActionFunc, uiState)
    }
}
