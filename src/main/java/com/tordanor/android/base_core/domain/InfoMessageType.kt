/*
 * Message kinds for subscriber creation, subscriber verification, password reset start and
 * password update.
 */
package com.tordanor.android.base_core.domain

enum class InfoMessageType {
    SUBSCRIBER_CREATED, SUBSCRIBER_VERIFIED, RESET_PASSWORD_BEGIN, PASSWORD_UPDATED
}
