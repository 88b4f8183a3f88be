/*
 * Stages of the wait-for-network screen, from absent connection to hidden.
 */
package com.tordanor.android.base_core.domain.main_frame

enum class WaitNetworkScreenState {

        CONNECT_ABSENT,

        CONNECT_CHECKING,

        CONNECT_SHOW_CHECK_SUCCESSFUL,

        RESUME_TO_WORK_WITH_REFRESH_DATA,

        HIDED;
}
