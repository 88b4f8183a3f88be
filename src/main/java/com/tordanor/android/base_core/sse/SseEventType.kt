/*
 * Fixed set of three event kinds, with no attached data.
 */
package com.tordanor.android.base_core.sse

enum class SseEventType {
	PING,
	CLOSE,
	RECONNECT,
}
