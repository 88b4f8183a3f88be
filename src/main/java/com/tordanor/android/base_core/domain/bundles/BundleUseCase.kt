/*
 * Runs the bundle list screen's logic: actions from the UI are handled in coroutines on the
 * IO-backed `defaultScope`, which update the shared `BundleModel` and send navigation and error
 * actions to `masterBrain`. Pages of bundles come from `pagingEngine`, which calls `bundleRequest`
 * to turn repository results into paging wrappers. The UI collects them through the flow from
 * `linkPagingSystem`. Model snapshots paired with events go out on `eventFlow`. `model.state` must
 * be set first, through `UpdateModelAction` or `PreNavigationSetupEvent`, because `InitialAction`
 * requests data for `model.state.type`.
 */
package com.tordanor.android.base_core.domain.bundles

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isNoSessionError
import com.tordanor.android.base_core.domain.bundles.paging.getBundleItemTypePaging
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.request_model.BaseRequestModel
import com.tordanor.android.base_core.domain.request_model.BaseSortByValues
import com.tordanor.android.base_core.domain.request_model.BaseSortOrderValues
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.paging.ErrorPagingWrapper
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_core.paging.PagingWrapper
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Action handling is asynchronous through `onAction`, while brain events are handled inline by the
 * suspending `onBrainEvent`.
 */
