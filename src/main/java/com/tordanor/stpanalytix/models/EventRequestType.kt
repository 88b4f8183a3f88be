package com.tordanor.stpanalytix.models

/**
 * How an event's parameters are laid out in the body. NORAValues numbers them event_parameter1 to 20.
 */
enum class EventRequestType {
    NORAValues
}
