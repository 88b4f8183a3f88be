// Stand-in for the MoEngage SDK's InitConfig (the SDK is served by no registry): the settings an SDK instance is
// started with.
package com.moengage.core.config

class InitConfig(var appId: String)
