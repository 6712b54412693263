/*
 * Hosts the recycle-bin screen. The layout embeds a trash fragment whose holder receives bottom
 * system-inset padding, and the toolbar gets a title and a back arrow that is set up again on each
 * resume.
 */
package com.galmetra.audiobox.activities

import android.os.Bundle

import com.galmetra.audiobox.R
import com.galmetra.audiobox.databinding.ActivityTrashBinding

class TrashActivity : SimpleActivity() {
    private lateinit var binding: ActivityTrashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupEdgeToEdge(padBottomSystem = listOf(binding.trashFragment.trashHolder))
        binding.trashToolbar.title = getString(R.string.recycle_bin)
    }

    override fun onResume() {
        super.onResume()
        setupTopAppBar(binding.trashToolbar, NavigationIcon.Arrow)
    }
}
