package com.tordanor.media_core

/**
 * The Marlin DRM runtime provider handed to the player; DrmEngine reaches it through MarlinProviderImpl.
 */
interface MarlinProvider
