/*
 * Holds the arguments of one of two composable calls and replays that call when invoked with a
 * composer. The first constructor stores rows-screen arguments and sets id 0; the second stores
 * episode-card arguments and sets id 1. invoke chooses the call by id and passes the stored
 * values, the composer from p1, and both change-flag words run through updateChangedFlags. Fields
 * that belong to the other constructor stay null, false or 0, so only the group matching id
 * carries real values. p2 is never read.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.content_set.PriceSettings
import com.tordanor.android.base_core.domain.content_set.PurchaseInfo
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.RowsVerticalPositioning
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodsDetailsCardKt

// Recomposition block of two composables: id 0 is the main rows screen, id 1 the tv show episode card
class PagingScreenContent : Function2<Any?, Any?, Any?> {
    /**
     * Fixed by whichever constructor ran. Any value other than 0 takes the episode-card branch in
     * invoke.
     */
    private val id: Int

    /**
     * Rows-screen arguments, assigned only by the first constructor and left null or default
     * otherwise. They are nullable for that reason, even though that constructor requires most of
     * them.
     */
    private var provider: DataProvider? = null
    private var crossEnterIndex: Int? = null
    private var crossEnterBucketId: Int? = null
    private var widthRatio: Function3<*, *, *, *>? = null
    private var titleFactory: Function7<*, *, *, *, *, *, *, *>? = null
    private var selectHorizontalTabFocusRequester: FocusRequester? = null
    private var horizontalTabsFactory: Function1<*, *>? = null
    private var withTabStack: Boolean = false
    private var fetchNeeded: Boolean = false
    private var onRowChanged: Function1<*, *>? = null
    private var background: Function1<*, *>? = null
    private var sideEffect: Function1<*, *>? = null
    private var factory: Function1<*, *>? = null
    /**
     * With the episode-card constructor, the two fields below stay at 0f and false.
     */
    private var itemVerticalSpacing: Float = 0f
    private var isContentMoveUpEnabled: Boolean = false
    private var positioning: RowsVerticalPositioning? = null

    /**
     * Episode-card arguments, assigned only by the second constructor.
     */
    private var title: String? = null
    private var imageUrl: String? = null
    private var purchaseInfo: PurchaseInfo? = null
    private var priceSettings: PriceSettings? = null
    private var isSelected: Boolean = false
    private var modifier: Modifier? = null
    private var focusRequester: FocusRequester? = null
    private var isFocused: Boolean = false
    private var subtitle: String? = null
    private var description: String? = null
    private var progress: Float = 0f
    private var onClick: Function0<*>? = null
    private var interactionSource: MutableInteractionSource? = null
    private var label: String? = null
    private var watchedTime: Long? = null
    private var showProgress: Boolean = false

    /**
     * Change flags received by the caller of the wrapped composable. They are replayed in invoke
     * so the call runs again with the same flag words.
     */
    private val changedFlags: Int
    private val changedFlags1: Int

    /**
     * Builds the id 0 variant. Only the two cross-enter values may be null here.
     */
    constructor(
        provider: DataProvider,
        crossEnterIndex: Int?,
        crossEnterBucketId: Int?,
        widthRatio: Function3<*, *, *, *>,
        titleFactory: Function7<*, *, *, *, *, *, *, *>,
        selectHorizontalTabFocusRequester: FocusRequester,
        horizontalTabsFactory: Function1<*, *>,
        withTabStack: Boolean,
        fetchNeeded: Boolean,
        onRowChanged: Function1<*, *>,
        background: Function1<*, *>,
        sideEffect: Function1<*, *>,
        factory: Function1<*, *>,
        itemVerticalSpacing: Float,
        isContentMoveUpEnabled: Boolean,
        positioning: RowsVerticalPositioning,
        changedFlags: Int,
        changedFlags1: Int,
    ) {
        this.id = 0
        this.provider = provider
        this.crossEnterIndex = crossEnterIndex
        this.crossEnterBucketId = crossEnterBucketId
        this.widthRatio = widthRatio
        this.titleFactory = titleFactory
        this.selectHorizontalTabFocusRequester = selectHorizontalTabFocusRequester
        this.horizontalTabsFactory = horizontalTabsFactory
        this.withTabStack = withTabStack
        this.fetchNeeded = fetchNeeded
        this.onRowChanged = onRowChanged
        this.background = background
        this.sideEffect = sideEffect
        this.factory = factory
        this.itemVerticalSpacing = itemVerticalSpacing
        this.isContentMoveUpEnabled = isContentMoveUpEnabled
        this.positioning = positioning
        this.changedFlags = changedFlags
        this.changedFlags1 = changedFlags1
    }

    /**
     * Builds the id 1 variant. Title, image URL, purchase and price info, subtitle, description,
     * label and watchedTime may be null; the rest are required.
     */
    constructor(
        title: String?,
        imageUrl: String?,
        purchaseInfo: PurchaseInfo?,
        priceSettings: PriceSettings?,
        isSelected: Boolean,
        modifier: Modifier,
        focusRequester: FocusRequester,
        isFocused: Boolean,
        subtitle: String?,
        description: String?,
        progress: Float,
        onClick: Function0<*>,
        interactionSource: MutableInteractionSource,
        label: String?,
        watchedTime: Long?,
        showProgress: Boolean,
        changedFlags: Int,
        changedFlags1: Int,
    ) {
        this.id = 1
        this.title = title
        this.imageUrl = imageUrl
        this.purchaseInfo = purchaseInfo
        this.priceSettings = priceSettings
        this.isSelected = isSelected
        this.modifier = modifier
        this.focusRequester = focusRequester
        this.isFocused = isFocused
        this.subtitle = subtitle
        this.description = description
        this.progress = progress
        this.onClick = onClick
        this.interactionSource = interactionSource
        this.label = label
        this.watchedTime = watchedTime
        this.showProgress = showProgress
        this.changedFlags = changedFlags
        this.changedFlags1 = changedFlags1
    }

    /**
     * p1 must be a Composer or null, otherwise the cast throws. No other input affects which
     * branch runs besides id.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (id) {
            0 -> {
                // Stored values are passed in constructor order. changedFlags goes in with bit 0
                // set, so 0x30 becomes 0x31 before updateChangedFlags, while changedFlags1 gets no
                // extra bit.
                StbBaseMainMinaScreenContentV2_1hbxZUk(
                    provider,
                    crossEnterIndex,
                    crossEnterBucketId,
                    widthRatio,
                    titleFactory,
                    selectHorizontalTabFocusRequester,
                    horizontalTabsFactory,
                    withTabStack,
                    fetchNeeded,
                    onRowChanged,
                    background,
                    sideEffect,
                    factory,
                    itemVerticalSpacing,
                    isContentMoveUpEnabled,
                    positioning,
                    p1 as Composer?,
                    updateChangedFlags(changedFlags or 1),
                    updateChangedFlags(changedFlags1)
                )
                // Returning Unit signals that the block produced no value.
                return Unit
            }
            else -> {
                // Same replay for the episode card, with the same flag handling as the id 0
                // branch.
                StbVodsDetailsCardKt.StbTvShowEpisodeCard_Vmd5ePE(
                    title,
                    imageUrl,
                    purchaseInfo,
                    priceSettings,
                    isSelected,
                    modifier,
                    focusRequester,
                    isFocused,
                    subtitle,
                    description,
                    progress,
                    onClick,
                    interactionSource,
                    label,
                    watchedTime,
                    showProgress,
                    p1 as Composer?,
                    updateChangedFlags(changedFlags or 1),
                    updateChangedFlags(changedFlags1)
                )
                return Unit
            }
        }
    }

}
