/*
 * Holds one nullable host string, with the value equality and copy that a data class gives.
 */
package com.moengage.core.internal.remoteconfig

data class DataCenterConfig(val host: String?)
