// Stand-in for the MoEngage SDK's DEVICE_TRIGGERS table contract (the SDK is served by no registry): the columns of
// the real-time-trigger campaign table that the repo's code reads and writes.
package com.moengage.core.internal.storage.database.contract

val PROJECTION_DEVICE_TRIGGERS = arrayOf(
    "_id",
    "campaign_id",
    "status",
    "priority",
    "last_updated_time",
    "last_show_time",
    "show_count"
)
