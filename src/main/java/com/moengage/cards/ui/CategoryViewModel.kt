/*
 * Fetches the cards of a category off the main thread and publishes them through LiveData.
 * cardsForCategory runs the repository query on a private executor and posts the result map into
 * inboxMessages for observers.
 */
package com.moengage.cards.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.moengage.cards.ui.internal.repository.CardUiRepository
import com.moengage.core.internal.logger.Logger

import java.util.concurrent.Executors

class CategoryViewModel(
    val repository: CardUiRepository
) : ViewModel() {

    val tag = "CardsUI_3.1.3_CategoryViewModel"

    /**
     * Having a single thread makes requests run in order, and the thread is shut down in
     * onCleared.
     */
    val executors = Executors.newSingleThreadExecutor();
    val inboxMessages = MutableLiveData<Map<SubCategory, List<BaseCardData>>>()

    internal fun cardsForCategory(category: String) {
        Logger.print { "$tag cardsForCategory() : Fetching cards." }
        executors.submit { inboxMessages.postValue(repository.cardsForCategory(category)) }
    }

    override fun onCleared() {
        super.onCleared()
        executors.shutdown()
    }
}
