/*
 * Handles one main-screen action against the shared MainScreenUseCase when run is called, updating
 * its model, sending brain actions and emitting events. Selecting an item stores the chosen type
 * and item in the model. For custom banner types it also logs a banner click, then works out
 * whether the pin-code state should be cleared before navigating home to the target. The initial
 * action emits a start event and, when the model has no source yet, builds a rows paging source or
 * reuses one already kept in the paging engine's storage. Payment checks and pin-time writes go
 * through the repository, which must be a MainScreenRepositoryImpl.
 */
package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.defaultBannerType
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.getAnalyticContentTypeByBannerType
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.media.getBannerTypeByName
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.repository.main_screen.MainScreenRepositoryImpl
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Pairs one action with the use case whose model, scope, paging engine and brain it reads and
 * changes.
 */
class OnActionCoroutine(
    private val action: Action,
    private val msuc: MainScreenUseCase
) {

    /**
     * An action that matches none of the branches falls through the when and does nothing; only
     * the initial action's work is launched in the background, while the other branches make their
     * calls directly inside run.
     */
    suspend fun run() {
        when (this.action) {
            is MainScreenAction.SelectAction -> {
                // The model is updated first, so the pin check at the end of this branch reads the
                // newly selected item's id rather than the previous one.
                msuc.model = msuc.model.copy(type = action.type, subSelected = action.subSelected)
                // Banner analytics fire only when the selected type is a custom banner type and
                // the selected item is a BannersContentEntity.
                if (action.type is CustomSourceType.CustomBannerType) {
                    val subSelected = action.subSelected
                    if (subSelected is BannersContentEntity) {
                        // An unrecognised content type name gives a null banner type, and the
                        // chained lets then pass null as the content type argument of the event.
                        val bannerType = getBannerTypeByName(subSelected.contentType)
                        // If no analytics engine is set, the safe call skips the event and the
                        // selection still goes on to navigate.
                        AnalyticsEngineProvider.analyticsEngine?.onEvent(
                            AnalyticsEvent.MoenBannerClick(
                                subSelected.sortOrder,
                                subSelected.resourceType,
                                bannerType?.let { it.getAnalyticContentTypeByBannerType() }?.moengageType,
                                subSelected.link,
                            )
                        )
                    }
                }

                // For tv-show, movie and tv update actions, a state typed as a custom banner never
                // clears the pin state; otherwise the use case decides. Any other nested action
                // clears it unless the selected channel is locked.
                val isNeedPinCodeClearState = if (action.action is TvShowAction.UpdateModelAction) {
                    if ((action.action as? TvShowAction.UpdateModelAction)?.state?.type is CustomSourceType.CustomBannerType) {
                        false
                    } else {
                        msuc.isNeedClearPinValue()
                    }
                } else if (action.action is MovieAction.UpdateModelState) {
                    if ((action.action as? MovieAction.UpdateModelState)?.state?.type is CustomSourceType.CustomBannerType) {
                        false
                    } else {
                        msuc.isNeedClearPinValue()
                    }
                } else if (action.action is TvAction.UpdateModelAction) {
                    if ((action.action as? TvAction.UpdateModelAction)?.state?.type is CustomSourceType.CustomBannerType) {
                        false
                    } else {
                        msuc.isNeedClearPinValue()
                    }
                } else {
                    // With no selected item, -1 is passed as the channel id.
                    !PinCodeLockedUtils.isLockedChannelEnable(msuc.model.subSelected?.id ?: -1)
                }

                // Navigation goes from HOME to the action's target, carrying the nested action and
                // the pin flag computed above.
                msuc.masterBrain.onAction(
                    BrainAction.NavigateAction(
                        NavigationItems.HOME,
                        action.to,
                        NavigationItems.HOME,
                        action.action,
                        false,
                        isNeedPinCodeClearState
                    )
                )
            }
            is MainScreenAction.InitialAction -> {
                // Launching in the use case scope lets run return at once while the start event,
                // the delay and the paging request carry on.
                msuc.scope.launch {
                    msuc.refreshEvent(MainScreenEvent.StartEvent(emptyList<SourceDataType>()))
                    // The paging waits 150 ms after the start event (as the TV-show use case does),
                    // so the view model handles the event before a kept source comes back at once.
                    delay(150L)
                    // A source already on the model means paging was set up, so nothing is
                    // requested again.
                    if (msuc.model.source == null) {
                        SPlog.d("MAIN_SCREEN_usecase", " request paging source")
                        val pagingEngine = msuc.pagingEngine
                        val typeId = msuc.model.type?.typeId
                        val pageSize = ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
                        // The key depends only on fixed arguments, so every initial action
                        // computes the same key and can find a source stored by an earlier one.
                        val key = formRowsPagingKeyValue(true, SourceDataType.DefaultType)
                        val source = pagingEngine.pagingObjectsStorage[key]
                        // A missing entry means no source was stored under this key yet, so a new
                        // one is built, stored and sent.
                        if (source == null) {
                            // No preloaded rows: the initial pages are indexed chunks of an empty list
                            val pages = emptyList<RowWrapper>()
                                .chunked(pageSize)
                                .mapIndexed { index, rows -> index to rows }
                                .toMap()
                            // The pages map passed here is empty, because chunking an empty list
                            // yields no chunks; 45 rows at page size 20 would instead give keys 0,
                            // 1 and 2 holding 20, 20 and 5 rows.
                            val engine = RowsPagingRequestEngine(
                                RowRequestOptions(pagingEngine.threads, PagingRequestType.Default, key),
                                msuc.dataRequest,
                                emptyMap(),
                                pages,
                                msuc.dispatcherProvider.io
                            )
                            // The source pages RowWrapper items for the current type id without
                            // placeholders, and reports failures through the use case's
                            // onErrorAction.
                            val rowsSource = RowsPagingSource(
                                engine,
                                DefaultPagingOptions(pageSize, isWithPlaceHolders = false),
                                RowWrapper::class.java,
                                typeId,
                                true,
                                msuc.onErrorAction
                            )
                            // Storing before sending means a later initial action that still finds
                            // no model source takes the else branch and resends this same source.
                            pagingEngine.pagingObjectsStorage[key] = rowsSource
                            pagingEngine.sendObject(rowsSource, msuc.scope, InitPagingParams(typeId, System.currentTimeMillis()))
                        } else {
                            // A stored source is resent as it is, with a new timestamp, instead of
                            // building another engine.
                            pagingEngine.sendObject(source, msuc.scope, InitPagingParams(typeId, System.currentTimeMillis()))
                        }
                    }
                }
            }
            is CommonAction.DirectNavigateAction -> {
                // Direct navigation passes its own origin and preset action and omits the
                // pin-clear argument, so that parameter's default applies.
                msuc.masterBrain.onAction(
                    BrainAction.NavigateAction(
                        NavigationItems.HOME,
                        action.navigateItems,
                        action.from,
                        action.preSetupAction,
                        false
                    )
                )
            }
            is BrainAction -> {
                // A SignRegAction resets the model to the default model with the default banner
                // type before the brain gets it; every BrainAction is then forwarded unchanged.
                if (action is BrainAction.SignRegAction) msuc.model = msuc.provideDefaultModel().copy(type = defaultBannerType)
                msuc.masterBrain.onAction(action)
            }
            is CommonAction.CheckPaymentStateAction -> {
                // Without a partner product item there is nothing to look up, so run returns
                // without emitting any event.
                if (action.partnerProductItem == null) return
                // The cast requires mainScreenRepository to be a MainScreenRepositoryImpl; any
                // other implementation throws ClassCastException here.
                val data = action.partnerProductItem?.let {
                    (msuc.mainScreenRepository as MainScreenRepositoryImpl).partnerProductRepository
                        .getPartnersProductById(it.id)
                }?.data

                // A null lookup result falls back to the action's own item and its purchase info
                // with no cart token; a found product replaces both the item and the purchase info
                // and adds the shopping cart token.
                when (data) {
                    null -> {
                        msuc.refreshEvent(
                            CommonEvent.RefreshPaymentStateEvent(
                                item = action.partnerProductItem,
                                successAction = action.successAction,
                                purchaseInfo = action.partnerProductItem?.purchaseInfo,
                            )
                        )
                    }
                    else -> {
                        // The token is read only in this branch, once the product has been found.
                        val shoppingToken = AppConfigProvider.config.getShoppingCartToken()
                        msuc.refreshEvent(
                            CommonEvent.RefreshPaymentStateEvent(
                                item = data,
                                successAction = action.successAction,
                                purchaseInfo = data.purchaseInfo,
                                shoppingCartToken = shoppingToken,
                            )
                        )
                    }
                }
            }
            is CommonAction.SetLastIncorrectPinCodeTime -> {
                (msuc.mainScreenRepository as MainScreenRepositoryImpl).sharedPreferences
                    .setLastIncorrectPinCodeTime(action.time)
            }
        }
    }
}
