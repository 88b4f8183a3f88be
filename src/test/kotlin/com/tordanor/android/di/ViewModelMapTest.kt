/*
 * Builds the app's Hilt view-model component by hand from the generated singleton graph, then
 * checks which view models its map yields. A "news" custom feature is registered with MasterBrain,
 * and the component gets a SavedStateHandle whose "identifier" names it. The test then expects two
 * things: the bundle entry builds a StbBundleViewModel, and the module entry gets the very use
 * case MasterBrain holds for the route "dynamic/news".
 */
package com.tordanor.android.di

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.DaggerApplicationTordanor_HiltComponents_SingletonC
import com.tordanor.android.DaggerApplicationTordanor_HiltComponents_SingletonC.ActivityRetainedCImpl
import com.tordanor.android.DaggerApplicationTordanor_HiltComponents_SingletonC.ViewModelCBuilder
import com.tordanor.android.`DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl`
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_ui.bundles.stb.StbBundleViewModel
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.mainscreen_ui.presentation.atb.custom_module.StbCustomModuleViewModel
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's view-model component builds the bundle list's and a server module's view models, as their routes ask. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class])
class ViewModelMapTest {

    @Test
    fun theBundleAndModuleRoutesGetTheirViewModelsAndAModuleItsRoutesUseCase() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        // The cast to the generated SingletonCImpl is what gives access to its providers.
        val graph = app.entryPoint as DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl
        val masterBrain = graph.provideMasterBrainProvider.get() as MasterBrain
        // The feature must be registered before the component is built: the module view model
        // looks its use case up through this MasterBrain.
        masterBrain.validateFeatures(listOf(NavigationItems.CustomFeature("news", "dynamic/news")))
        // The "identifier" value matches the first argument of the CustomFeature above.
        val component = ViewModelCBuilder(graph, ActivityRetainedCImpl(graph))
            .savedStateHandle(SavedStateHandle(mapOf("identifier" to "news"))).build()
        val map = (component as `DaggerApplicationTordanor_HiltComponents_SingletonC$ViewModelCImpl`).getHiltViewModelMap()

        assertTrue(map[StbBundleViewModel::class.java]!!.get() is StbBundleViewModel)
        val module = map[StbCustomModuleViewModel::class.java]!!.get() as StbCustomModuleViewModel
        // assertSame demands the same instance that MasterBrain hands out for the route, not an
        // equal copy.
        assertSame(masterBrain.provideUseCase("dynamic/news"), module.useCase)
    }
}
