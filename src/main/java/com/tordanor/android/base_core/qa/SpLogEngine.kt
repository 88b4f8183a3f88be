/*
 * Receives the per-level calls that SPlog forwards, one method per level.
 */
package com.tordanor.android.base_core.qa

interface SpLogEngine {
    fun d(tag: String, msg: String)
    fun v(tag: String, msg: String)
    fun e(tag: String, msg: String)
    fun i(tag: String, msg: String)
    fun w(tag: String, msg: String)
}
