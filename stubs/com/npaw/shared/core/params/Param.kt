// Stand-in for the NPAW SDK's request-param annotation (the SDK is served by no registry): marks a provider's
// method as the source of the param named by key; of two sources of one key the higher priority wins.
package com.npaw.shared.core.params

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Param(val key: String, val priority: Int = 0)
