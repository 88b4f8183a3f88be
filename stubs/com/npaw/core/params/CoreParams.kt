// Stand-in for the NPAW SDK's CoreParams (the SDK is served by no registry): the device id that product analytics
// gives an anonymous user when it manages anonymous users.
package com.npaw.core.params

class CoreParams(val deviceId: String?)
