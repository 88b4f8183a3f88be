package com.tordanor.android.repository.bundle

import com.tordanor.android.repository.gateways.net.ApiGet

/**
 * Net source of the bundle repository; api is set after construction.
 */
class BundleNetSource {
    lateinit var api: ApiGet
}
