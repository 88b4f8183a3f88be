/*
 * Routes BrainAction values to use cases kept in a registry keyed by strings. Each action becomes
 * a BrainEvent, which is passed by a suspend call to the use case stored under the target key.
 * Most events go to the CORE entry and a few go to LOGIN, GLOBAL_SEARCH or a key carried by the
 * action. Logout, bulk clear and custom SSE send to several entries. initialize replaces the
 * registry, validateFeatures adds removable use cases built by useCaseCreator, and removeDynamic
 * and validateFeatures drop removable entries and pass each dropped key to removedUseCaseCleaner.
 * An event for a key with no entry is silently dropped.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.NavigationItems.CORE
import com.tordanor.android.base_core.domain.NavigationItems.GLOBAL_SEARCH
import com.tordanor.android.base_core.domain.NavigationItems.LOGIN

class MasterBrain {

    /**
     * Keys are NavigationItems internalIdentifier strings, and the holder's canBeRemoved flag
     * decides which entries removeDynamic, validateFeatures and SseActionCustom act on.
     */
    private val ownersMap = mutableMapOf<String, UseCaseHolder>()

    // Can only be assigned once; later assignments are ignored
    var useCaseCreator: ((NavigationItems) -> BaseUseCase?)? = null
        set(value) {
            // Assigning null leaves the slot empty, so the first non-null value is the one that
            // stays.
            if (field == null) field = value
        }

    // Can only be assigned once; later assignments are ignored
    var removedUseCaseCleaner: ((String) -> Unit)? = null
        set(value) {
            if (field == null) field = value
        }

    /**
     * Returns null for a null key or an unknown key, and onSendEvent then does nothing.
     */
    private fun getEventReceiver(key: String?): BaseUseCase? {
        return key?.let {
            ownersMap[key]?.useCase
        }
    }

    private suspend fun onSendEvent(value: BrainEvent, key: String?) {
        val owner = getEventReceiver(key)
        owner?.onBrainEvent(value)
    }

    /**
     * Entries added earlier by validateFeatures are discarded here without calling
     * removedUseCaseCleaner.
     */
    fun initialize(receiversMap: Map<String, UseCaseHolder>) {
        ownersMap.clear()
        ownersMap.putAll(receiversMap)
    }

    suspend fun onAction(action: BrainAction) {
        when (action) {
            BrainAction.NavBarOrientationAction -> onSendEvent(
                BrainEvent.NavBarOrientationEvent,
                CORE.internalIdentifier
            )
            BrainAction.ValidateSessionAction -> onSendEvent(
                BrainEvent.ValidateSessionEvent,
                CORE.internalIdentifier
            )
            is BrainAction.ErrorAction ->
                onSendEvent(BrainEvent.ErrorEvent(action.dataResult), CORE.internalIdentifier)
            is BrainAction.NavigateAction -> {
                // The destination receives its setup event before CORE receives NavigateEvent,
                // because each onSendEvent is awaited in turn. If action.to is null the key is
                // null, so the setup event is dropped but navigation still reaches CORE.
                if (action.preSetupAction != null) {
                    val event: BrainEvent =
                        BrainEvent.PreNavigationSetupEvent(action.preSetupAction, action.from)
                    onSendEvent(event, action.to?.internalIdentifier)
                }
                val event: BrainEvent =
                    BrainEvent.NavigateEvent(
                        action.from,
                        action.to,
                        action.globalFeatureState,
                        action.coldNavigation,
                        action.isNeedClearPinValues
                    )
                onSendEvent(event, CORE.internalIdentifier)
            }
            is BrainAction.ThemeChangeAction -> {
                val event =
                    BrainEvent.ThemeChangeEvent(action.appTheme, action.isNeedAlwaysReset)
                onSendEvent(event, CORE.internalIdentifier)
            }
            is BrainAction.LocaleChangeAction -> {
                val event =
                    BrainEvent.LocaleChangeEvent(action.string)
                onSendEvent(event, CORE.internalIdentifier)
            }
            is BrainAction.LogoutAction -> {
                // Every entry except CORE gets ClearEvent, LOGIN included, and CORE gets
                // LogoutEvent only after all clears have finished.
                ownersMap.forEach {
                    if (it.key != CORE.internalIdentifier) {
                        onSendEvent(BrainEvent.ClearEvent, it.key)
                    }
                }
                // Sent to CORE last, so logout handling starts after the other entries have been
                // cleared.
                onSendEvent(BrainEvent.LogoutEvent, CORE.internalIdentifier)
            }
            is BrainAction.PreNavigationSetupAction -> {
                val event: BrainEvent =
                    BrainEvent.PreNavigationSetupEvent(action.preSetupAction)
                onSendEvent(event, action.destination.internalIdentifier)
            }
            is BrainAction.PreNavigateClearing -> {
                val event: BrainEvent =
                    BrainEvent.PreNavigationClearingEvent(action.receiver, action.isForceNavigation)
                onSendEvent(event, action.receiver.internalIdentifier)
            }
            BrainAction.LoginDoneAction -> onSendEvent(
                BrainEvent.LoginFinishedEvent,
                CORE.internalIdentifier
            )
            is BrainAction.ChangeProviderAction ->
                onSendEvent(BrainEvent.ChangeProviderEvent, CORE.internalIdentifier)
            is BrainAction.SignRegAction ->
                onSendEvent(BrainEvent.SignRegEvent, CORE.internalIdentifier)
            is BrainAction.UpdateUserInteractionAction -> {
                val event =
                    BrainEvent.UpdateUserInteractionEvent(action.isBlocked)
                onSendEvent(event, CORE.internalIdentifier)
            }
            BrainAction.ReLoginFinishedAction -> onSendEvent(
                BrainEvent.ReLoginFinishedEvent,
                CORE.internalIdentifier
            )
            is BrainAction.ReLoginAction -> {
                val event =
                    BrainEvent.ReLoginEvent(action.onErrorResult)
                // Sent to LOGIN rather than CORE, so nothing happens if no LOGIN entry is
                // registered.
                onSendEvent(event, LOGIN.internalIdentifier)
            }
            is BrainAction.SseAction -> {
                val event = BrainEvent.SseEvent(action.sseDataDto)
                onSendEvent(event, action.to.internalIdentifier)
            }
            is BrainAction.ScreenOnAction -> onSendEvent(
                BrainEvent.ScreenOnEvent,
                GLOBAL_SEARCH.internalIdentifier
            )
            is BrainAction.ScreenOffAction -> onSendEvent(
                BrainEvent.ScreenOffEvent,
                GLOBAL_SEARCH.internalIdentifier
            )
            is BrainAction.ClearBulkAction -> ownersMap.forEach {
                // Unlike logout, bulk clear also skips LOGIN and sends no follow-up event to CORE.
                if (it.key == CORE.internalIdentifier) return@forEach
                if (it.key == LOGIN.internalIdentifier) return@forEach
                onSendEvent(BrainEvent.ClearEvent, it.key)
            }
            is BrainAction.SseActionCustom -> {
                // Only removable entries receive the event, which means entries created by
                // validateFeatures or entries passed as removable to initialize.
                val destinations =
                    ownersMap.filterValues { it.canBeRemoved }
                destinations.forEach { destination ->
                    onSendEvent(
                        BrainEvent.SseEvent(action.sseDataDto),
                        destination.key
                    )
                }
            }
            is BrainAction.DeepLinkBrainAction -> {
                val event = BrainEvent.DeepLinkEvent(
                    deepLink = action.deepLink,
                    postAction = action.postAction,
                    from = action.from,
                    isModuleExist = action.isModuleExist
                )
                onSendEvent(event, action.destination.internalIdentifier)
            }
            is BrainAction.ActivityStopAction -> onSendEvent(
                BrainEvent.ActivityStopEvent,
                GLOBAL_SEARCH.internalIdentifier
            )
        }
    }

    /**
     * Returns null when the key has no entry, with no attempt to create one.
     */
    fun provideUseCase(key: String): BaseUseCase? = ownersMap[key]?.useCase

    fun removeDynamic() {
        val removedUseCases =
            ownersMap.filterValues { it.canBeRemoved }
        // The cleaner is called once for each key, right after that key is removed, and entries
        // that are not removable stay in place.
        val removedUseCasesKeys = removedUseCases.keys.toList()
        removedUseCasesKeys.forEach {
            ownersMap.remove(it)
            removedUseCaseCleaner?.invoke(it)
        }
    }

    /**
     * For example, with registry {CORE fixed, A removable, C removable}, features [A, B] and
     * removeMissing true, C is removed and reported to the cleaner, A stays, and B is added if
     * useCaseCreator returns a use case for it.
     */
    fun validateFeatures(features: List<NavigationItems>, removeMissing: Boolean = false) {

        if (removeMissing) {
            val featureSet = features.map {
                it.internalIdentifier
            }.toSet()
            // Entries that are not removable are never dropped here, even when their key is
            // missing from features.
            val removedUseCases = ownersMap.filter {
                it.value.canBeRemoved && !featureSet.contains(it.key)
            }

            removedUseCases.keys.forEach {
                ownersMap.remove(it)
                removedUseCaseCleaner?.invoke(it)
            }
        }

        features.forEach {
            val key = it.internalIdentifier
            // Empty identifiers are skipped and existing keys are not rebuilt, so repeated calls
            // leave present entries untouched.
            if (key.isNotEmpty() && !ownersMap.containsKey(key)) {
                // If useCaseCreator is unset or returns null, no entry is added and the feature is
                // skipped without any report.
                val newUseCase = useCaseCreator?.invoke(it)
                if (newUseCase != null) {
                    ownersMap[key] = UseCaseHolder(newUseCase, true)
                }
            }
        }
    }
}
