package com.tordanor.android.utils

import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.custom_module.CustomModuleRepository
import com.tordanor.android.base_core.domain.main_frame.MasterBrain

/**
 * Each factory instance has its own cache map, which starts empty and is never shared.
 */
class CustomModuleUseCaseFactory(
    private val repository: CustomModuleRepository,
    private val masterBrain: MasterBrain,
    private val systemProvider: SystemProviderImpl,
    private val dispatcherProvider: DispatcherProvider,
) {
    private val cache = mutableMapOf<Any, Any>()
}
