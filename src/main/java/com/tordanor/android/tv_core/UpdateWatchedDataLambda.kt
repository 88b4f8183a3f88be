/*
 * Records watch time and the latest channel id only when watchedTime exceeds 5000, and runs the
 * optional post action in both cases.
 */
package com.tordanor.android.tv_core

class UpdateWatchedDataLambda(
    private val watchedTime: Long,
    private val tuc: TvUseCase,
    private val itemId: Int,
    private val postAction: (suspend () -> Unit)?
) {
    suspend fun invoke() {
        if (watchedTime > 5000) {
            tuc.tVRepository.updateWatchedParams(watchedTime, itemId)
            tuc.tVRepository.saveLatestTVChannelId(itemId)
        }
        postAction?.invoke()
    }
}
