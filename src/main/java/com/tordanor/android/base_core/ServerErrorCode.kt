/*
 * Enum pairing server error kinds with string codes; it holds only 404.
 */
package com.tordanor.android.base_core

enum class ServerErrorCode(val code: String) {
    PAGE_NOT_FOUND("404")
}
