// Stand-in for the NPAW SDK's request methods (the SDK is served by no registry).
package com.npaw.shared.core

enum class HttpMethod { GET, POST }
