// Stand-in for the NPAW SDK's balancer log category (the SDK is served by no registry).
package com.npaw.balancer.utils.extensions

import com.npaw.shared.extensions.Log as SharedLog

object Log {
    private val balancerCategory = SharedLog.Category("NPAW-Balancer")

    val SharedLog.balancer: SharedLog.Category get() = balancerCategory
}
