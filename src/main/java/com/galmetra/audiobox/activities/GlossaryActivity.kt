/*
 * Lets the user view and edit a list of terms stored on a backend. The terms are fetched when the
 * screen first opens and sent back when the user saves. Network calls and file reads run on a
 * background thread, and every view update is posted back to the UI thread. Loading and saving
 * both go through the credential check first, which closes the screen when no credentials are
 * stored. Text from a picked file is appended to the editor rather than sent, so the user still
 * has to save it.
 */
package com.galmetra.audiobox.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.galmetra.audiobox.R
import com.galmetra.audiobox.databinding.ActivityGlossaryBinding
import com.galmetra.audiobox.ext.ensureBackgroundThread
import com.galmetra.audiobox.ext.showErrorToast
import com.galmetra.audiobox.ext.toast
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.transcription.BackendClient
import androidx.activity.result.contract.ActivityResultContracts

class GlossaryActivity : SimpleActivity() {
    private lateinit var binding: ActivityGlossaryBinding
    /**
     * Last text the backend returned, set after a successful load or save.
     */
    private var savedTerms: String = ""

    /**
     * Only an OK result that carries a document URI is read; a cancelled pick does nothing.
     */
    private val importFile = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) result.data?.data?.let { readImported(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGlossaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupEdgeToEdge(padBottomSystem = listOf(binding.glossaryButtons))
        binding.glossarySave.setOnClickListener { save() }
        binding.glossaryImport.setOnClickListener { pickFile() }
        // A recreated screen keeps the text it had, unsaved edits included, rather than fetching again.
        if (savedInstanceState == null) load()
    }

    override fun onResume() {
        super.onResume()
        setupTopAppBar(binding.glossaryToolbar, NavigationIcon.Arrow)
    }

    // Without backend credentials, send the user to the settings screen and close this one.
    private fun backend(): BackendClient? {
        if (!config.hasBackendAuth()) {
            toast(R.string.glossary_login_first)
            startActivity(Intent(this, SettingsActivity::class.java))
            finish()
            return null
        }
        return BackendClient(config.backendUrl, config.backendToken)
    }

    private fun load() {
        val client = backend() ?: return
        ensureBackgroundThread {
            try {
                val terms = client.glossaryGet()
                runOnUiThread {
                    savedTerms = terms
                    binding.glossaryInput.setText(terms)
                }
            } catch (e: Exception) {
                runOnUiThread { showErrorToast(e) }
            }
        }
    }

    private fun save() {
        val client = backend() ?: return
        val text = binding.glossaryInput.text.toString()
        // Disabled while the request runs so repeated taps can't send overlapping saves; it is
        // re-enabled on both success and failure.
        binding.glossarySave.isEnabled = false
        ensureBackgroundThread {
            try {
                // The editor is refilled with the text the backend returns, so the screen shows
                // what was stored rather than what was typed.
                val normalized = client.glossaryPut(text)
                runOnUiThread {
                    savedTerms = normalized
                    binding.glossaryInput.setText(normalized)
                    // Blank text counts as zero lines, because lines() on an empty string yields
                    // one empty element; "a\nb" gives 2.
                    val lines = if (normalized.isBlank()) 0 else normalized.lines().size
                    toast(getString(R.string.glossary_saved, lines))
                    binding.glossarySave.isEnabled = true
                }
            } catch (e: Exception) {
                runOnUiThread {
                    binding.glossarySave.isEnabled = true
                    showErrorToast(e)
                }
            }
        }
    }

    private fun pickFile() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "text/*"
        }
        try {
            importFile.launch(intent)
        } catch (_: Throwable) {
            toast(R.string.glossary_import_failed)
        }
    }

    private fun readImported(uri: Uri) {
        ensureBackgroundThread {
            // A read error or a null stream gives null, which is reported the same way as an empty
            // file.
            val text = runCatching {
                contentResolver.openInputStream(uri)?.bufferedReader()?.use { it.readText() }
            }.getOrNull()
            runOnUiThread {
                if (text.isNullOrBlank()) {
                    toast(R.string.glossary_import_failed)
                } else {
                    // Trailing whitespace is trimmed so the import starts on the next line with no
                    // blank gap, so "foo\n" plus "bar" becomes "foo\nbar".
                    val current = binding.glossaryInput.text.toString().trimEnd()
                    binding.glossaryInput.setText(if (current.isEmpty()) text else "$current\n$text")
                }
            }
        }
    }
}