class BundleUseCase(
    internal val masterBrain: MasterBrain,
    private val repository: BundleRepository,
    private val dispatcherProvider: DispatcherProvider
) : BaseUseCase {

    private val TAG = "BUNDLE_CORE_usecase"
    /**
     * Mutable state shared by every handler here, and the same instance is passed into each value
     * emitted on `eventFlow`.
     */
    val model = BundleModel()
    private val defaultScope = DefaultDomainScope(dispatcherProvider.io)
    /**
     * Declared as a var but assigned only here. Logout and clear events reset it through
     * `clearPaging` rather than by replacing it.
     */
    private var pagingEngine: PagingEngine<BundleItem> =
        PagingEngine(DefaultPagingOptions(isWithPlaceHolders = true), 4, dispatcherProvider)

    /**
     * Fetch function that `pagingEngine` calls for each page. A failure of any kind ends as an
     * error wrapper rather than an exception, except cancellation.
     */
    internal val bundleRequest: suspend (BaseRequestModel, SourceDataType) -> PagingWrapper<BundleItem> =
        { model, type ->
            val result = try {
                // Non-bundle sources have nothing to load, so an empty page is returned
                if (type !is CustomSourceType.CustomBundleType) DataResult.success(
                    Content(
                        null, 0, null,
                        null, null,
                        emptyList(), 0, null, null, null
                    )
                )
                else
                    repository.getBundles(model, type)
            } catch (e: Exception) {
                // Cancellation is rethrown so that cancelling the paging coroutine still stops it
                // instead of being reported as a load error.
                if (e is CancellationException) throw e
                if (e !is CancellationException) {
                    FirebaseEngineProvider.firebaseEngine?.recordException(e)
                }
                e.printStackTrace()
                // The exception is kept in the error result so that the `requestStatus` check
                // below takes the error branch.
                DataResult.error(e.message, null, e)
            }

            if (result.requestStatus == RequestStatus.SUCCESS) {

                val content = result.data

                // A success with null content still produces a wrapper: first and last false, an
                // empty list, page 0 and a count of 0.
                val last = content?.last ?: false
                val first = content?.first ?: false
                val totalPages = content?.content?.size ?: 0
                val resultList = content?.content ?: emptyList()
                val currentPage = content?.number ?: 0
                SuccessPagingWrapper(first, last, resultList, currentPage, totalPages)
            } else {
                // Echoes the requested page with empty lists. The final flag is true only when the
                // failed request was for page 0, e.g. page 2 failing gives false.
                val wrapper = ErrorPagingWrapper<BundleItem>(model.page, emptyList(), false, emptyList(), 0L, model.page == 0)
                val brainAction = BrainAction.ErrorAction(result)
                // The failure is also forwarded to the brain so that app-wide error handling sees
                // it, independent of what paging shows.
                masterBrain.onAction(brainAction)
                wrapper
            }
        }

    /**
     * There is no replay, so a collector that subscribes late misses earlier events. With 3 extra
     * slots and DROP_OLDEST, emit never suspends, and a fourth pending event pushes out the oldest
     * one.
     */
    private val _eventFlow: MutableSharedFlow<BundleModelValue> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val eventFlow: SharedFlow<BundleModelValue> = _eventFlow

    /**
     * Emits from the main dispatcher even when called from the IO scope.
     */
    private suspend fun refreshEvent(event: Event) {
        withContext(dispatcherProvider.main) {
            _eventFlow.emit(BundleModelValue(model, event))
        }
    }

    /**
     * Bundles are always requested sorted by updated time, newest first. `isRefresh` is passed
     * through unchanged to the paging engine.
     */
    private fun requestData(type: SourceDataType, isRefresh: Boolean) {
        SPlog.d(TAG, " request for dataType $type ")
        pagingEngine.getBundleItemTypePaging(
            null,
            defaultScope,
            type,
            BaseSortByValues.UPDATEDTIME,
            BaseSortOrderValues.DESC,
            10000,
            bundleRequest,
            isRefresh,
            null,
            null
        )
    }

    /**
     * Callers collect this flow to receive the pages that `requestData` loads.
     */
    fun linkPagingSystem(): SharedFlow<*> {
        return pagingEngine.linkPagingSystem()
    }

    /**
     * Each action is launched as its own coroutine, so this returns before the action is handled.
     * Actions not listed are ignored.
     */
    override fun onAction(action: Action) {
        defaultScope.launch {
            when (action) {
                BundleAction.InitialAction -> {
                    formStartEvent()
                }
                BundleAction.BackAction -> {
                    onBack()
                }
                is BundleAction.UpdateModelAction -> {
                    doUpdateModel(action.selectedBundle, action.state, action.previousNavItem)
                }
                is BrainAction.SignRegAction -> {
                    masterBrain.onAction(action)
                }
                is BundleAction.SelectBundle -> {
                    // The selection is stored before navigating so that it is already in the model
                    // when the navigation runs.
                    model.selectedItem = action.bundleItem
                    navigate(action.action, action.from, action.to)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Runs in the caller's coroutine, unlike `onAction`.
     */
    override suspend fun onBrainEvent(event: Event) {
        SPlog.d(TAG, " brain event $event ")
        when (event) {
            is BrainEvent.LogoutEvent,
            is BrainEvent.ClearEvent -> {
                model.clear()
                // Only logout and clear drop cached pages. Pre-navigation clearing resets just the
                // model, so pages loaded earlier survive it.
                pagingEngine.clearPaging()
            }
            is BrainEvent.PreNavigationClearingEvent -> {
                model.clear()
            }
            is BrainEvent.PreNavigationSetupEvent -> {
                model.clear()
                val action = event.action
                if (action is BundleAction.UpdateModelAction) {
                    // Paging restarts only when arriving from HOME or MY_LIST_MAIN. Coming back
                    // from a detail screen keeps the already loaded list.
                    if (action.previousNavItem == NavigationItems.HOME || action.previousNavItem == NavigationItems.MY_LIST_MAIN) pagingEngine.clearPaging()

                    doUpdateModel(action.selectedBundle, action.state, action.previousNavItem)
                }
            }
            else -> {
            }
        }
    }

    /**
     * A null `previousNavItem` leaves the stored history untouched.
     */
    private fun doUpdateModel(
        selectedBundle: BundleItem?,
        _state: BundleState,
        previousNavItem: NavigationItems?
    ) {
        model.state = _state
        model.selectedItem = selectedBundle
        previousNavItem?.let { it -> model.addPreviousGlobalState(it) }
    }

    /**
     * StartEvent is emitted before loading starts, so the UI gets it ahead of any page. It is not
     * a refresh.
     */
    private suspend fun formStartEvent() {
        val state = model.state
        val event = BundleEvent.StartEvent
        refreshEvent(event)
        requestData(state.type, false)
    }

    /**
     * With no recorded previous screen, back goes to HOME.
     */
    private suspend fun onBack() {
        val backNavItem = model.previousNavItem ?: NavigationItems.HOME

        var action: BaseAction? = null
        val state = model.state
        val bundleId = model.selectedItem?.id

        // Going back to HOME sends no setup action. For other targets, the action lets the TV, TV
        // show or movie screen reopen with this bundle's id and type. Other content types also
        // send null.
        if (backNavItem != NavigationItems.HOME) {
            when (model.state.type.contentType) {
                CustomContentType.TvBundle -> {
                    val tvModelGlobalState =
                        TvModel.GlobalTvModelState.MainScreen(
                            bundleId,
                            NavigationItems.BUNDLE_LIST,
                            model.state.type
                        )
                    action = TvAction.UpdateModelAction(tvModelGlobalState, null, null, false)
                }
                CustomContentType.TvShowBundle -> {
                    val tvShowModelGlobalState =
                        TvShowModel.GlobalTvShowModelState.Main(true, false, bundleId, model.state.type)
                    action = TvShowAction.UpdateModelAction(tvShowModelGlobalState, null, null, null, null, false)
                }
                CustomContentType.VodBundle -> {
                    val movieModelGlobalState =
                        MoviesModel.GlobalMoviesModelState.Main(false, true, bundleId, model.state.type)
                    action = MovieAction.UpdateModelState(movieModelGlobalState, null, null, false)
                }
                else -> {
                }
            }
        }

        // The source screen is the one stored in the model state, not a parameter.
        navigate(action, state.navItem, backNavItem)
    }

    private suspend fun navigate(action: Action?, from: NavigationItems, to: NavigationItems) {
        // The `to` argument is used for both destination slots.
        val navAction = BrainAction.NavigateAction(from, to, to, action, false)
        masterBrain.onAction(navAction)
    }

    /**
     * Must be called only with a result whose `requestStatus` is `RequestStatus.ERROR`, because it
     * is cast. Only connection and no-session errors are forwarded to the brain, and other errors
     * are dropped here.
     */
    internal suspend fun noConnectionNoSessionErrorProcessing(result: DataResult<*>) {
        if ((result.requestStatus as RequestStatus.ERROR).internalError.isConnectionError() || result.requestStatus.internalError.isNoSessionError()) masterBrain.onAction(
            BrainAction.ErrorAction(result)
        )
    }
}
