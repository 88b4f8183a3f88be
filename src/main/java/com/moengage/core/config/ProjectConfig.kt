package com.moengage.core.config

import kotlinx.serialization.Serializable

/**
 * Holds configurations for the Project.
 *
 * @param projectId Identifier of the project.
 */
@Serializable
internal data class ProjectConfig(
    val projectId: String
)
