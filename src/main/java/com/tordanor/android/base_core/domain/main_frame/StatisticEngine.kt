/*
 * Keeps one process-wide statistics pipeline: a StatGatherImpl wired to a handler that sends,
 * saves and loads stats through the repository given to setRepository. Sending runs on the IO
 * dispatcher and reports success or failure back to the gatherer by request id. Start, save and
 * stop act only while stream report statistics are enabled in the config. Handler calls skip the
 * repository while it is null, and a send then reports failure.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DefaultDomainScope
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.media.Stat
import com.tordanor.android.base_core.domain.media.StatGatherImpl
import com.tordanor.android.base_core.qa.SPlog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object StatisticEngine {
    private var defaultScope = DefaultDomainScope()
    internal var repository: MainFrameRepository? = null

    private val statisticHandler = object : StatGatherImpl.StatisticHandler {
        override fun sendStatistic(collection: MutableCollection<Stat>, headerRequestId: String) {
            // Each send is its own coroutine on the IO dispatcher, so the caller is not blocked.
            defaultScope.launch(Dispatchers.IO) {
                val result = repository?.sendStatistic(collection, headerRequestId)
                // A null result, including the case of a missing repository, is treated as
                // failure.
                if (result?.requestStatus == RequestStatus.SUCCESS) {
                    statGatherImpl.responseCallback.success(headerRequestId)
                } else {
                    statGatherImpl.responseCallback.failure(headerRequestId)
                }
            }
        }

        override fun saveStatistic(stats: MutableList<Stat>?) {
            repository?.saveStatistic(stats)
        }

        override fun getOldSessionData(): Collection<Stat>? {
            return repository?.getOldSessionStatisticData()
        }

        override fun clearOldSessionDataStorage() {
            repository?.clearOldSessionStatisticData()
        }
    }

    /**
     * Built eagerly with the handler above, which calls back into it for send results.
     */
    val statGatherImpl: StatGatherImpl = StatGatherImpl(statisticHandler)

    fun setRepository(repository: MainFrameRepository) {
        this.repository = repository
    }

    fun initStatSending() {
        if (AppConfigProvider.config.systemProvider.isEnabledStreamReportStatistic) {
            SPlog.d("Stat", " statGatherImpl.startStatSending() ")
            statGatherImpl.startStatSending()
        } else {
            // With reporting off, null is saved through the handler instead of starting the
            // sender.
            statisticHandler.saveStatistic(stats = null)
        }
    }

    fun saveGatheredStat() {
        if (AppConfigProvider.config.systemProvider.isEnabledStreamReportStatistic) {
            statGatherImpl.saveGatheredStat()
        }
    }

    fun stopStatSending() {
        if (AppConfigProvider.config.systemProvider.isEnabledStreamReportStatistic) {
            SPlog.d("Stat", " statGatherImpl.startStatSending() ")
            statGatherImpl.stopStatSending()
        }
    }
}
