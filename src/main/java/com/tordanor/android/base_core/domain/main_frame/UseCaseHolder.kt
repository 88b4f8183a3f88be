/*
 * Pairs a use case with a flag saying whether it may be removed.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.BaseUseCase

data class UseCaseHolder(val useCase: BaseUseCase, val canBeRemoved: Boolean = false)
