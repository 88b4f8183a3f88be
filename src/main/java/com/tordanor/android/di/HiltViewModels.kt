package com.tordanor.android.di

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.tordanor.android.base_ui.compose.common.getActivity
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory

/**
 * The factory the navigation destinations build their view models with: the Hilt view-model map
 * of the activity (ViewModelCImpl), over the owner's own factory, as a navigation back-stack entry
 * needs for its SavedStateHandle.
 */
@Composable
fun createHiltViewModelFactory(owner: ViewModelStoreOwner): ViewModelProvider.Factory? {
    val activity: Activity = LocalContext.current.getActivity() ?: return null
    return if (owner is HasDefaultViewModelProviderFactory) {
        HiltViewModelFactory.createInternal(activity, owner.defaultViewModelProviderFactory)
    } else {
        null
    }
}

/**
 * The destination's view model, scoped to the current ViewModelStoreOwner (the back-stack entry).
 */
@Composable
inline fun <reified VM : ViewModel> hiltViewModel(): VM {
    val owner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    return viewModel(VM::class, owner, null, createHiltViewModelFactory(owner), extras)
}
