/*
 * Routes custom-module actions. Selection and direct navigation become navigation requests to the
 * master brain, and other brain actions are forwarded to it. The initial action starts loading
 * rows through a paging source, and payment checks emit a payment-state refresh event. All shared
 * state lives in the use case passed in: its model is read and replaced here, and its scope,
 * paging engine and refreshEvent carry the work onward. The initial load runs in a coroutine
 * launched on that scope, so handle returns before paging starts.
 */
package com.tordanor.android.mainscreen_core.custom_module

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.defaultBannerType
import com.tordanor.android.base_core.domain.getFeatureGlobalItem
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingOptions
import com.tordanor.android.base_core.paging.default_environment.InitPagingParams
import com.tordanor.android.base_core.paging.default_environment.RowRequestOptions
import com.tordanor.android.base_core.paging.default_environment.RowsPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.formRowsPagingKeyValue
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.repository.custom_module.CustomModuleRepositoryImpl

import kotlinx.coroutines.launch

class CustomModuleActionHandler(private val cms: CustomModuleUseCase) {

    /**
     * Dispatches on the action's type; any action matching none of the branches is ignored, since
     * the when has no else branch.
     */
    suspend fun handle(action: Action) {
        when (action) {
            is CustomModuleAction.SelectAction -> {
                // The model is replaced before it is read below, so the PIN check sees the newly
                // chosen sub-item.
                cms.model = cms.model.copy(type = action.type, action.subSelected)

                val model = cms.model
                // Remote access is only allowed when the selected item is not PIN-locked
                cms.masterBrain.onAction(
                    BrainAction.NavigateAction(
                        current = NavigationItems.CUSTOM_MODULE,
                        to = action.to,
                        backFetchItem = getFeatureGlobalItem(NavigationItems.CUSTOM_MODULE),
                        whatToDo = action.action,
                        subFeatureForceFullScreen = false,
                        subFeatureRemoteAccess = !PinCodeLockedUtils.isLockedChannelEnable(model.subSelected?.id ?: -1)
                    )
                )
            }

            is CustomModuleAction.InitialAction -> {
                cms.scope
                    .launch {
                        // The start event, with an empty list, is emitted before any loading, and
                        // even when the model already has a source and nothing is loaded.
                        cms.refreshEvent(CustomModuleEvent.StartEvent(emptyList()))
                        val model = cms.model
                        if (model.source == null) {
                            val pagingEngine = cms.pagingEngine
                            val pagingRequestType = PagingRequestType.Default
                            val dataRequest = cms.dataRequest
                            val moduleId = model.type?.typeId
                            val sourceDataType = SourceDataType.DefaultType

                            // The rows paging source is built once and reused from storage afterwards
                            val storageKey = formRowsPagingKeyValue(
                                true,
                                sourceDataType
                            )
                            val rowPagingSource =
                                pagingEngine.pagingObjectsStorage.get(storageKey) as PagingSource?

                            if (rowPagingSource == null) {
                                val list = emptyList<Any>()

                                // chunked splits the list into rows of this size, and mapIndexed
                                // keys each row by its index; for example, 25 items with size 10
                                // give {0: 10 items, 1: 10, 2: 5}. The list here is empty, so the
                                // map is empty.
                                val permanentNumberElementsInRow =
                                    ConfigValues.MAX_ITEMS_IN_CATEGORY_PAGE_VERTICAL
                                val map = list
                                    .chunked(permanentNumberElementsInRow)
                                    .mapIndexed { index, list -> index to list }.toMap()

                                val rowPagingEngine =
                                    RowsPagingRequestEngine(
                                        RowRequestOptions(
                                            pagingEngine.threads,
                                            pagingRequestType,
                                            storageKey
                                        ),
                                        dataRequest,
                                        mapOf(),
                                        map
                                    )
                                val pagingSource =
                                    RowsPagingSource<RowWrapper<DataResult<*>>>(
                                    pagingEngine = rowPagingEngine,
                                    pagingOptions = DefaultPagingOptions(
                                        permanentNumberElementsInRow,
                                        isReversed = false
                                    ),
                                    rowWrapperClass = RowWrapper :: class.java,
                                    moduleId,
                                    isPrimitiveDataType = true,
                                    onErrorAction = cms.onErrorAction
                                )
                                // Stored before sending, so the next initial load takes the else
                                // branch and resends this same source instead of building another.
                                pagingEngine.pagingObjectsStorage.put(storageKey, pagingSource)

                                pagingEngine
                                    .sendObject(
                                        pagingObject = pagingSource,
                                        scope = cms.scope,
                                        initPagingParams = InitPagingParams(moduleId, System.currentTimeMillis())
                                    )
                            } else {
                                pagingEngine
                                    .sendObject(
                                        pagingObject = rowPagingSource,
                                        scope = cms.scope,
                                        initPagingParams = InitPagingParams(moduleId, System.currentTimeMillis())
                                    )
                            }
                        }
                    }
            }

            is CommonAction.DirectNavigateAction -> {
                // Unlike SelectAction, this leaves the model unchanged, takes the back target from
                // the action itself and passes no remote-access flag.
                cms.masterBrain
                    .onAction(
                        BrainAction.NavigateAction(
                            current = NavigationItems.CUSTOM_MODULE,
                            to = action.navigateItems,
                            backFetchItem = action.from,
                            whatToDo = action.preSetupAction,
                            subFeatureForceFullScreen = false
                        )
                    )
            }

            is BrainAction -> {
                if (action is BrainAction.SignRegAction) {
                    // Sign-in or registration resets the model to a fresh one with the default
                    // banner type before the action is forwarded.
                    cms.model = CustomModuleModel(null, null, null).copy(type = defaultBannerType)
                }

                // Every brain action, reset or not, goes on to the master brain unchanged.
                cms.masterBrain.onAction(action)
            }

            is CommonAction.CheckPaymentStateAction -> {
                // Without a requested product nothing is emitted.
                if (action.partnerProductItem != null) {
                    val requestedProduct = action.partnerProductItem
                    val product = if (requestedProduct != null) {
                        (cms.repository as CustomModuleRepositoryImpl)
                            .partnerProductRepository
                            .getPartnersProductById(requestedProduct.id)
                    } else {
                        null
                    }

                    if (product?.data == null) {
                        // When the lookup yields no data, the event falls back to the requested
                        // item and its purchase info, with no shopping token.
                        cms.refreshEvent(
                            CommonEvent.RefreshPaymentStateEvent(
                                action.partnerProductItem,
                                action.successAction,
                                purchaseInfo = action.partnerProductItem?.purchaseInfo
                            )
                        )
                    } else {
                        // Only the looked-up product's event carries the shopping cart token from
                        // the app config.
                        val shoppingToken = AppConfigProvider.config.getShoppingCartToken()
                        cms.refreshEvent(
                            CommonEvent.RefreshPaymentStateEvent(
                                product.data,
                                action.successAction,
                                purchaseInfo = product.data?.purchaseInfo,
                                shoppingToken = shoppingToken
                            )
                        )
                    }
                }
            }
        }
    }
}
