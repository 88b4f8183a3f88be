/*
 * Renders the caption of one category card on the set-top-box EPG screen as a composable body that
 * takes a ColumnScope, a Composer and change flags. The classId given at construction picks one of
 * three arms. Each arm first remembers a StbEpgScreenCategoryListItemEffect built from isSelected,
 * updateLastFocusRequester and requester, and registers it as a DisposableEffect. It then works
 * out the caption text and draws it uppercased with padding from _Logs.getAppDimens. The arms
 * differ mainly in which category ids get a string resource instead of category.name, and in the
 * text composable used.
 */
package com.tordanor.android.epg_ui.presentation.stb.compose

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.EffectsKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.unit.`FontScaling$_CC`
import androidx.transition.ViewGroupUtils
import androidx.tv.material3.TextKt

import coil.util._Logs

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.SpecialCategoryHelperKt
import com.tordanor.android.base_core.domain.tv_core.TvCategory

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Card content of a category list item. [classId] picks the variant:
 * 0 shows the plain category caption, 1 and others also name the special TV categories.
 */
class StbEpgScreenCategoryListItemContent(
    private val isSelected: Boolean,
    private val updateLastFocusRequester: (TvCategory, Boolean) -> Unit,
    private val category: TvCategory,
    private val requester: FocusRequester,
    private val classId: Int,
) : Lambda<Unit>(3), Function3<ColumnScope, Composer, Int, Unit> {

    /**
     * Only classId decides which arm runs, and the arguments never do, so one instance always
     * renders the same variant.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        // The body is skipped through skipToGroupEnd only when the flags report no changed input
        // and the composer allows skipping; on any other call, such as the first composition, the
        // arm chosen by classId runs.
        if ((changed and 0x51) != 16 || !composer.skipping) {
            val impl = composer as ComposerImpl
            when (classId) {
                0 -> {
                    impl.startReplaceableGroup(964382203)
                    // A new effect is built only when isSelected or updateLastFocusRequester
                    // differs from the last composition, or when nothing has been stored yet; the
                    // last constructor argument is this arm's number, 0.
                    val invalid = impl.changed(isSelected) or impl.changed(updateLastFocusRequester)
                    var effect = impl.rememberedValue()
                    if (invalid || effect === Composer.Empty) {
                        effect = StbEpgScreenCategoryListItemEffect(isSelected, updateLastFocusRequester, requester, 0)
                        impl.updateRememberedValue(effect)
                    }
                    impl.end(false)
                    // Because the key is Unit, the DisposableEffect starts when this item enters
                    // composition and is disposed when it leaves, rather than restarting on each
                    // recomposition.
                    EffectsKt.DisposableEffect(Unit, effect as (DisposableEffectScope) -> DisposableEffectResult, impl)
                    val modifier = OffsetKt.padding_VpY3zN4(Modifier, _Logs.getAppDimens(impl).value24dp, _Logs.getAppDimens(impl).value16dp)
                    val context = impl.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
                    // This arm tests the literal id 0 rather than getAllTvCategory(). For id 0 it
                    // reads R.string.all_category_caption through LocalContext, and for any other
                    // id it uses category.name. uppercase() is locale-independent, so "news"
                    // becomes "NEWS".
                    val title = (if (category.id == 0) context.getString(R.string.all_category_caption) else category.name).uppercase()
                    TextKt.Text_fLXpl1I(
                        title, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, null,
                        (impl.consume(TypographyKt.LocalTypography) as Typography).titleLarge, impl, 0, 3072, 24572,
                    )
                }
                1 -> {
                    impl.startReplaceableGroup(524796132)
                    val invalid = impl.changed(isSelected) or impl.changed(updateLastFocusRequester)
                    var effect = impl.rememberedValue()
                    if (invalid || effect === Composer.Empty) {
                        effect = StbEpgScreenCategoryListItemEffect(isSelected, updateLastFocusRequester, requester, 1)
                        impl.updateRememberedValue(effect)
                    }
                    impl.end(false)
                    EffectsKt.DisposableEffect(Unit, effect as (DisposableEffectScope) -> DisposableEffectResult, impl)
                    // Only the featured and all-categories ids map to string resources here; the
                    // first matching branch wins, and every other id falls back to category.name.
                    val name = when (category.id) {
                        SpecialCategoryHelperKt.getTvFeaturedCategory().id ->
                            `FontScaling$_CC`.m(impl, 524796376, R.string.mobile_card_category_featured_updated, impl, false)
                        SpecialCategoryHelperKt.getAllTvCategory().id ->
                            `FontScaling$_CC`.m(impl, 524796509, R.string.all_category_caption, impl, false)
                        else -> {
                            // Opens and closes an empty replaceable group before returning
                            // category.name, so this branch also occupies a group slot.
                            impl.startReplaceableGroup(524796622)
                            impl.end(false)
                            category.name
                        }
                    }
                    val modifier = OffsetKt.padding_VpY3zN4(Modifier, _Logs.getAppDimens(impl).value24dp, _Logs.getAppDimens(impl).value16dp)
                    val title = name.uppercase()
                    TextKt.Text_fLXpl1I(
                        title, modifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, null,
                        (impl.consume(TypographyKt.LocalTypography) as Typography).titleLarge, impl, 0, 3072, 24572,
                    )
                }
                else -> {
                    impl.startReplaceableGroup(-1536250159)
                    val invalid = impl.changed(isSelected) or impl.changed(updateLastFocusRequester)
                    var effect = impl.rememberedValue()
                    if (invalid || effect === Composer.Empty) {
                        effect = StbEpgScreenCategoryListItemEffect(isSelected, updateLastFocusRequester, requester, 2)
                        impl.updateRememberedValue(effect)
                    }
                    impl.end(false)
                    EffectsKt.DisposableEffect(Unit, effect as (DisposableEffectScope) -> DisposableEffectResult, impl)
                    // Special ids are checked in the order bundle, featured, all, recommended. For
                    // example, an id equal to getBundleTvCategory().id shows R.string.extras
                    // uppercased, and unmatched ids use category.name.
                    val name = when (category.id) {
                        SpecialCategoryHelperKt.getBundleTvCategory().id ->
                            `FontScaling$_CC`.m(impl, -1536249918, R.string.extras, impl, false)
                        SpecialCategoryHelperKt.getTvFeaturedCategory().id ->
                            `FontScaling$_CC`.m(impl, -1536249812, R.string.mobile_card_category_featured_updated, impl, false)
                        SpecialCategoryHelperKt.getAllTvCategory().id ->
                            `FontScaling$_CC`.m(impl, -1536249681, R.string.all_category_caption, impl, false)
                        SpecialCategoryHelperKt.getRecommendedTvCategory().id ->
                            `FontScaling$_CC`.m(impl, -1536249560, R.string.mainscreen_recommended_tv_channel_header, impl, false)
                        else -> {
                            // Same empty group as in arm 1, keeping a group in this slot before
                            // the plain name is returned.
                            impl.startReplaceableGroup(-1536249427)
                            impl.end(false)
                            category.name
                        }
                    }
                    val title = name.uppercase()
                    // Unlike arms 0 and 1, the text goes through
                    // ViewGroupUtils.StbTextBody1Bold_8_t_V78 instead of a titleLarge Text, with
                    // the same two padding dimensions.
                    ViewGroupUtils.StbTextBody1Bold_8_t_V78(
                        title, 1, 0,
                        OffsetKt.padding_VpY3zN4(Modifier, _Logs.getAppDimens(impl).value24dp, _Logs.getAppDimens(impl).value16dp),
                        null, 0, impl, 48, 52,
                    )
                }
            }
        } else {
            // Reached only when nothing changed and skipping is allowed; the output from the
            // previous composition is kept as it is.
            composer.skipToGroupEnd()
        }
    }
}
