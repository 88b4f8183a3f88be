// Stand-in for the MoEngage SDK's default inbox adapter (the SDK is served by no registry): the inbox list's item
// adapter for one SDK instance; the list adapter logs through its instance.
package com.moengage.inbox.ui.internal.adapter

import com.moengage.core.internal.model.SdkInstance

class DefaultInboxAdapter(val sdkInstance: SdkInstance)
