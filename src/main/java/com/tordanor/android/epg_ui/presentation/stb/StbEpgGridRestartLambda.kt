/*
 * Packs the arguments of one of two composable calls, StbEpgGridComponent or
 * StbBannerScreenContent, into ten untyped slots plus a changed-flag word, tagged by classId.
 * Callers use one of the two public constructors, which fix the tag at 0 or 1 and fill the slots
 * in a set order. Invoke reads the tag, casts each slot back to the type that call expects and
 * forwards it with the given composer. Slot order in each constructor must match the casts in
 * invoke, or the cast throws a ClassCastException at call time.
 */
package com.tordanor.android.epg_ui.presentation.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester

import coil3.util.DrawableUtils

import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows.banners.StbBannerScreenContent

import kotlin.reflect.KFunction

// Recomposition entry for StbEpgGridComponent (classId 0) or StbBannerScreenContent (classId 1)
@Suppress("UNCHECKED_CAST")
class StbEpgGridRestartLambda private constructor(
    val classId: Int,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val fourthArg: Any?,
    val fifthArg: Any?,
    val sixthArg: Any?,
    val seventhArg: Any?,
    val eighthArg: Any?,
    val ninthArg: Any?,
    val tenthArg: Any?,
    val changed: Int
) : Function2<Composer?, Int?, Unit> {
    /**
     * Tag 0 path: the ten grid arguments go into slots one to ten in the order they are declared
     * here.
     */
    constructor(
        selectedChannelId: Int?, source: PagingSource<*>?, setHeightInList: KFunction<*>,
        leftFocusRequester: FocusRequester, searchIconFocusRequester: FocusRequester, categoryFocusRequester: FocusRequester,
        clickOnChannel: KFunction<*>, actionEpg: KFunction<*>,
        scrollToItem: Function1<*, *>, epgType: SourceDataType, changed: Int,
    ) : this(
        0, selectedChannelId, source, setHeightInList, leftFocusRequester, searchIconFocusRequester,
        categoryFocusRequester, clickOnChannel, actionEpg, scrollToItem, epgType, changed
    )

    /**
     * Tag 1 path: tagType is declared before scrollToItem but stored after it, so scrollToItem
     * sits in slot nine and tagType in slot ten; invoke reads slot ten before slot nine to undo
     * this.
     */
    constructor(
        entity: BannersContentEntity, navigationItem: NavigationItems, openDetailsOfEpg: KFunction<*>,
        focusRequest: KFunction<*>, focusTopRequest: KFunction<*>, focusBottomRequest: KFunction<*>,
        clickOnCategoryChange: KFunction<*>, actionChannel: KFunction<*>,
        tagType: CustomSourceType.CustomBannerType, scrollToItem: Function1<*, *>, changed: Int
    ) : this(
        1, entity, navigationItem, openDetailsOfEpg, focusRequest, focusTopRequest, focusBottomRequest,
        clickOnCategoryChange, actionChannel, scrollToItem, tagType, changed
    )

    /**
     * The Int parameter is ignored, and flags come from the stored changed field.
     */
    override fun invoke(composer: Composer?, int: Int?) {
        // Since the primary constructor is private and only the two constructors above call it,
        // classId is 0 or 1, so else means the banner call.
        when (classId) {
            // The first two casts are nullable, so a null selectedChannelId or source passes
            // through; changed gets its lowest bit forced on, as in the banner branch.
            0 -> DrawableUtils.StbEpgGridComponent(
                firstArg as Int?,
                secondArg as PagingSource<*>?,
                thirdArg as KFunction<*>,
                fourthArg as FocusRequester,
                fifthArg as FocusRequester,
                sixthArg as FocusRequester,
                seventhArg as KFunction<*>,
                eighthArg as KFunction<*>,
                ninthArg as Function1<*, *>,
                tenthArg as SourceDataType,
                composer,
                Updater.updateChangedFlags(changed or 0b1),
            )
            else -> StbBannerScreenContent(
                firstArg as BannersContentEntity,
                secondArg as NavigationItems,
                thirdArg as KFunction<*>,
                fourthArg as KFunction<*>,
                fifthArg as KFunction<*>,
                sixthArg as KFunction<*>,
                seventhArg as KFunction<*>,
                eighthArg as KFunction<*>,
                tenthArg as CustomSourceType.CustomBannerType,
                ninthArg as Function1<*, *>,
                composer,
                Updater.updateChangedFlags(changed or 0b1),
            )
        }
    }
}
