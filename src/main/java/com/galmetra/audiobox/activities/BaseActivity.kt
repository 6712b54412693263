/*
 * Base activity that puts runtime permission requests, toolbar styling, system-bar inset padding
 * and storage-access pickers behind callbacks. A permission request stores one pending callback
 * and sets isAskingPermissions until onRequestPermissionsResult clears both, so a newer request
 * replaces an older pending callback. Each picker is registered when the activity is built and
 * keeps its own single pending callback, which is cleared just before it runs. Inset listeners add
 * padding on top of each view's cached original padding, so repeated inset passes don't pile up.
 */
package com.galmetra.audiobox.activities

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.audiobox.R
import com.galmetra.audiobox.ext.PERMISSION_RECORD_AUDIO
import com.galmetra.audiobox.ext.PERMISSION_WRITE_STORAGE
import com.galmetra.audiobox.ext.brandColor
import com.galmetra.audiobox.ext.contrastColor
import com.galmetra.audiobox.ext.hideKeyboard
import com.galmetra.audiobox.ext.isTiramisuPlus
import com.galmetra.audiobox.ext.tintedDrawable
import kotlin.math.max

// permissions
private const val GENERIC_PERM_HANDLER = 100

/**
 * Has the same value as GENERIC_PERM_HANDLER, so getPermissionString resolves it through that
 * branch to POST_NOTIFICATIONS, or to null when isTiramisuPlus() is false.
 */
private const val PERMISSION_POST_NOTIFICATIONS = 100

open class BaseActivity : AppCompatActivity() {
    /**
     * Public so subclasses can tell, for example on resume, that a system prompt is still open. It
     * is set only when a request is actually sent and reset by every result.
     */
    var isAskingPermissions = false
    private var actionOnPermission: ((granted: Boolean) -> Unit)? = null
    private var treePickedCallback: ((Uri?) -> Unit)? = null
    private var documentCreatedCallback: ((Uri?) -> Unit)? = null

