/*
 * Emits autocomplete suggestions for a search text: invalid text clears the list, otherwise
 * suggestions are fetched after a short pause and emitted only on success.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_core.utils.firebase.FirebaseEngineProvider

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

internal suspend fun GlobalSearchUseCase.observeAutocompleteRequest(text: String?) {
    if (!isValidForSearch(text)) {
        autocompleteResultFlow.emit(emptyList())
    } else {
        // Wait briefly before requesting suggestions
        delay(100L)
        // Narrows text to non-null for the repository call.
        if (text != null) {
            val dtoTv = try {
                appConfig.platform.let {
                    globalSearchRepository.getSearchAutocomplete(it, text)
                }
            } catch (e: CancellationException) {
                // Rethrowing cancellation lets coroutine cancellation propagate instead of being
                // logged as a failure.
                throw e
            } catch (e: Exception) {
                SPlog.e("SEARCH_USECASE", "Exception Getting Autocomplete E -> " + e.message)
                FirebaseEngineProvider.firebaseEngine?.recordException(e)
                e.printStackTrace()
                // A failure becomes an error result, so the status check below emits nothing and
                // collectors keep the last list.
                DataResult.error(e.message, null, e)
            }
            if (dtoTv.requestStatus == RequestStatus.SUCCESS) {
                // A successful result with null data still emits an empty list.
                autocompleteResultFlow.emit(
                    dtoTv.data ?: emptyList()
                )
            }
        }
    }
}
