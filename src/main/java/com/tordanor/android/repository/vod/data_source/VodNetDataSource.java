/*
 * Carries one public ApiGet reference for the vod data layer; the class never assigns it.
 */
package com.tordanor.android.repository.vod.data_source;

import com.tordanor.android.repository.gateways.net.ApiGet;

public final class VodNetDataSource {

    public ApiGet api;
}
