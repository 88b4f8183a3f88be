/*
 * Renders one row of the mobile main screen from a RowsCreationData. It sizes the cards, builds a
 * header, removes a trailing see-all item, then picks an item renderer and click handlers by the
 * row's content type. The class is a three-argument function that receives the data, a Composer
 * and a change bitmask. It follows the Compose convention of folding the data's change state into
 * the bitmask and then running or skipping its body. Handlers are cached in the composer's slot
 * table, so call order inside each group must stay fixed. A custom banner source draws its own
 * composable; every other row goes through MobileBaseHorizontalRowWithHeader.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.unit.DpSize
import com.moengage.inapp.internal.`ViewBuilder$$ExternalSyntheticOutline0`
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardSize
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.`ComposableSingletons$MobileCustomModuleVerticalRowsKt`
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListVerticalGridLambda5
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListVerticalGridLambda6
import com.tordanor.android.my_list_ui.mobile.compose.MobileMyListVerticalGridLambda7
import com.tordanor.android.my_list_ui.stb.compose.MyListScreenLambda11
import javax.jmdns.impl.`JmDNSImpl$Operation$EnumUnboxingLocalUtility`
import kotlin.reflect.KFunction

/**
 * Builds one row of the main screen's vertical list; classId picks the variant,
 * the default one keys its content on the screen orientation.
 */
