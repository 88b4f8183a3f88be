// Stand-in for the MoEngage SDK's SdkInstance (the SDK is served by no registry): one started SDK instance, with
// its own logger and task handler.
package com.moengage.core.internal.model

import com.moengage.core.config.InitConfig
import com.moengage.core.internal.executor.TaskHandler
import com.moengage.core.internal.logger.Logger

class SdkInstance(
    val instanceMeta: InstanceMeta,
    val initConfig: InitConfig,
    var remoteConfig: RemoteConfig = RemoteConfig()
) {
    val logger = Logger("MoEngage_${instanceMeta.instanceId}")
    val taskHandler = TaskHandler(logger)
}
