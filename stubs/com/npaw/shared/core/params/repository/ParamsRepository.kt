// Stand-in for the NPAW SDK's params repository (the SDK is served by no registry): the params of a request, by key.
package com.npaw.shared.core.params.repository

interface ParamsRepository {
    /** The given params, and for each of keys that they lack, the provider's value when it has one. */
    fun getParams(keys: List<String>, params: Map<String, String>): Map<String, String>
}
