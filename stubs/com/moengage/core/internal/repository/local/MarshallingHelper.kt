// Stand-in for the MoEngage SDK's MarshallingHelper (the SDK is served by no registry): the converter between the
// SDK's stored rows and its models. The inbox UI repository only holds one; no member of it is called.
package com.moengage.core.internal.repository.local

class MarshallingHelper
