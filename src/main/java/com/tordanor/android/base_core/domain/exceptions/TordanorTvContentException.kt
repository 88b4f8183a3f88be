package com.tordanor.android.base_core.domain.exceptions

/**
 * Carried in the error status when the TV content update cannot write the database.
 */
class TordanorTvContentException(message: String) : Exception(message)
