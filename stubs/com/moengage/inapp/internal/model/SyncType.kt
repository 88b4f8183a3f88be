// Stand-in for the MoEngage SDK's in-app SyncType (the SDK is served by no registry): why an in-app meta sync runs;
// the ones the repo's callers name.
package com.moengage.inapp.internal.model

enum class SyncType {
    IMMEDIATE
}
