// Stand-in for the MoEngage SDK's Properties (the SDK is served by no registry): the attributes of one tracked
// event, in the order they were added.
package com.moengage.core

class Properties {
    val payload: MutableMap<String, Any?> = LinkedHashMap()

    /** A non-interactive event does not count as user activity. */
    var isInteractive: Boolean = true

    fun addAttribute(attributeName: String, attributeValue: Any?): Properties {
        if (attributeName.isNotBlank()) payload[attributeName] = attributeValue
        return this
    }

    override fun toString(): String = "Properties(payload=$payload, isInteractive=$isInteractive)"
}
