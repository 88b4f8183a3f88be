/*
 * Closed set of two message kinds; no other values exist.
 */
package com.tordanor.android.base_core.sse

enum class SseMessageType {
    DATA,
    SYSTEM,
}
