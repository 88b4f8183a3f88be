// Stand-in for the NPAW SDK's params repository (the SDK is served by no registry): reads each missing key from the
// @Param methods of the provider's sources; a source that fails or gives nothing leaves the key out.
package com.npaw.shared.core.params.repository

import com.npaw.core.util.StringUtil
import com.npaw.shared.core.params.Param
import com.npaw.shared.core.params.ParamsProvider
import com.npaw.shared.extensions.Log
import java.lang.reflect.Method

class ParamsRepositoryImpl(
    private val provider: ParamsProvider,
    private val logger: Log.Category,
    private val stringUtil: StringUtil
) : ParamsRepository {

    private fun sourceOf(key: String): Pair<Any, Method>? =
        provider.paramSources.flatMap { source ->
            source.javaClass.methods.mapNotNull { method ->
                method.getAnnotation(Param::class.java)?.takeIf { it.key == key }?.let { source to method }
            }
        }.maxByOrNull { it.second.getAnnotation(Param::class.java)!!.priority }

    override fun getParams(keys: List<String>, params: Map<String, String>): Map<String, String> {
        val result = LinkedHashMap(params)
        for (key in keys) {
            if (result.containsKey(key)) continue
            val (source, method) = sourceOf(key) ?: continue
            try {
                when (val value = method.invoke(source)) {
                    null -> {}
                    is Map<*, *> -> result[key] = stringUtil.toString(value.entries.associate { "${it.key}" to it.value })
                    else -> result[key] = value.toString()
                }
            } catch (t: Throwable) {
                logger.warn("Param $key could not be read: $t")
            }
        }
        return result
    }
}
