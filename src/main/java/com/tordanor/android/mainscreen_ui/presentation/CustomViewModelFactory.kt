/*
 * Builds the STB or mobile custom-module view model from the use cases given to the constructor.
 * create first checks that the requested class is related to one of the two, then picks by exact
 * class. Any other class throws.
 */
package com.tordanor.android.mainscreen_ui.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.tordanor.android.base_core.domain.custom_module.CustomModuleUseCase
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleViewModel
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleViewModel
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_core.tv_show.TvShowUseCase

class CustomViewModelFactory(
    private val useCase: CustomModuleUseCase,
    private val tvUseCase: TvUseCase,
    private val catchupUseCase: CatchupUseCase,
    private val movieUseCase: MoviesUseCase,
    private val tvShowUseCase: TvShowUseCase
) : ViewModelProvider.Factory {

    /**
     * T is erased, so the casts to T below are not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Passes for either view model class or any of their supertypes; the exact match below
        // decides which is built.
        if (modelClass.isAssignableFrom(StbCustomModuleViewModel::class.java) || modelClass.isAssignableFrom(
                MobileCustomModuleViewModel::class.java
            )
        ) {
            return if (modelClass == StbCustomModuleViewModel::class.java) {
                StbCustomModuleViewModel(useCase, tvUseCase, catchupUseCase, movieUseCase, tvShowUseCase) as T
            } else {
                // Unlike the STB one, the mobile view model takes no catchup use case.
                MobileCustomModuleViewModel(useCase, tvUseCase, movieUseCase, tvShowUseCase) as T
            }
        }

        throw IllegalArgumentException("Unknown class ViewModel: ${modelClass.name}. This fabric only for CustomViewModel.")
    }
}