    private val contentRoot by lazy { findViewById<View>(android.R.id.content) }
    /**
     * Registered as a field initializer, before the activity starts, which the Activity Result API
     * requires. The callback is cleared before it is invoked, so a callback that starts another
     * pick can install a new one.
     */
    private val treePicker = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        val callback = treePickedCallback
        treePickedCallback = null
        callback?.invoke(uri)
    }
    private val documentCreator = registerForActivityResult(ActivityResultContracts.CreateDocument("*/*")) { uri ->
        val callback = documentCreatedCallback
        documentCreatedCallback = null
        callback?.invoke(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.enableEdgeToEdge(window)
    }

    /**
     * Calls back at once with true when the id maps to no permission or the permission is already
     * held. Otherwise the answer arrives later through onRequestPermissionsResult.
     */
    fun handlePermission(permissionId: Int, callback: (granted: Boolean) -> Unit) {
        val permission = getPermissionString(permissionId)
        if (permission == null) {
            callback(true)
        } else if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            isAskingPermissions = true
            actionOnPermission = callback
            ActivityCompat.requestPermissions(this, arrayOf(permission), GENERIC_PERM_HANDLER)
        } else {
            callback(true)
        }
    }

    fun handleNotificationPermission(callback: (granted: Boolean) -> Unit) {
        if (!isTiramisuPlus()) {
            callback(true)
            return
        }

        handlePermission(PERMISSION_POST_NOTIFICATIONS, callback)
    }

    private fun getPermissionString(id: Int) =
        when (id) {
            PERMISSION_WRITE_STORAGE -> Manifest.permission.WRITE_EXTERNAL_STORAGE
            PERMISSION_RECORD_AUDIO -> Manifest.permission.RECORD_AUDIO
            GENERIC_PERM_HANDLER -> if (isTiramisuPlus()) Manifest.permission.POST_NOTIFICATIONS else null
            else -> null
        }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        isAskingPermissions = false
        // An empty result array (an interrupted request) drops the callback without calling it.
        if (requestCode == GENERIC_PERM_HANDLER && grantResults.isNotEmpty()) {
            actionOnPermission?.invoke(grantResults[0] == PackageManager.PERMISSION_GRANTED)
        }
        actionOnPermission = null
    }

    fun setupTopAppBar(
        toolbar: Toolbar,
        navigationIcon: NavigationIcon = NavigationIcon.None,
    ) {
        val backgroundColor = brandColor()
        val foregroundColor = backgroundColor.contrastColor()

        toolbar.setBackgroundColor(backgroundColor)
        toolbar.setTitleTextColor(foregroundColor)

        // The parent is tinted and padded too, so the colour runs up behind the status bar. It
        // falls back to the toolbar itself when there is no View parent.
        val bar = (toolbar.parent as? View) ?: toolbar
        bar.setBackgroundColor(backgroundColor)
        // Status bar icons use their light style whatever foregroundColor works out to.
        WindowInsetsControllerCompat(window, bar).isAppearanceLightStatusBars = false

        // Pads the bar below the status bar or display cutout (base padding is cached by padFromBase).
        ViewCompat.setOnApplyWindowInsetsListener(bar) { view, insets ->
            val sys = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
            val cut = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.displayCutout())
            // For example, a 24px status bar and a 32px cutout give 32px of extra top padding.
            view.padFromBase(top = max(sys.top, cut.top))
            insets
        }

        if (navigationIcon == NavigationIcon.Arrow) {
            val arrow = resources.tintedDrawable(R.drawable.ic_arrow_left_vector, foregroundColor)
            toolbar.navigationIcon = arrow
            toolbar.setNavigationContentDescription(R.string.back)
            toolbar.setNavigationOnClickListener {
                hideKeyboard()
                finish()
            }
        }
    }

    fun setupEdgeToEdge(
        padTopSystem: List<View> = emptyList(),
        padBottomSystem: List<View> = emptyList(),
        padBottomImeAndSystem: List<View> = emptyList(),
    ) {
        // A view holds only one such listener, so calling this again replaces all three earlier
        // lists.
        ViewCompat.setOnApplyWindowInsetsListener(contentRoot) { _, insets ->
            val sys = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
            // With the masks combined, the bottom value is the larger of the keyboard and the
            // navigation bar, so the padding follows the keyboard while it is shown.
            val ime = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
            padTopSystem.forEach { it.padFromBase(top = sys.top) }
            padBottomSystem.forEach { it.padFromBase(bottom = sys.bottom) }
            padBottomImeAndSystem.forEach { it.padFromBase(bottom = ime.bottom) }
            insets
        }
    }

    /**
     * The first call caches the original padding in a tag, and later calls add to it. For example,
     * a base bottom of 16 with a 48px navigation bar gives 64 on every pass. Each call rewrites
     * both top and bottom, so an edge that isn't passed returns to its base value.
     */
    private fun View.padFromBase(top: Int = 0, bottom: Int = 0) {
        val base = (getTag(R.id.tag_base_padding) as? IntArray)
            ?: intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom).also {
                setTag(R.id.tag_base_padding, it)
            }
        setPadding(base[0], base[1] + top, base[2], base[3] + bottom)
    }

    /**
     * Elevation is 8 while the content is scrolled away from the top and 0 at the top. A
     * RecyclerView uses computeVerticalScrollOffset() because its own scrollY doesn't follow its
     * content.
     */
    fun setupMaterialScrollListener(scrollingView: View?, appBarLayout: View) {
        if (scrollingView is RecyclerView) {
            scrollingView.setOnScrollChangeListener { _, _, _, _, _ ->
                appBarLayout.elevation = if (scrollingView.computeVerticalScrollOffset() > 0) 8f else 0f
            }
        } else if (scrollingView is NestedScrollView) {
            scrollingView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                appBarLayout.elevation = if (scrollY > 0) 8f else 0f
            })
        }
    }

    override fun onBackPressed() {
        if (!onBackPressedCompat()) {
            super.onBackPressed()
        }
    }

    /**
     * Subclasses return true when they have handled back, which skips the default behaviour.
     */
    open fun onBackPressedCompat(): Boolean = false

    // Prompts the user for an export folder tree. Null when cancelled or the picker can't be launched.
    fun pickExportFolder(callback: (Uri?) -> Unit) {
        treePickedCallback = callback
        // Passing null means no starting folder. If launch throws, for example because no picker
        // app exists, the callback receives null right away.
        runCatching { treePicker.launch(null) }.onFailure {
            treePickedCallback = null
            callback(null)
        }
    }

    // SAF "Create file" with a suggested name. Null when cancelled or the picker can't be launched.
    fun createExportDocument(suggestedName: String, callback: (Uri?) -> Unit) {
        documentCreatedCallback = callback
        // The suggested name only pre-fills the save dialog, and the user may change it.
        runCatching { documentCreator.launch(suggestedName) }.onFailure {
            documentCreatedCallback = null
            callback(null)
        }
    }
}
