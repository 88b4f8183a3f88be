// Stand-in for the NPAW SDK's param providers (the SDK is served by no registry): the objects whose @Param methods
// give a request's params.
package com.npaw.shared.core.params

interface ParamsProvider {
    val paramSources: List<Any>
}
