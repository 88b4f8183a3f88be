/*
 * Builds one of many objects chosen by classId from the value of a single provider: classId picks
 * both the type to create and the type that value is cast to. Most branches pass the value to a
 * constructor, while the data-source branches create an empty object and assign the value to a
 * property afterwards. A provider that yields the wrong type for its classId fails at the cast
 * with a ClassCastException when get is called.
 */
package com.tordanor.android

import android.content.Context

import com.tordanor.android.base_core.domain.bundles.BundleUseCase
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase
import com.tordanor.android.base_core.domain.main_frame.MainFrameUseCase
import com.tordanor.android.base_core.domain.partners_product.PartnersProductUseCase
import com.tordanor.android.base_ui.bundles.mobile.MobileBundleViewModel
import com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel
import com.tordanor.android.base_ui.global_search.mobile.MobileGlobalSearchViewModel
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel
import com.tordanor.android.base_ui.main_frame.MainFramePresenterImpl
import com.tordanor.android.base_ui.partners.mobile.MobilePartnersProductViewModel
import com.tordanor.android.base_ui.partners.stb.StbPartnersProductViewModel
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_ui.presentation.mobile.MobileCatchupViewModel
import com.tordanor.android.catchup_ui.presentation.stb.StbCatchupViewModel
import com.tordanor.android.error_core.ErrorUseCase
import com.tordanor.android.error_feature.presentation.stb.StbErrorViewModel
import com.tordanor.android.live_events_core.LiveEventsUseCase
import com.tordanor.android.live_events_ui.presentation.mobile.MobileLiveEventsViewModel
import com.tordanor.android.live_events_ui.presentation.stb.StbLiveEventsViewModel
import com.tordanor.android.login_core.LoginUseCase
import com.tordanor.android.login_ui.presentation.mobile.MobileLoginViewModel
import com.tordanor.android.login_ui.presentation.stb.StbLoginViewModel
import com.tordanor.android.login_ui.presenter.LoginPresenterImpl
import com.tordanor.android.my_list_core.MyListUseCase
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel
import com.tordanor.android.repository.bundle.BundleNetSource
import com.tordanor.android.repository.catchup.data_source.CatchupNetDataSource
import com.tordanor.android.repository.custom_module.CustomModuleNetSource
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.localization.datasource.I18nNetDataSource
import com.tordanor.android.repository.login.data_source.LoginNetDataSource
import com.tordanor.android.repository.login.data_source.LoginSharedPrefDataSource

import dagger.internal.Factory
import dagger.internal.Provider

import okio.internal.ResourceFileSystem

/**
 * classId is fixed at construction, so one factory instance always produces the same kind of
 * object; contextProvider is untyped and is read once per get call.
 */
class ConnectionProviderImpl_Factory(
    val contextProvider: Provider<*>,
    val classId: Int,
) : Factory<Any> {

    /**
     * The constructor branches create a fresh instance on every call and nothing is cached here,
     * so a caller that wants one shared instance has to keep the result itself.
     */
    override fun get(): Any {
        return when (classId) {
            // Example: classId 0 with a provider returning a Context yields a
            // ConnectionProviderImpl built around that Context.
            0 -> ConnectionProviderImpl(contextProvider.get() as Context)
            1 -> MobileBundleViewModel(contextProvider.get() as BundleUseCase)
            2 -> StbBundleViewModel(contextProvider.get() as BundleUseCase)
            3 -> MobileGlobalSearchViewModel(contextProvider.get() as GlobalSearchUseCase)
            4 -> StbGlobalSearchViewModel(contextProvider.get() as GlobalSearchUseCase)
            5 -> MainFramePresenterImpl(contextProvider.get() as MainFrameUseCase)
            6 -> MobilePartnersProductViewModel(contextProvider.get() as PartnersProductUseCase)
            7 -> StbPartnersProductViewModel(contextProvider.get() as PartnersProductUseCase)
            8 -> MobileCatchupViewModel(contextProvider.get() as CatchupUseCase)
            9 -> StbCatchupViewModel(contextProvider.get() as CatchupUseCase)
            10 -> StbErrorViewModel(contextProvider.get() as ErrorUseCase)
            // Returns the provided ErrorUseCase itself rather than wrapping it in a new object.
            11 -> contextProvider.get() as ErrorUseCase
            12 -> MobileLiveEventsViewModel(contextProvider.get() as LiveEventsUseCase)
            13 -> StbLiveEventsViewModel(contextProvider.get() as LiveEventsUseCase)
            14 -> MobileLoginViewModel(contextProvider.get() as LoginUseCase)
            // Needs a LoginPresenterImpl, the same type that classId 16 builds from a
            // LoginUseCase.
            15 -> StbLoginViewModel(contextProvider.get() as LoginPresenterImpl)
            16 -> {
                val useCase = contextProvider.get() as LoginUseCase
                // The use case is assigned after construction, so the presenter has no useCase
                // until this apply block runs.
                LoginPresenterImpl().apply { this.useCase = useCase }
            }
            17 -> MobileMyListViewModel(contextProvider.get() as MyListUseCase)
            18 -> StbMyListViewModel(contextProvider.get() as MyListUseCase)
            // The net sources from here on follow one pattern: the provided ApiGet is set on the
            // api property of a newly created source; classId 20, 22 and 25 all yield a
            // CustomModuleNetSource, and 24 and 26 both yield a LiveEventNetSource.
            19 -> {
                val api = contextProvider.get() as ApiGet
                BundleNetSource().apply { this.api = api }
            }
            20 -> {
                val api = contextProvider.get() as ApiGet
                CustomModuleNetSource().apply { this.api = api }
            }
            21 -> {
                val api = contextProvider.get() as ApiGet
                CatchupNetDataSource().apply { this.api = api }
            }
            22 -> {
                val api = contextProvider.get() as ApiGet
                CustomModuleNetSource().apply { this.api = api }
            }
            23 -> {
                contextProvider.get() as SharedPreferencesGet
                ResourceFileSystem.Companion
            }
            24 -> {
                val api = contextProvider.get() as ApiGet
                LiveEventNetSource().apply { this.api = api }
            }
            25 -> {
                val api = contextProvider.get() as ApiGet
                CustomModuleNetSource().apply { this.api = api }
            }
            26 -> {
                val api = contextProvider.get() as ApiGet
                LiveEventNetSource().apply { this.api = api }
            }
            27 -> {
                val api = contextProvider.get() as ApiGet
                I18nNetDataSource().apply { this.api = api }
            }
            28 -> {
                val api = contextProvider.get() as ApiGet
                LoginNetDataSource().apply { this.api = api }
            }
            else -> {
                // Reached by every classId not listed above, including negative values and
                // anything above 28, so an unknown id does not throw here but is handled as a
                // request for a LoginSharedPrefDataSource and needs a SharedPreferencesGet.
                val sharedPreferencesGet = contextProvider.get() as SharedPreferencesGet
                LoginSharedPrefDataSource().apply { this.sharedPreferencesGet = sharedPreferencesGet }
            }
        }
    }
}
