/*
 * Fetches billing usage records from the backend and shows a summary total plus one card per
 * record. load runs from onCreate, shows a spinner and calls BackendClient on a background thread
 * with the configured URL and token. It then hands either the list or the exception back to the UI
 * thread, where render hides the spinner and rebuilds the list. Amounts are integer cents shown as
 * yuan with two decimals. Known kinds get localized labels and quantity units, while unknown kinds
 * fall back to the raw kind string and a bare number.
 */
package com.galmetra.audiobox.activities

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.galmetra.audiobox.R
import com.galmetra.audiobox.databinding.ActivityUsageBinding
import com.galmetra.audiobox.ext.beGoneIf
import com.galmetra.audiobox.ext.beVisibleIf
import com.galmetra.audiobox.ext.ensureBackgroundThread
import com.galmetra.audiobox.ext.showErrorToast
import com.galmetra.audiobox.ext.textColor
import com.galmetra.audiobox.extensions.config
import com.galmetra.audiobox.transcription.BackendClient
import com.galmetra.audiobox.transcription.UsageItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UsageActivity : SimpleActivity() {
    private lateinit var binding: ActivityUsageBinding
    /**
     * This format is only used inside render, which runs on the UI thread via runOnUiThread.
     */
    private val timeFmt = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUsageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupEdgeToEdge(padBottomSystem = listOf(binding.usageHolder))
        binding.usageToolbar.title = getString(R.string.usage_records)
        // The fetch happens only at creation, so returning to this screen shows the earlier data
        // until the activity is recreated.
        load()
    }

    override fun onResume() {
        super.onResume()
        setupTopAppBar(binding.usageToolbar, NavigationIcon.Arrow)
    }

    private fun load() {
        binding.usageProgress.beVisibleIf(true)
        ensureBackgroundThread {
            try {
                val items = BackendClient(config.backendUrl, config.backendToken).usage()
                runOnUiThread { render(items) }
            } catch (e: Exception) {
                // On failure the spinner is hidden and a toast is shown, and the list, placeholder
                // and summary keep their layout defaults.
                runOnUiThread { binding.usageProgress.beVisibleIf(false); showErrorToast(e) }
            }
        }
    }

    private fun render(items: List<UsageItem>) {
        binding.usageProgress.beVisibleIf(false)
        binding.usagePlaceholder.beVisibleIf(items.isEmpty())
        // The summary text is still computed below when it is hidden, giving a count of zero and
        // 0.00.
        binding.usageSummary.beGoneIf(items.isEmpty())
        binding.usageList.removeAllViews()
        // Charges are summed in integer cents before formatting, e.g. 150 + 275 = 425 is shown as
        // 4.25.
        val total = items.sumOf { it.chargeCents }
        binding.usageSummary.text = getString(R.string.usage_total, items.size, yuan(total))
        binding.usageSummary.setTextColor(textColor())
        val color = textColor()
        val padding = resources.getDimensionPixelSize(R.dimen.normal_margin)
        val cardPad = resources.getDimensionPixelSize(R.dimen.bigger_margin)
        for (item in items) {
            val row = TextView(this).apply {
                // createdAt is multiplied by 1000 because Date takes milliseconds, so the backend
                // value is treated as seconds.
                text = "${kindLabel(item)}   -¥${yuan(item.chargeCents)}\n" +
                    "${detail(item)} · ${timeFmt.format(Date(item.createdAt * 1000))}"
                setTextColor(color)
                setBackgroundResource(R.drawable.recording_item_bg)
                setPadding(cardPad, cardPad, cardPad, cardPad)
                gravity = android.view.Gravity.CENTER_VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { setMargins(padding, padding / 2, padding, padding / 2) }
            }
            binding.usageList.addView(row)
        }
    }

    private fun kindLabel(item: UsageItem) = when (item.kind) {
        "transcribe" -> getString(R.string.usage_kind_transcribe)
        "mt" -> getString(R.string.usage_kind_mt)
        "ark" -> getString(R.string.usage_kind_ark)
        "asr" -> getString(R.string.usage_kind_asr)
        else -> item.kind
    }

    private fun detail(item: UsageItem): String {
        // toInt truncates toward zero, so a quantity of 12.9 seconds displays as 12.
        val q = item.qty.toInt()
        return when (item.kind) {
            "transcribe" -> "${q}秒"
            "mt" -> "${q}字"
            "ark" -> "$q tokens"
            "asr" -> "${q}秒"
            else -> "$q"
        }
    }

    /**
     * Divides by 100.0 to get a fractional yuan value, e.g. 1234 cents formats as 12.34. The
     * format uses the default locale, so the decimal separator can differ by device.
     */
    private fun yuan(cents: Long) = "%.2f".format(cents / 100.0)
}
