package com.galmetra.audiobox

import android.app.Application
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.transcription.BackendClient

// Application-scoped glue: when an authenticated backend call is rejected as
// unauthorized, the stored backend token is cleared.
class AudioboxApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set in Application.onCreate, which runs before any activity, so the hook exists before
        // the first backend call.
        BackendClient.onUnauthorized = {
            // Only react when there was a token to lose.
            if (config.hasBackendAuth()) config.backendToken = ""
        }
    }
}
