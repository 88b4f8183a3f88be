/*
 * Builds a CategoryViewModel around the given repository for any requested class it can be
 * assigned to. Other classes, or an exception while building, fall through to the default
 * ViewModelProvider.Factory create, and exceptions are logged first.
 */
package com.moengage.cards.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.moengage.cards.ui.internal.repository.CardUiRepository
import com.moengage.core.internal.logger.Logger

class ViewModelFactory(val repository: CardUiRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        try {
            when {
                modelClass.isAssignableFrom(CategoryViewModel::class.java) -> {
                    return (CategoryViewModel(repository) as T)
                }
            }
        } catch (e: Exception) {
            Logger.print(1, e) { "ViewModelFactory create() : " }
        }
        return super.create(modelClass)
    }
}
