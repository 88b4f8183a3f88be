/*
 * Handles one custom module action as a suspend function. Selections and sign-in rewrite the use
 * case's shared model, navigation and brain actions go to its master brain, payment checks query
 * the repository and answer through refreshEvent, and pin code times are stored in the repository.
 */
package com.tordanor.android.base_core.domain.custom_module

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CommonEvent
import com.tordanor.android.base_core.domain.defaultBannerType
import com.tordanor.android.base_core.domain.main_frame.BrainAction

import kotlinx.coroutines.CoroutineScope

internal class ActionHandler(private val action: Action, private val useCase: CustomModuleUseCase) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Actions of any other type match no branch and do nothing.
        when (action) {
            is CustomModuleAction.SelectAction -> {
                // The positional copy replaces the model's first two properties with the selected
                // type and sub-selection before navigation starts.
                useCase.model = useCase.model.copy(action.type, action.subSelected)
                useCase.navigate(action.action, action.to)
            }

            is CustomModuleAction.InitialAction -> {
                useCase.featureStart()
            }

            is CommonAction.DirectNavigateAction -> {
                useCase.masterBrain.onAction(
                    BrainAction.NavigateAction(
                        useCase.navigationItem,
                        action.navigateItems,
                        action.from,
                        action.preSetupAction,
                        false,
                    )
                )
            }

            is BrainAction -> {
                // Sign-in or registration first resets the model to its default, with
                // defaultBannerType as its first property, and the action is then still forwarded.
                if (action is BrainAction.SignRegAction) useCase.model = useCase.provideDefaultModel().copy(defaultBannerType)
                useCase.masterBrain.onAction(action)
            }

            is CommonAction.CheckPaymentStateAction -> {
                // Without a product item there is nothing to look up, so no event is sent.
                if (action.partnerProductItem == null) return
                val items = useCase.repository.getPartnersProductById(action.partnerProductItem.id)
                // If the lookup returns no data, the state is refreshed with the item and purchase
                // info the action already holds.
                if (items.data == null) {
                    useCase.refreshEvent(
                        CommonEvent.RefreshPaymentStateEvent(
                            action.partnerProductItem,
                            action.successAction,
                            purchaseInfo = action.partnerProductItem?.purchaseInfo,
                        )
                    )
                } else {
                    // The shopping cart token is read only when the fresh product was found, and
                    // is sent along with it.
                    val targetUrl = AppConfigProvider.config.getShoppingCartToken()
                    items.data?.let { partnerProductItem ->
                        useCase.refreshEvent(
                            CommonEvent.RefreshPaymentStateEvent(
                                partnerProductItem,
                                action.successAction,
                                purchaseInfo = partnerProductItem.purchaseInfo,
                                shoppingCartToken = targetUrl,
                            )
                        )
                    }
                }
            }

            is CommonAction.SetLastIncorrectPinCodeTime -> {
                useCase.repository.setLastIncorrectPinCodeTime(action.time)
            }
        }
    }
}
