package com.galmetra.audiobox

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.galmetra.audiobox.activities.AboutActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class BindingsTest : AppTest() {
    @Test
    fun everyLayoutHoldsTheViewsItsBindingBinds() {
        val inflater = launch(AboutActivity::class.java).layoutInflater
        val bindings = listOf(
            "ActivityAbout", "ActivityGlossary", "ActivityMain", "ActivitySettings", "ActivityTasks", "ActivityTranscript",
            "ActivityTrash", "ActivityUsage", "DatetimePatternInfoLayout", "DialogAccount", "DialogAiSettings",
            "DialogColorPicker", "DialogDeleteConfirmation", "DialogFilenamePattern", "DialogMessage", "DialogMoveRecordings",
            "DialogPrivacyConsent", "DialogRadioGroup", "DialogRenameRecording", "Divider", "FragmentPlayer",
            "FragmentRecorder", "FragmentTrash", "ItemBottomTab", "ItemRecording", "WidgetRecordDisplay", "WidgetRecordDisplayConfig",
        )
        // A layout that lacks or mistypes a bound view makes its inflate throw.
        val inflated = bindings.map {
            Class.forName("com.galmetra.audiobox.databinding.${it}Binding")
                .getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
        }
        assertEquals(27, inflated.size)
    }
}