class MobileMainScreenVerticalRowsLambda5(
    @JvmField val context: Context,
    @JvmField val onItemClick: Function3<Any?, Any?, Any?, Any?>,
    @JvmField val cardSizeKey: Long,
    @JvmField val isEnabled: Boolean,
    @JvmField val firstBannerCallback: KFunction<*>,
    @JvmField val secondBannerCallback: KFunction<*>,
    @JvmField val thirdBannerCallback: KFunction<*>,
    @JvmField val fourthBannerCallback: KFunction<*>,
    @JvmField val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Implements the three-argument function: p1 must be a RowsCreationData, p2 a Composer backed
     * by ComposerImpl and p3 the Int change bitmask, or the casts throw ClassCastException. Every
     * path returns Unit, so callers only use it for its effect on the composition. The two classId
     * branches do the same steps in the same order. They differ only in the constructor numbers
     * passed to the helper lambdas, in which ComposableSingletons object supplies the shared item
     * renderers, and in the orientation-keyed movable group that only the second branch opens.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The data is cast before the classId switch, so a wrong argument type fails the same way
        // in both branches, even before the composer is touched.
        val data = p1 as RowsCreationData
        // Only classId 0 takes the first branch; any other value, negative ones included, takes
        // the orientation-aware branch. cardSizeKey, isEnabled and the four banner callbacks are
        // read only where a custom banner row is built. context is read for the header and the
        // banner click handler, and onItemClick only by the default menu click and see-all
        // handlers.
        when (classId) {
            0 -> {
                val composer = p2 as Composer
                var changed = p3 as Int
                // When neither bit of mask 6 is set, the caller has not said whether the data
                // changed, so the composer compares the data against the value stored from the
                // previous composition.
                if ((changed and 6) == 0) {
                    // Bit 8 chooses the comparison: with it clear, changed compares by equals;
                    // with it set, changedInstance compares by reference identity.
                    val dataChanged = if ((changed and 8) == 0) (composer as ComposerImpl).changed(data)
                    else (composer as ComposerImpl).changedInstance(data)
                    // The result is recorded in the bitmask: 4 for changed, 2 for the same. For
                    // example, an incoming 0 with new data becomes 4, and an incoming 0 with equal
                    // data becomes 2.
                    changed = changed or if (dataChanged) 4 else 2
                }
                // Masking with 0x13 keeps bits 1, 2 and 16. The result equals 18 only when both 16
                // and 2 are set. With an incoming 0, the value is 2 or 4 after the step above, so
                // hasChanges is true. Only an incoming 16 with unchanged data gives 16 or 2 = 18,
                // making hasChanges false.
                val hasChanges = (changed and 0x13) != 18
                // The lowest bit is handed on to shouldExecute unchanged, next to hasChanges.
                val forceFlag = changed and 1
                val composerImpl = composer as ComposerImpl
                // The body runs only when shouldExecute allows it; otherwise skipToGroupEnd at the
                // bottom keeps the previously emitted UI and stored slots.
                if (composerImpl.shouldExecute(forceFlag, hasChanges)) {
                    val content: RowWrapper = data.content
                    // Card size is computed on every execution, before any branch groups open. The
                    // Vod/TvShow, MovieNight and LiveEvent renderers capture this object when they
                    // are first built. The row call at the end reads its DpSize value for height
                    // and width.
                    val mobileCardSize = getMobileCardSize(
                        `ViewBuilder$$ExternalSyntheticOutline0`.m(content),
                        `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(content),
                        content.type.contentType,
                        `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m_2(content), composerImpl, 3072, 0
                    )
                    val type: SourceDataType = content.type
                    // The header is not remembered, so it is recomputed from the row's type and
                    // the context on every run.
                    val typeHeader = getTypeHeader(type, context, false)
                    // Composer.Empty marks a slot that holds nothing yet. On the first composition
                    // this default menu click handler is created and stored. Later runs reuse it
                    // even if data or onItemClick changes, because nothing here compares them
                    // before reuse.
                    var remembered = composerImpl.rememberedValue()
                    val policy = Composer.Companion.Empty
                    if (remembered === policy) {
                        remembered = MobileMyListVerticalGridLambda5(onItemClick, data, 1)
                        composerImpl.updateRememberedValue(remembered)
                    }
                    // Declared as var because the fallback and custom-banner branches replace it.
                    // The default is still remembered first in every case, so the slot positions
                    // that follow do not shift between content types.
                    var menuItemClick = remembered as Function2<Any?, Any?, Any?>
                    // last() throws NoSuchElementException when items is empty, so a row must have
                    // at least one item before this is reached. Only the final element is checked
                    // for a see-all marker.
                    val hasSeeAll = content.items.last() is BaseSeeAll
                    // For items [A, B, SeeAll] the row shows [A, B]; for [A, B] it shows both. The
                    // see-all item is dropped even for content types whose branch leaves
                    // seeAllClick null.
                    val list = if (hasSeeAll) {
                        content.items.dropLast(1)
                    } else {
                        content.items
                    }
                    // A row counts as a partner row if m_2 reports it or its content type is
                    // PartnerProduct. This flag is separate from isPartnerProductRow, which only
                    // the PartnerProduct branch sets.
                    val isPartnerRow = `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m_2(content) ||
                        content.type.contentType is CustomContentType.PartnerProduct
                    val contentType = content.type.contentType
                    // These five values are declared without initialisers. Kotlin requires every
                    // branch below to assign each of them exactly once, so a new content-type
                    // branch will not compile until it sets all five.
                    val bannerContent: Function2<Any?, Any?, Any?>?
                    val seeAllClick: Function0<Any?>?
                    val isPartnerProductRow: Boolean
                    val isPartnerProductList: Boolean
                    val itemContent: Function4<Any?, Any?, Any?, Any?, Any?>
                    // Dispatch checks Banner first, then LiveEvent, then the remaining types in
                    // order, ending in a catch-all. Each branch opens its own replace group so the
                    // composer keeps the remembered slots of different content types apart.
                    if (contentType != CustomContentType.Banner) {
                        if (contentType != CustomContentType.LiveEvent) {
                            if (contentType == CustomContentType.Mixed) {
                                // Mixed rows get a composable item renderer but no see-all handler
                                // and no banner. A trailing see-all item is still removed from the
                                // list above.
                                composerImpl.startReplaceGroup(-281940308)
                                var rememberedContent = composerImpl.rememberedValue()
                                if (rememberedContent === policy) {
                                    // The renderer is wrapped in ComposableLambdaImpl so the row
                                    // can call it as a composable. It is built only while the slot
                                    // is empty, so it keeps the data captured on the first
                                    // composition.
                                    val lambda = MobileMainScreenVerticalRowsLambda17(data, 0)
                                    val lambdaImpl = ComposableLambdaImpl(2094708828, lambda, true)
                                    composerImpl.updateRememberedValue(lambdaImpl)
                                    rememberedContent = lambdaImpl
                                }
                                itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                                // Every startReplaceGroup must be matched by end(false) on the
                                // same path, or the composer's group structure becomes unbalanced.
                                composerImpl.end(false)
                                bannerContent = null
                                seeAllClick = null
                                isPartnerProductRow = false
                                isPartnerProductList = false
                            } else if (contentType == CustomContentType.PartnerProduct) {
                                // PartnerProduct is the only branch that sets both partner-product
                                // flags to true.
                                composerImpl.startReplaceGroup(-281214133)
                                // The see-all handler lives in a nested group that exists only
                                // when the last item was a see-all marker. The slot therefore
                                // belongs to that nested group and does not collide with the
                                // renderer slot that follows.
                                if (hasSeeAll) {
                                    composerImpl.startReplaceGroup(-281203841)
                                    var rememberedSeeAll = composerImpl.rememberedValue()
                                    if (rememberedSeeAll === policy) {
                                        rememberedSeeAll = MobileMyListVerticalGridLambda6(onItemClick, data, 3)
                                        composerImpl.updateRememberedValue(rememberedSeeAll)
                                    }
                                    seeAllClick = rememberedSeeAll as Function0<Any?>
                                    composerImpl.end(false)
                                } else {
                                    // With no see-all item, an empty group is still opened and
                                    // closed. The composer then sees a distinct group in this
                                    // position and replaces it when hasSeeAll flips, instead of
                                    // reading a stale handler slot.
                                    composerImpl.startReplaceGroup(-305059922)
                                    composerImpl.end(false)
                                    seeAllClick = null
                                }
                                // The renderer slot comes after the see-all group, so its position
                                // is the same whether or not a see-all handler was stored.
                                var rememberedContent = composerImpl.rememberedValue()
                                if (rememberedContent === policy) {
                                    val lambda = MobileMainScreenVerticalRowsLambda17(data, 1)
                                    rememberedContent = ComposableLambdaImpl(-1978346787, lambda, true)
                                    composerImpl.updateRememberedValue(rememberedContent)
                                }
                                itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                                composerImpl.end(false)
                                isPartnerProductRow = true
                                isPartnerProductList = true
                                bannerContent = null
                            } else if (contentType == CustomContentType.TvChannel) {
                                // TvChannel follows the same see-all-then-renderer layout as
                                // PartnerProduct but leaves both partner flags false.
                                composerImpl.startReplaceGroup(-279467810)
                                if (hasSeeAll) {
                                    composerImpl.startReplaceGroup(-279495803)
                                    var rememberedSeeAll = composerImpl.rememberedValue()
                                    if (rememberedSeeAll === policy) {
                                        rememberedSeeAll = MobileMyListVerticalGridLambda6(onItemClick, data, 4)
                                        composerImpl.updateRememberedValue(rememberedSeeAll)
                                    }
                                    seeAllClick = rememberedSeeAll as Function0<Any?>
                                    composerImpl.end(false)
                                } else {
                                    composerImpl.startReplaceGroup(-305059922)
                                    composerImpl.end(false)
                                    seeAllClick = null
                                }
                                var rememberedContent = composerImpl.rememberedValue()
                                if (rememberedContent === policy) {
                                    val lambda = MobileMainScreenVerticalRowsLambda17(data, 2)
                                    rememberedContent = ComposableLambdaImpl(-1756435106, lambda, true)
                                    composerImpl.updateRememberedValue(rememberedContent)
                                }
                                itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                                composerImpl.end(false)
                                bannerContent = null
                                isPartnerProductRow = false
                                isPartnerProductList = false
                            } else if (contentType == CustomContentType.Vod ||
                                contentType == CustomContentType.TvShow
                            ) {
                                // Vod and TvShow remember the renderer before the see-all group,
                                // the reverse of the other branches. The renderer also receives
                                // mobileCardSize, so card dimensions come from the object computed
                                // at the top.
                                composerImpl.startReplaceGroup(-276452936)
                                var rememberedContent = composerImpl.rememberedValue()
                                if (rememberedContent === policy) {
                                    val lambda = MobileMyListVerticalGridLambda7(data, mobileCardSize, 3)
                                    val lambdaImpl = ComposableLambdaImpl(-1534523425, lambda, true)
                                    composerImpl.updateRememberedValue(lambdaImpl)
                                    rememberedContent = lambdaImpl
                                }
                                itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                                // The see-all group nests inside this branch's group, which stays
                                // open until the end(false) after the see-all choice.
                                if (hasSeeAll) {
                                    composerImpl.startReplaceGroup(-274031898)
                                    var rememberedSeeAll = composerImpl.rememberedValue()
                                    if (rememberedSeeAll === policy) {
                                        rememberedSeeAll = MobileMyListVerticalGridLambda6(onItemClick, data, 5)
                                        composerImpl.updateRememberedValue(rememberedSeeAll)
                                    }
                                    seeAllClick = rememberedSeeAll as Function0<Any?>
                                    composerImpl.end(false)
                                } else {
                                    composerImpl.startReplaceGroup(-305059922)
                                    composerImpl.end(false)
                                    seeAllClick = null
                                }
                                // This closes the Vod/TvShow group; it is opened above the
                                // renderer slot and must close only after the nested see-all group
                                // ends.
                                composerImpl.end(false)
                                isPartnerProductRow = false
                                isPartnerProductList = false
                                bannerContent = null
                            } else if (contentType == CustomContentType.VodBundle ||
                                contentType == CustomContentType.TvShowBundle ||
                                contentType == CustomContentType.TvBundle
                            ) {
                                // The three bundle types share one branch: an optional see-all
                                // handler, then a shared singleton renderer.
                                composerImpl.startReplaceGroup(-273270507)
                                if (hasSeeAll) {
                                    composerImpl.startReplaceGroup(-273242173)
                                    var rememberedSeeAll = composerImpl.rememberedValue()
                                    if (rememberedSeeAll === policy) {
                                        rememberedSeeAll = MobileMyListVerticalGridLambda6(onItemClick, data, 1)
                                        composerImpl.updateRememberedValue(rememberedSeeAll)
                                    }
                                    seeAllClick = rememberedSeeAll as Function0<Any?>
                                    composerImpl.end(false)
                                } else {
                                    composerImpl.startReplaceGroup(-305059922)
                                    composerImpl.end(false)
                                    seeAllClick = null
                                }
                                var rememberedContent = composerImpl.rememberedValue()
                                if (rememberedContent === policy) {
                                    // The singleton renderer captures no row data, so caching it
                                    // in the slot cannot hold on to an outdated row. The remember
                                    // step keeps the slot layout the same as the other branches.
                                    rememberedContent = `ComposableSingletons$MobileMainScreenBannerItemKt`.`_lambda$_1312611744`
                                    composerImpl.updateRememberedValue(rememberedContent)
                                }
                                itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                                composerImpl.end(false)
                                bannerContent = null
                                isPartnerProductRow = false
                                isPartnerProductList = false
                            } else {
                                // MovieNight and the catch-all share the null banner, null see-all
                                // and false-flag assignments below. Only the renderer, and for the
                                // catch-all the menu click, differ.
                                if (contentType == CustomContentType.MovieNight) {
                                    composerImpl.startReplaceGroup(-272035994)
                                    var rememberedContent = composerImpl.rememberedValue()
                                    if (rememberedContent === policy) {
                                        // Like the Vod renderer, this one captures mobileCardSize
                                        // from the first composition in which the slot was empty.
                                        val lambda = MobileMyListVerticalGridLambda7(data, mobileCardSize, 1)
                                        val lambdaImpl = ComposableLambdaImpl(-1090700063, lambda, true)
                                        composerImpl.updateRememberedValue(lambdaImpl)
                                        rememberedContent = lambdaImpl
                                    }
                                    itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                                    composerImpl.end(false)
                                } else {
                                    // Any content type not matched above lands here. It swaps the
                                    // default menu click for a handler that captures no row data
                                    // and uses a singleton renderer.
                                    composerImpl.startReplaceGroup(-269435590)
                                    var rememberedClick = composerImpl.rememberedValue()
                                    if (rememberedClick === policy) {
                                        // This new slot is taken after the default click slot,
                                        // inside its own group, so the default handler stays
                                        // remembered but unused for these rows.
                                        rememberedClick = MyListScreenLambda11(26)
                                        composerImpl.updateRememberedValue(rememberedClick)
                                    }
                                    menuItemClick = rememberedClick as Function2<Any?, Any?, Any?>
                                    var rememberedContent = composerImpl.rememberedValue()
                                    if (rememberedContent === policy) {
                                        rememberedContent = `ComposableSingletons$MobileMainScreenBannerItemKt`.`lambda$1930498747`
                                        composerImpl.updateRememberedValue(rememberedContent)
                                    }
                                    itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                                    composerImpl.end(false)
                                }
                                // Both MovieNight and catch-all rows get no see-all handler, even
                                // when a see-all item was removed from the list.
                                bannerContent = null
                                seeAllClick = null
                                isPartnerProductRow = false
                                isPartnerProductList = false
                            }
                        } else {
                            // LiveEvent rows get the optional see-all handler, then a renderer
                            // that captures mobileCardSize.
                            composerImpl.startReplaceGroup(-285215675)
                            if (hasSeeAll) {
                                composerImpl.startReplaceGroup(-285255293)
                                var rememberedSeeAll = composerImpl.rememberedValue()
                                if (rememberedSeeAll === policy) {
                                    rememberedSeeAll = MobileMyListVerticalGridLambda6(onItemClick, data, 2)
                                    composerImpl.updateRememberedValue(rememberedSeeAll)
                                }
                                seeAllClick = rememberedSeeAll as Function0<Any?>
                                composerImpl.end(false)
                            } else {
                                composerImpl.startReplaceGroup(-305059922)
                                composerImpl.end(false)
                                seeAllClick = null
                            }
                            var rememberedContent = composerImpl.rememberedValue()
                            if (rememberedContent === policy) {
                                val lambda = MobileMyListVerticalGridLambda7(data, mobileCardSize, 2)
                                rememberedContent = ComposableLambdaImpl(1872797147, lambda, true)
                                composerImpl.updateRememberedValue(rememberedContent)
                            }
                            itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                            composerImpl.end(false)
                            bannerContent = null
                            isPartnerProductRow = false
                            isPartnerProductList = false
                        }
                    } else {
                        // Banner rows never get a see-all handler or partner flags. Whether they
                        // draw their own banner depends on the source type below.
                        composerImpl.startReplaceGroup(-290441934)
                        val sourceType: SourceDataType = content.type
                        // The smart cast lets sourceType be passed to the banner lambda as a
                        // CustomBannerType.
                        if (sourceType is CustomSourceType.CustomBannerType) {
                            composerImpl.startReplaceGroup(-290308293)
                            // This is the only remembered value here checked against an input. It
                            // asks whether the context is a different instance from the one stored
                            // before.
                            val changedInstance = composerImpl.changedInstance(context)
                            var rememberedClick = composerImpl.rememberedValue()
                            // The click handler is rebuilt when the context instance changes as
                            // well as on first use. Every other handler in this method is built
                            // once per slot.
                            if (changedInstance || rememberedClick === policy) {
                                rememberedClick = MobileMainScreenVerticalRowsLambda13(context, 0)
                                composerImpl.updateRememberedValue(rememberedClick)
                            }
                            menuItemClick = rememberedClick as Function2<Any?, Any?, Any?>
                            var rememberedBanner = composerImpl.rememberedValue()
                            if (rememberedBanner === policy) {
                                // The banner composable captures the row data, card size key,
                                // enabled flag, all four banner callbacks and the banner source
                                // type. Because it is built only when its slot is empty, later
                                // changes to these fields do not reach it.
                                val lambda = MobileMainScreenVerticalRowsLambda14(
                                    data, cardSizeKey, isEnabled, firstBannerCallback, secondBannerCallback,
                                    thirdBannerCallback, fourthBannerCallback, sourceType, 0
                                )
                                rememberedBanner = ComposableLambdaImpl(472654545, lambda, true)
                                composerImpl.updateRememberedValue(rememberedBanner)
                            }
                            // A non-null bannerContent sends execution to the banner path at the
                            // bottom. The menu click and item renderer prepared here are then
                            // never passed to a row.
                            bannerContent = rememberedBanner as Function2<Any?, Any?, Any?>
                            var rememberedContent = composerImpl.rememberedValue()
                            if (rememberedContent === policy) {
                                rememberedContent = `ComposableSingletons$MobileMainScreenBannerItemKt`.`_lambda$_635268311`
                                composerImpl.updateRememberedValue(rememberedContent)
                            }
                            itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                            composerImpl.end(false)
                        } else {
                            // Banner rows with any other source type fall back to a plain row with
                            // a singleton renderer and no banner composable.
                            composerImpl.startReplaceGroup(-285573229)
                            var rememberedContent = composerImpl.rememberedValue()
                            if (rememberedContent === policy) {
                                rememberedContent = `ComposableSingletons$MobileMainScreenBannerItemKt`.`_lambda$_2078036608`
                                composerImpl.updateRememberedValue(rememberedContent)
                            }
                            itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                            composerImpl.end(false)
                            bannerContent = null
                        }
                        // This closes the outer Banner group after whichever inner source-type
                        // group was used.
                        composerImpl.end(false)
                        seeAllClick = null
                        isPartnerProductRow = false
                        isPartnerProductList = false
                    }
                    // Exactly one of two paths draws the row: the custom banner composable, or the
                    // standard horizontal row. Each sits in its own group so switching between
                    // them replaces rather than reuses slots.
                    if (bannerContent != null) {
                        composerImpl.startReplaceGroup(-269044432)
                        // The banner lambda is called with the composer and a change bitmask of 0,
                        // so it decides for itself whether its inputs changed.
                        bannerContent.invoke(composerImpl, 0)
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(-268931592)
                        // The standard row gets the trimmed list, the chosen renderer and
                        // handlers, and the header. Card height and width are read from
                        // mobileCardSize's current DpSize value. seeAllClick is null for every
                        // content type without a see-all branch.
                        MobileBaseHorizontalRowWithHeader(
                            ListDto(list),
                            itemContent, typeHeader, menuItemClick, data.width, data.state,
                            (mobileCardSize.value as DpSize).height, seeAllClick,
                            (mobileCardSize.value as DpSize).width, null, null, null,
                            isPartnerRow, content.type.style, content.type.description,
                            isPartnerProductRow, isPartnerProductList, composerImpl,
                            0, 0, 3584
                        )
                        composerImpl.end(false)
                    }
                } else {
                    // Skipping leaves the earlier output and all remembered lambdas in place
                    // without evaluating any of the code above.
                    composerImpl.skipToGroupEnd()
                }
                // Unit is returned whether the body ran or was skipped.
                return Unit
            }
            else -> {
                // The second variant repeats the change-bitmask handling of the first, bit for
                // bit. Worked example: an incoming 16 with equal data gives 18, hasChanges false.
                val composer = p2 as Composer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    val dataChanged = if ((changed and 8) == 0) (composer as ComposerImpl).changed(data)
                    else (composer as ComposerImpl).changedInstance(data)
                    changed = changed or if (dataChanged) 4 else 2
                }
                val hasChanges = (changed and 0x13) != 18
                val forceFlag = changed and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.shouldExecute(forceFlag, hasChanges)) {
                    // Orientation is read as a Boolean state value before any row content is
                    // built, so it can key the group below.
                    val portrait = isPortrait(composerImpl).value as Boolean
                    // A movable group keyed on orientation makes the composer treat portrait and
                    // landscape as different groups. The remembered renderers and handlers below,
                    // including those that captured mobileCardSize, are therefore built separately
                    // for each orientation rather than reused across a rotation.
                    composerImpl.startMovableGroup(-2049439240, portrait)
                    val content: RowWrapper = data.content
                    // Card size is computed inside the orientation group, so each orientation's
                    // cached renderers capture the size object obtained under that orientation.
                    val mobileCardSize = getMobileCardSize(
                        `ViewBuilder$$ExternalSyntheticOutline0`.m(content),
                        `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m(content),
                        content.type.contentType,
                        `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m_2(content), composerImpl, 3072, 0
                    )
                    val type: SourceDataType = content.type
                    val typeHeader = getTypeHeader(type, context, false)
                    var remembered = composerImpl.rememberedValue()
                    val policy = Composer.Companion.Empty
                    if (remembered === policy) {
                        // The default menu click is remembered in this orientation's group,
                        // separate from any handler stored for the other orientation.
                        remembered = MobileMyListVerticalGridLambda5(onItemClick, data, 2)
                        composerImpl.updateRememberedValue(remembered)
                    }
                    var menuItemClick = remembered as Function2<Any?, Any?, Any?>
                    // As in the first variant, an empty items list makes last() throw here.
                    val hasSeeAll = content.items.last() is BaseSeeAll
                    val list = if (hasSeeAll) {
                        content.items.dropLast(1)
                    } else {
                        content.items
                    }
                    val isPartnerRow = `JmDNSImpl$Operation$EnumUnboxingLocalUtility`.m_2(content) ||
                        content.type.contentType is CustomContentType.PartnerProduct
                    val contentType = content.type.contentType
                    val bannerContent: Function2<Any?, Any?, Any?>?
                    val seeAllClick: Function0<Any?>?
                    val isPartnerProductRow: Boolean
                    val isPartnerProductList: Boolean
                    val itemContent: Function4<Any?, Any?, Any?, Any?, Any?>
                    // The same content-type order applies here as in the first variant. Each
                    // replace group is nested inside the orientation group.
                    if (contentType != CustomContentType.Banner) {
                        if (contentType != CustomContentType.LiveEvent) {
                            if (contentType == CustomContentType.Mixed) {
                                composerImpl.startReplaceGroup(902109362)
                                var rememberedContent = composerImpl.rememberedValue()
                                if (rememberedContent === policy) {
                                    val lambda = MobileMainScreenVerticalRowsLambda17(data, 3)
                                    val lambdaImpl = ComposableLambdaImpl(1977663101, lambda, true)
                                    composerImpl.updateRememberedValue(lambdaImpl)
                                    rememberedContent = lambdaImpl
                                }
                                itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                                composerImpl.end(false)
                                bannerContent = null
                                seeAllClick = null
                                isPartnerProductRow = false
                                isPartnerProductList = false
                            } else if (contentType == CustomContentType.PartnerProduct) {
                                // PartnerProduct again sets both partner-product flags to true,
                                // the only place they are true in this variant.
                                composerImpl.startReplaceGroup(902736771)
                                if (hasSeeAll) {
                                    composerImpl.startReplaceGroup(902753263)
                                    var rememberedSeeAll = composerImpl.rememberedValue()
                                    if (rememberedSeeAll === policy) {
                                        rememberedSeeAll = MobileMyListVerticalGridLambda6(onItemClick, data, 9)
                                        composerImpl.updateRememberedValue(rememberedSeeAll)
                                    }
                                    seeAllClick = rememberedSeeAll as Function0<Any?>
                                    composerImpl.end(false)
                                } else {
                                    // The empty placeholder group keeps this slot sequence
                                    // distinct when no see-all item is present.
                                    composerImpl.startReplaceGroup(877460394)
                                    composerImpl.end(false)
                                    seeAllClick = null
                                }
                                var rememberedContent = composerImpl.rememberedValue()
                                if (rememberedContent === policy) {
                                    val lambda = MobileMainScreenVerticalRowsLambda17(data, 4)
                                    rememberedContent = ComposableLambdaImpl(850286556, lambda, true)
                                    composerImpl.updateRememberedValue(rememberedContent)
                                }
                                itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                                composerImpl.end(false)
                                bannerContent = null
                                isPartnerProductRow = true
                                isPartnerProductList = true
                            } else if (contentType == CustomContentType.TvChannel) {
                                composerImpl.startReplaceGroup(904460340)
                                if (hasSeeAll) {
                                    composerImpl.startReplaceGroup(904437617)
                                    var rememberedSeeAll = composerImpl.rememberedValue()
                                    if (rememberedSeeAll === policy) {
                                        rememberedSeeAll = MobileMyListVerticalGridLambda6(onItemClick, data, 10)
                                        composerImpl.updateRememberedValue(rememberedSeeAll)
                                    }
                                    seeAllClick = rememberedSeeAll as Function0<Any?>
                                    composerImpl.end(false)
                                } else {
                                    composerImpl.startReplaceGroup(877460394)
                                    composerImpl.end(false)
                                    seeAllClick = null
                                }
                                var rememberedContent = composerImpl.rememberedValue()
                                if (rememberedContent === policy) {
                                    val lambda = MobileMainScreenVerticalRowsLambda17(data, 5)
                                    rememberedContent = ComposableLambdaImpl(-277089989, lambda, true)
                                    composerImpl.updateRememberedValue(rememberedContent)
                                }
                                itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                                composerImpl.end(false)
                                bannerContent = null
                                isPartnerProductRow = false
                                isPartnerProductList = false
                            } else if (contentType == CustomContentType.Vod ||
                                contentType == CustomContentType.TvShow
                            ) {
                                // Vod/TvShow again stores the renderer before the see-all group
                                // and closes its own group only after it.
                                composerImpl.startReplaceGroup(907485785)
                                var rememberedContent = composerImpl.rememberedValue()
                                if (rememberedContent === policy) {
                                    val lambda = MobileMyListVerticalGridLambda7(data, mobileCardSize, 4)
                                    val lambdaImpl = ComposableLambdaImpl(-1404466534, lambda, true)
                                    composerImpl.updateRememberedValue(lambdaImpl)
                                    rememberedContent = lambdaImpl
                                }
                                itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                                if (hasSeeAll) {
                                    composerImpl.startReplaceGroup(909882674)
                                    var rememberedSeeAll = composerImpl.rememberedValue()
                                    if (rememberedSeeAll === policy) {
                                        rememberedSeeAll = MobileMyListVerticalGridLambda6(onItemClick, data, 6)
                                        composerImpl.updateRememberedValue(rememberedSeeAll)
                                    }
                                    seeAllClick = rememberedSeeAll as Function0<Any?>
                                    composerImpl.end(false)
                                } else {
                                    composerImpl.startReplaceGroup(877460394)
                                    composerImpl.end(false)
                                    seeAllClick = null
                                }
                                composerImpl.end(false)
                                isPartnerProductRow = false
                                isPartnerProductList = false
                                bannerContent = null
                            } else if (contentType == CustomContentType.VodBundle ||
                                contentType == CustomContentType.TvShowBundle ||
                                contentType == CustomContentType.TvBundle
                            ) {
                                // Bundle rows use a singleton renderer from the custom-module
                                // object instead of the banner-item object used in the first
                                // variant.
                                composerImpl.startReplaceGroup(910696548)
                                if (hasSeeAll) {
                                    composerImpl.startReplaceGroup(910731919)
                                    var rememberedSeeAll = composerImpl.rememberedValue()
                                    if (rememberedSeeAll === policy) {
                                        rememberedSeeAll = MobileMyListVerticalGridLambda6(onItemClick, data, 7)
                                        composerImpl.updateRememberedValue(rememberedSeeAll)
                                    }
                                    seeAllClick = rememberedSeeAll as Function0<Any?>
                                    composerImpl.end(false)
                                } else {
                                    composerImpl.startReplaceGroup(877460394)
                                    composerImpl.end(false)
                                    seeAllClick = null
                                }
                                var rememberedContent = composerImpl.rememberedValue()
                                if (rememberedContent === policy) {
                                    rememberedContent = `ComposableSingletons$MobileCustomModuleVerticalRowsKt`.`lambda$1763124217`
                                    composerImpl.updateRememberedValue(rememberedContent)
                                }
                                itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                                composerImpl.end(false)
                                bannerContent = null
                                isPartnerProductRow = false
                                isPartnerProductList = false
                            } else {
                                if (contentType == CustomContentType.MovieNight) {
                                    composerImpl.startReplaceGroup(911890978)
                                    var rememberedContent = composerImpl.rememberedValue()
                                    if (rememberedContent === policy) {
                                        val lambda = MobileMyListVerticalGridLambda7(data, mobileCardSize, 5)
                                        val lambdaImpl = ComposableLambdaImpl(635747672, lambda, true)
                                        composerImpl.updateRememberedValue(lambdaImpl)
                                        rememberedContent = lambdaImpl
                                    }
                                    itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                                    composerImpl.end(false)
                                } else {
                                    // Catch-all content types replace the default menu click with
                                    // a handler that captures no row data, as in the first
                                    // variant.
                                    composerImpl.startReplaceGroup(914650350)
                                    var rememberedClick = composerImpl.rememberedValue()
                                    if (rememberedClick === policy) {
                                        rememberedClick = MyListScreenLambda11(27)
                                        composerImpl.updateRememberedValue(rememberedClick)
                                    }
                                    menuItemClick = rememberedClick as Function2<Any?, Any?, Any?>
                                    var rememberedContent = composerImpl.rememberedValue()
                                    if (rememberedContent === policy) {
                                        rememberedContent = `ComposableSingletons$MobileCustomModuleVerticalRowsKt`.`_lambda$_1840802754`
                                        composerImpl.updateRememberedValue(rememberedContent)
                                    }
                                    itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                                    composerImpl.end(false)
                                }
                                bannerContent = null
                                seeAllClick = null
                                isPartnerProductRow = false
                                isPartnerProductList = false
                            }
                        } else {
                            // LiveEvent follows the same see-all-then-renderer layout as in the
                            // first variant.
                            composerImpl.startReplaceGroup(898814093)
                            if (hasSeeAll) {
                                composerImpl.startReplaceGroup(898779311)
                                var rememberedSeeAll = composerImpl.rememberedValue()
                                if (rememberedSeeAll === policy) {
                                    rememberedSeeAll = MobileMyListVerticalGridLambda6(onItemClick, data, 8)
                                    composerImpl.updateRememberedValue(rememberedSeeAll)
                                }
                                seeAllClick = rememberedSeeAll as Function0<Any?>
                                composerImpl.end(false)
                            } else {
                                composerImpl.startReplaceGroup(877460394)
                                composerImpl.end(false)
                                seeAllClick = null
                            }
                            var rememberedContent = composerImpl.rememberedValue()
                            if (rememberedContent === policy) {
                                val lambda = MobileMyListVerticalGridLambda7(data, mobileCardSize, 6)
                                rememberedContent = ComposableLambdaImpl(-1189927650, lambda, true)
                                composerImpl.updateRememberedValue(rememberedContent)
                            }
                            itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                            composerImpl.end(false)
                            bannerContent = null
                            isPartnerProductRow = false
                            isPartnerProductList = false
                        }
                    } else {
                        // Banner rows in this variant also rely on CustomBannerType to decide
                        // between a custom banner composable and a plain row.
                        composerImpl.startReplaceGroup(893035476)
                        val sourceType: SourceDataType = content.type
                        if (sourceType is CustomSourceType.CustomBannerType) {
                            composerImpl.startReplaceGroup(893176061)
                            val changedInstance = composerImpl.changedInstance(context)
                            var rememberedClick = composerImpl.rememberedValue()
                            // The click handler is rebuilt when the context is a different
                            // instance, or when its slot is still empty.
                            if (changedInstance || rememberedClick === policy) {
                                rememberedClick = MobileMainScreenVerticalRowsLambda13(context, 1)
                                composerImpl.updateRememberedValue(rememberedClick)
                            }
                            menuItemClick = rememberedClick as Function2<Any?, Any?, Any?>
                            var rememberedBanner = composerImpl.rememberedValue()
                            if (rememberedBanner === policy) {
                                // The banner lambda captures the same fields as in the first
                                // variant and is also built only while its slot is empty.
                                val lambda = MobileMainScreenVerticalRowsLambda14(
                                    data, cardSizeKey, isEnabled, firstBannerCallback, secondBannerCallback,
                                    thirdBannerCallback, fourthBannerCallback, sourceType, 1
                                )
                                rememberedBanner = ComposableLambdaImpl(509663592, lambda, true)
                                composerImpl.updateRememberedValue(rememberedBanner)
                            }
                            bannerContent = rememberedBanner as Function2<Any?, Any?, Any?>
                            var rememberedContent = composerImpl.rememberedValue()
                            if (rememberedContent === policy) {
                                rememberedContent = `ComposableSingletons$MobileCustomModuleVerticalRowsKt`.`lambda$1555414544`
                                composerImpl.updateRememberedValue(rememberedContent)
                            }
                            itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                            composerImpl.end(false)
                        } else {
                            // Non-custom banner sources use a singleton renderer and leave
                            // bannerContent null.
                            composerImpl.startReplaceGroup(898428763)
                            var rememberedContent = composerImpl.rememberedValue()
                            if (rememberedContent === policy) {
                                rememberedContent = `ComposableSingletons$MobileCustomModuleVerticalRowsKt`.`lambda$1139913945`
                                composerImpl.updateRememberedValue(rememberedContent)
                            }
                            itemContent = rememberedContent as Function4<Any?, Any?, Any?, Any?, Any?>
                            composerImpl.end(false)
                            bannerContent = null
                        }
                        composerImpl.end(false)
                        seeAllClick = null
                        isPartnerProductRow = false
                        isPartnerProductList = false
                    }
                    // The choice between banner and row is the same as in the first variant, but
                    // both paths sit inside the orientation group.
                    if (bannerContent != null) {
                        composerImpl.startReplaceGroup(915087140)
                        bannerContent.invoke(composerImpl, 0)
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceGroup(915214271)
                        // Same arguments as the first variant's row call, so any change to one
                        // call usually has to be mirrored here.
                        MobileBaseHorizontalRowWithHeader(
                            ListDto(list),
                            itemContent, typeHeader, menuItemClick, data.width, data.state,
                            (mobileCardSize.value as DpSize).height, seeAllClick,
                            (mobileCardSize.value as DpSize).width, null, null, null,
                            isPartnerRow, content.type.style, content.type.description,
                            isPartnerProductRow, isPartnerProductList, composerImpl,
                            0, 0, 3584
                        )
                        composerImpl.end(false)
                    }
                    // This end pairs with the movable group opened after reading orientation. It
                    // must run on every executed path before returning.
                    composerImpl.end(false)
                } else {
                    // When skipped, the movable group is never opened, so there is no matching end
                    // to call.
                    composerImpl.skipToGroupEnd()
                }
                // Unit is returned whether the body ran or was skipped, exactly as in the first
                // variant.
                return Unit
            }
        }
    }
}
