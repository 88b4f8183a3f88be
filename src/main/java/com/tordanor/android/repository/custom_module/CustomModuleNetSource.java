/*
 * Holds a single public, mutable ApiGet field and nothing else.
 */
package com.tordanor.android.repository.custom_module;

import com.tordanor.android.repository.gateways.net.ApiGet;

public final class CustomModuleNetSource {

    public ApiGet api;
}
