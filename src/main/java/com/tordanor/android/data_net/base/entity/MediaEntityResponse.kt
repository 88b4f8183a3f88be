package com.tordanor.android.data_net.base.entity

/**
 * Marks the server entities that can be elements of ContentResponse.
 */
interface MediaEntityResponse
