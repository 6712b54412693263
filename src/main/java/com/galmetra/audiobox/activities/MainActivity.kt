/*
 * Hosts the app's two pages, a recorder view and a player view, in a view pager tied to bottom
 * tabs, and routes the toolbar menu to the other screens. The pager and tabs are set up before
 * consent is known, while the start-up work in onConsented runs only once the privacy consent is
 * stored or just given. Refusing consent finishes the activity. The last page shown is saved to
 * Config on every page change and restored on the next launch. Each resume refreshes the player's
 * list and the recycle-bin menu item, since other screens can change either.
 */
package com.galmetra.audiobox.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.galmetra.audiobox.R
import com.galmetra.audiobox.databinding.ActivityMainBinding
import com.galmetra.audiobox.databinding.FragmentPlayerBinding
import com.galmetra.audiobox.databinding.FragmentRecorderBinding
import com.galmetra.audiobox.databinding.ItemBottomTabBinding
import com.galmetra.audiobox.dialogs.PrivacyConsentDialog
import com.galmetra.audiobox.dialogs.StoragePermissionDialog
import com.galmetra.audiobox.ext.DAY_SECONDS
import com.galmetra.audiobox.ext.MONTH_SECONDS
import com.galmetra.audiobox.ext.PERMISSION_WRITE_STORAGE
import com.galmetra.audiobox.ext.ensureBackgroundThread
import com.galmetra.audiobox.ext.isQPlus
import com.galmetra.audiobox.ext.onPageChangeListener
import com.galmetra.audiobox.ext.onTabSelectionChanged
import com.galmetra.audiobox.ext.updateBottomTabItemColors
import com.galmetra.audiobox.ext.viewBinding
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.extensions.emptyRecycleBin
import com.galmetra.audiobox.helpers.TranscriptStore
import com.galmetra.audiobox.helpers.TranscriptionResumer
import com.galmetra.audiobox.services.RecorderService

/** The start: the recorder and player pages under bottom tabs, behind the privacy consent. */
class MainActivity : SimpleActivity() {
    /**
     * Inflated on first use; the content view is set from it in onCreate.
     */
    private val binding by viewBinding(ActivityMainBinding::inflate)
    /**
     * The recorder page is built on first use, which is normally setupViewPager. Lazy without
     * locking, because it is only read on the main thread.
     */
    private val recorder by lazy(LazyThreadSafetyMode.NONE) { FragmentRecorderBinding.inflate(layoutInflater).root }
    private val player by lazy(LazyThreadSafetyMode.NONE) { FragmentPlayerBinding.inflate(layoutInflater).root }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupEdgeToEdge(padBottomSystem = listOf(binding.mainTabsHolder))
        binding.mainToolbar.inflateMenu(R.menu.menu)
        // Each known menu id opens its screen. Any other id returns false, so the toolbar treats
        // the click as unhandled.
        binding.mainToolbar.setOnMenuItemClickListener { item ->
            val screen = when (item.itemId) {
                R.id.settings -> SettingsActivity::class.java
                R.id.about -> AboutActivity::class.java
                R.id.open_recycle_bin -> TrashActivity::class.java
                R.id.transcription_tasks -> TasksActivity::class.java
                else -> return@setOnMenuItemClickListener false
            }
            startActivity(Intent(this, screen))
            true
        }
        // Runs before the consent check, so the pages exist even while the consent dialog is open.
        setupViewPager()

        if (config.privacyConsented) {
            onConsented()
        } else {
            // Agreeing stores the consent first, so the dialog is not shown again on the next
            // launch. Disagreeing closes the app.
            PrivacyConsentDialog(this, onAgree = {
                config.privacyConsented = true
                onConsented()
            }, onDisagree = { finish() })
        }
    }

    override fun onResume() {
        super.onResume()
        setupTopAppBar(binding.mainToolbar)
        // The trash entry follows the recycle-bin setting, which Settings can change while this
        // screen is paused.
        binding.mainToolbar.menu.findItem(R.id.open_recycle_bin).isVisible = config.getUseRecycleBin()
        // Reloads the list after another screen may have added, deleted or restored recordings.
        player.refreshRecordings()
    }

    private fun onConsented() {
        TranscriptionResumer.resume(this)
        val now = System.currentTimeMillis()
        // The recycle bin is looked through at most once a day.
        val checkRecycleBin = now - config.getLastRecycleBinCheck() >= DAY_SECONDS * 1000L
        // The time is stored before the background work starts, so a failed emptying still waits a
        // day before the next try.
        if (checkRecycleBin) config.setLastRecycleBinCheck(now)
        ensureBackgroundThread {
            TranscriptStore.migrateExistingToFiles(this)
            // Only recordings that have been in the bin longer than a month are removed.
            if (checkRecycleBin) emptyRecycleBin(olderThanMs = MONTH_SECONDS * 1000L)
        }

        // The write-storage permission is asked for only below Android 10.
        if (!isQPlus() && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            StoragePermissionDialog(this) { handlePermission(PERMISSION_WRITE_STORAGE) {} }
        }
        // Checking the service first keeps a recording already running from being stopped by the
        // toggle.
        if (config.getRecordAfterLaunch() && !RecorderService.isRunning()) {
            recorder.toggleRecording()
        }
    }

    private fun setupViewPager() {
        // The page views themselves serve as the pager's item keys.
        val pages = listOf<View>(recorder, player)
        binding.viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            // instantiateItem returns the page view, so the key and the view are the same object.
            override fun isViewFromObject(view: View, item: Any) = view == item
            override fun instantiateItem(container: ViewGroup, position: Int) = pages[position].also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }

        val tabs = binding.mainTabsHolder
        // Pairs of icon and label, in the same order as the pages, so tab index equals page index.
        listOf(R.drawable.ic_microphone_vector to R.string.recorder, R.drawable.ic_playlist_play_vector to R.string.player).forEach { (icon, label) ->
            val tab = ItemBottomTabBinding.inflate(layoutInflater).apply {
                tabItemIcon.setImageResource(icon)
                tabItemLabel.setText(label)
            }
            // Added unselected; the saved page is selected further down.
            tabs.addTab(tabs.newTab().setCustomView(tab.root), false)
        }
        // Clamps a stored page that is out of range, e.g. 5 becomes 1 and -1 becomes 0.
        val page = config.getLastUsedViewPagerPage().coerceIn(0, pages.lastIndex)
        binding.viewPager.currentItem = page
        // Colours are set by hand here because the selection listener is attached only after this
        // initial select.
        for (i in 0 until tabs.tabCount) updateBottomTabItemColors(tabs.getTabAt(i)?.customView, i == page)
        tabs.getTabAt(page)?.select()

        tabs.onTabSelectionChanged(
            tabUnselectedAction = { updateBottomTabItemColors(it.customView, false) },
            tabSelectedAction = {
                binding.viewPager.currentItem = it.position
                updateBottomTabItemColors(it.customView, true)
            },
        )
        // Swiping selects the matching tab and remembers the page for the next launch.
        binding.viewPager.onPageChangeListener {
            tabs.getTabAt(it)?.select()
            config.setLastUsedViewPagerPage(it)
        }
    }
}
