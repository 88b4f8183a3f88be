// Stand-in for the MoEngage SDK's Job (the SDK is served by no registry): a named piece of work for a TaskHandler.
package com.moengage.core.internal.executor

class Job(val jobTag: String, val isSynchronous: Boolean, val runnable: Runnable)
