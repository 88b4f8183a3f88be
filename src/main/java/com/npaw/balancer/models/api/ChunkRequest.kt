/*
 * Pairs an OkHttp request with the wall-clock milliseconds at creation.
 */
package com.npaw.balancer.models.api

import okhttp3.Request

data class ChunkRequest(
    val request: Request,
) {
    val timestamp = System.currentTimeMillis()
}
