/*
 * Bundles the repository, MasterBrain, system provider and dispatcher provider needed to build
 * CustomModuleUseCase objects, and holds a map that caches them by NavigationItems; the class
 * itself builds nothing.
 */
package com.tordanor.android.utils

import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.custom_module.CustomModuleUseCase
import com.tordanor.android.base_core.domain.custom_module.CustomModuleRepository
import com.tordanor.android.base_core.domain.main_frame.MasterBrain

class CustomModuleUseCaseFactory(
    val repository: CustomModuleRepository,
    val masterBrain: MasterBrain,
    val systemProvider: SystemProviderImpl,
    val dispatcherProvider: DispatcherProvider,
) {
    // ApplicationTordanor's use-case creator keeps one CustomModuleUseCase per navigation item here.
    val cache = mutableMapOf<NavigationItems, CustomModuleUseCase>()
}
