/*
 * Each action is a data class compared by its fields, or a data object when it carries nothing.
 * Fields that hold lambdas are compared by reference, so two such actions are equal only if they
 * share the same lambda instance.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.partners_product.PartnerProductItem
import com.tordanor.android.base_core.domain.push.PushDirection
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams

/**
 * Actions that several features' use cases understand, whichever screen sends them.
 */
sealed class CommonAction : BaseAction() {

    /**
     * Handed to the destination as its pre-setup: the selected type and item; isBackSetup marks a
     * return, where the destination keeps its loaded paging.
     */
    data class SelectAction(val type: SourceDataType?, val item: BaseNameEntity?, val isBackSetup: Boolean = false) : CommonAction()

    /**
     * Carries the target navigation item, an optional action to hand the target, and the item
     * navigation started from.
     */
    data class DirectNavigateAction(val navigateItems: NavigationItems, val preSetupAction: Action?, val from: NavigationItems) : CommonAction()

    /**
     * Asks the use case to refresh the purchase state of the item it names; successAction runs
     * once the content turns out to be available.
     */
    data class CheckPaymentStateAction(
        val item: BaseNameEntity? = null,
        val tvShow: TvShow? = null,
        val season: TvShowSeason? = null,
        val episode: TvShowEpisode? = null,
        val bundleItem: BundleItem? = null,
        val partnerProductItem: PartnerProductItem? = null,
        val channelItem: ChannelItem? = null,
        val successAction: (() -> Unit)? = null,
    ) : CommonAction()

    /**
     * Unless given, isNeedRefresh is true and position is null.
     */
    data class UpdateFavoriteStateAction(
        val item: BaseNameEntity,
        val newValue: Boolean,
        val isNeedRefresh: Boolean = true,
        val position: Int? = null,
    ) : CommonAction()

    data class SetLastIncorrectPinCodeTime(val time: Long) : CommonAction()

    data class SavePinTimeAction(val time: Long) : CommonAction()

    /**
     * The pin is kept as a String, so leading zeros survive.
     */
    data class SetLockPinCode(val pinCode: String) : CommonAction()

    data class ExternalAction(val pushDirection: PushDirection?) : CommonAction()

    /**
     * The star projection accepts a DataResult of any payload type.
     */
    data class ProvideErrorData(val requestData: DataResult<*>) : CommonAction()

    /**
     * The callback is a suspend function, so the receiver must call it from a coroutine.
     */
    data class SelectPlayerByIdAction(val channelId: Int, val doItAfterActionFinished: suspend () -> Unit) : CommonAction()

    data class UpdateScreenState(val value: NavigationItems) : CommonAction()

    /**
     * Both fields may be null; params defaults to null.
     */
    data class RequestPaging(val rowPagingKey: String?, val params: InitPagingParams? = null) : CommonAction()

    data class RequestUrlAction(val epgItem: EpgItem, val isNeedRestart: Boolean) : CommonAction()

    data class SearchAction(val to: NavigationItems) : CommonAction()

    data class SelectCategory(val sourceType: SourceDataType, val categoryId: Int) : CommonAction()

    /**
     * Unlike SelectCategory, this takes the category id as a String.
     */
    data class SelectMovieCategory(val sourceType: SourceDataType, val categoryId: String) : CommonAction()

    data class SelectContentDataWithChild(val sourceType: SourceDataType, val categoryId: Int) : CommonAction()

    data class TransferToMovieInfoAction(
        val itemId: Int,
        val navigateAnime: Boolean,
        val rowId: Int,
        val focusedItem: Int,
        val itemType: DetailsType,
    ) : CommonAction()

    /**
     * Data objects are single instances, so receivers match them by identity, and their toString
     * is the object name.
     */
    data object PauseIterAction : CommonAction()

    data object ResumeAction : CommonAction()

    data object LogOut : CommonAction()
}
