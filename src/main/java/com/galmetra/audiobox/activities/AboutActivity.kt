/*
 * Shows the about screen: the version name and build code from the build config, plus privacy and
 * terms rows that each open a web page in whatever app handles a view intent. Setup runs in a
 * fixed order: set the content view, style the top bar with a back arrow, then pad the scroll view
 * above the navigation bar.
 */
package com.galmetra.audiobox.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.galmetra.audiobox.BuildConfig
import com.galmetra.audiobox.R
import com.galmetra.audiobox.databinding.ActivityAboutBinding
import com.galmetra.audiobox.ext.setDebouncedClickListener
import com.galmetra.audiobox.ext.showErrorToast

class AboutActivity : SimpleActivity() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityAboutBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupTopAppBar(binding.aboutToolbar, NavigationIcon.Arrow)
        
        setupEdgeToEdge(
            padBottomSystem = listOf(binding.aboutNestedScrollview),
        )

        binding.aboutVersion.text = getString(R.string.about_version_and_build, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)

        binding.aboutPrivacyHolder.setDebouncedClickListener {
            openUrl("https://app.example/privacy.html")
        }

        binding.aboutTermsHolder.setDebouncedClickListener {
            openUrl("https://app.example/terms.html")
        }
    }

    /**
     * Any failure to start the activity, such as no installed app able to view the link, is caught
     * and shown as an error toast.
     */
    private fun openUrl(url: String) {
        try {
            @Suppress("UnsafeImplicitIntentLaunch")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            showErrorToast(e)
        }
    }
}
