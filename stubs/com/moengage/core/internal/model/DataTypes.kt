// Stand-in for the MoEngage SDK's DataTypes (the SDK is served by no registry): the data type of an attribute, the
// one the repo's data points name.
package com.moengage.core.internal.model

enum class DataTypes {
    STRING
}
