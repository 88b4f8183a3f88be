/*
 * Delegates to the repository's refreshCatchups and returns its result untyped.
 */
package com.tordanor.android.tv_core

internal class TvUseCaseChannelsRequestCatchupList(private val tuc: TvUseCase) {

    suspend operator fun invoke(): Any? {
        return tuc.tVRepository.refreshCatchups()
    }
}
