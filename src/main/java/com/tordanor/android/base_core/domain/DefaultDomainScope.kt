/*
 * Coroutine scope whose Job can be replaced: onStart cancels any active job and makes a fresh
 * child of parent, while onStop cancels it.
 */
package com.tordanor.android.base_core.domain

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class DefaultDomainScope(private val dispatcher: CoroutineDispatcher = Dispatchers.IO, private val parent: Job? = null) : CoroutineScope {
    private var parentJob = Job(parent)
    /**
     * Recomputed on every read, so launches after onStart pick up the new Job.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatcher + parentJob

    fun onStart() {
        if (parentJob.isActive) {
            coroutineContext.cancel()
        }
        parentJob = Job(parent)
    }

    fun onStop() {
        parentJob.cancel()
    }
}
