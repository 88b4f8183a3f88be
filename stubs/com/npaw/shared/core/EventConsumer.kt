// Stand-in for the NPAW SDK's event consumers (the SDK is served by no registry): NQS is NPAW's collector,
// BLACK_HOLE drops what it is given.
package com.npaw.shared.core

enum class EventConsumer { NQS, BLACK_HOLE }
