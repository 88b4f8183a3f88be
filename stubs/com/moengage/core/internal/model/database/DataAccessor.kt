// Stand-in for the MoEngage SDK's DataAccessor (the SDK is served by no registry): an SDK instance's stores, here
// its key-value store.
package com.moengage.core.internal.model.database

import com.moengage.core.internal.storage.SharedPreference

class DataAccessor(val preference: SharedPreference)
