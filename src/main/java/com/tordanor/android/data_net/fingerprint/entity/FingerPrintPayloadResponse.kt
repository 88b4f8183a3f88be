package com.tordanor.android.data_net.fingerprint.entity

/**
 * Payload of the fingerprint configuration call; no field of it is read.
 */
class FingerPrintPayloadResponse
