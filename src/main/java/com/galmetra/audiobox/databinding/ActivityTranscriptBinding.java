/*
 * Gives typed access to the twenty-one views of the activity_transcript layout: three scrollable
 * tab pages with their text views, three copy icons, transcribe and optimize buttons, a progress
 * bar with its label and holder, a markers label and text, a tab strip and the app bar with
 * toolbar. inflate builds the layout and passes the root to bind; bind can also wrap a tree
 * inflated elsewhere. bind resolves the views one at a time in a fixed order and throws a
 * NullPointerException for the first one missing, so a returned instance has no null fields.
 * transcriptCoordinator is the root itself, not a searched child.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityTranscriptBinding implements ViewBinding {
  /**
   * The layout root, also held in transcriptCoordinator; bind casts its argument to LinearLayout,
   * so any other root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView copyOptimized;

  @NonNull
  public final ImageView copySummary;

  @NonNull
  public final ImageView copyTranscript;

  @NonNull
  public final TextView markersLabel;

  @NonNull
  public final TextView markersText;

  @NonNull
  public final MaterialButton optimizeButton;

  @NonNull
  public final TextView optimizedText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final NestedScrollView tabOptimizedScroll;

  @NonNull
  public final NestedScrollView tabSummaryScroll;

  @NonNull
  public final NestedScrollView tabTranscriptScroll;

  @NonNull
  public final MaterialButton transcribeButton;

  @NonNull
  public final AppBarLayout transcriptAppbar;

  @NonNull
  public final LinearLayout transcriptButtons;

  @NonNull
  public final LinearLayout transcriptCoordinator;

  @NonNull
  public final ProgressBar transcriptProgress;

  @NonNull
  public final LinearLayout transcriptProgressHolder;

  @NonNull
  public final TextView transcriptProgressText;

  @NonNull
  public final TabLayout transcriptTabs;

  @NonNull
  public final TextView transcriptText;

  @NonNull
  public final MaterialToolbar transcriptToolbar;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * constructor just stores them.
   */
  private ActivityTranscriptBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView copyOptimized, @NonNull ImageView copySummary,
      @NonNull ImageView copyTranscript, @NonNull TextView markersLabel,
      @NonNull TextView markersText, @NonNull MaterialButton optimizeButton,
      @NonNull TextView optimizedText, @NonNull TextView summaryText,
      @NonNull NestedScrollView tabOptimizedScroll, @NonNull NestedScrollView tabSummaryScroll,
      @NonNull NestedScrollView tabTranscriptScroll, @NonNull MaterialButton transcribeButton,
      @NonNull AppBarLayout transcriptAppbar, @NonNull LinearLayout transcriptButtons,
      @NonNull LinearLayout transcriptCoordinator, @NonNull ProgressBar transcriptProgress,
      @NonNull LinearLayout transcriptProgressHolder, @NonNull TextView transcriptProgressText,
      @NonNull TabLayout transcriptTabs, @NonNull TextView transcriptText,
      @NonNull MaterialToolbar transcriptToolbar) {
    this.rootView = rootView;
    this.copyOptimized = copyOptimized;
    this.copySummary = copySummary;
    this.copyTranscript = copyTranscript;
    this.markersLabel = markersLabel;
    this.markersText = markersText;
    this.optimizeButton = optimizeButton;
    this.optimizedText = optimizedText;
    this.summaryText = summaryText;
    this.tabOptimizedScroll = tabOptimizedScroll;
    this.tabSummaryScroll = tabSummaryScroll;
    this.tabTranscriptScroll = tabTranscriptScroll;
    this.transcribeButton = transcribeButton;
    this.transcriptAppbar = transcriptAppbar;
    this.transcriptButtons = transcriptButtons;
    this.transcriptCoordinator = transcriptCoordinator;
    this.transcriptProgress = transcriptProgress;
    this.transcriptProgressHolder = transcriptProgressHolder;
    this.transcriptProgressText = transcriptProgressText;
    this.transcriptTabs = transcriptTabs;
    this.transcriptText = transcriptText;
    this.transcriptToolbar = transcriptToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTranscriptBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller receives an unattached root whose layout
    // parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTranscriptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself, which bind needs;
    // attaching afterwards requires a non-null parent, otherwise addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_transcript, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTranscriptBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below and each failure breaks at once, so only the first missing
    // view is reported: if both copy_summary and transcript_text are absent, copy_summary is named
    // and transcript_text is never checked.
    missingId: {
      // id is written before every lookup so that after a break it still holds the id that failed,
      // for use in the message below.
      id = R.id.copy_optimized;
      ImageView copyOptimized = ViewBindings.findChildViewById(rootView, id);
      if (copyOptimized == null) {
        break missingId;
      }

      id = R.id.copy_summary;
      ImageView copySummary = ViewBindings.findChildViewById(rootView, id);
      if (copySummary == null) {
        break missingId;
      }

      id = R.id.copy_transcript;
      ImageView copyTranscript = ViewBindings.findChildViewById(rootView, id);
      if (copyTranscript == null) {
        break missingId;
      }

      id = R.id.markers_label;
      TextView markersLabel = ViewBindings.findChildViewById(rootView, id);
      if (markersLabel == null) {
        break missingId;
      }

      id = R.id.markers_text;
      TextView markersText = ViewBindings.findChildViewById(rootView, id);
      if (markersText == null) {
        break missingId;
      }

      id = R.id.optimize_button;
      MaterialButton optimizeButton = ViewBindings.findChildViewById(rootView, id);
      if (optimizeButton == null) {
        break missingId;
      }

      id = R.id.optimized_text;
      TextView optimizedText = ViewBindings.findChildViewById(rootView, id);
      if (optimizedText == null) {
        break missingId;
      }

      id = R.id.summary_text;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.tab_optimized_scroll;
      NestedScrollView tabOptimizedScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabOptimizedScroll == null) {
        break missingId;
      }

      id = R.id.tab_summary_scroll;
      NestedScrollView tabSummaryScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabSummaryScroll == null) {
        break missingId;
      }

      id = R.id.tab_transcript_scroll;
      NestedScrollView tabTranscriptScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabTranscriptScroll == null) {
        break missingId;
      }

      id = R.id.transcribe_button;
      MaterialButton transcribeButton = ViewBindings.findChildViewById(rootView, id);
      if (transcribeButton == null) {
        break missingId;
      }

      id = R.id.transcript_appbar;
      AppBarLayout transcriptAppbar = ViewBindings.findChildViewById(rootView, id);
      if (transcriptAppbar == null) {
        break missingId;
      }

      id = R.id.transcript_buttons;
      LinearLayout transcriptButtons = ViewBindings.findChildViewById(rootView, id);
      if (transcriptButtons == null) {
        break missingId;
      }

      // Assigned from the root rather than searched, since the child search covers only views
      // under the root and could not return the root itself; the cast fails with
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout transcriptCoordinator = (LinearLayout) rootView;

      id = R.id.transcript_progress;
      ProgressBar transcriptProgress = ViewBindings.findChildViewById(rootView, id);
      if (transcriptProgress == null) {
        break missingId;
      }

      id = R.id.transcript_progress_holder;
      LinearLayout transcriptProgressHolder = ViewBindings.findChildViewById(rootView, id);
      if (transcriptProgressHolder == null) {
        break missingId;
      }

      id = R.id.transcript_progress_text;
      TextView transcriptProgressText = ViewBindings.findChildViewById(rootView, id);
      if (transcriptProgressText == null) {
        break missingId;
      }

      id = R.id.transcript_tabs;
      TabLayout transcriptTabs = ViewBindings.findChildViewById(rootView, id);
      if (transcriptTabs == null) {
        break missingId;
      }

      id = R.id.transcript_text;
      TextView transcriptText = ViewBindings.findChildViewById(rootView, id);
      if (transcriptText == null) {
        break missingId;
      }

      id = R.id.transcript_toolbar;
      MaterialToolbar transcriptToolbar = ViewBindings.findChildViewById(rootView, id);
      if (transcriptToolbar == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed; the root is passed twice, as rootView and
      // as transcriptCoordinator, so both fields point to the same view.
      return new ActivityTranscriptBinding((LinearLayout) rootView, copyOptimized, copySummary,
          copyTranscript, markersLabel, markersText, optimizeButton, optimizedText, summaryText,
          tabOptimizedScroll, tabSummaryScroll, tabTranscriptScroll, transcribeButton,
          transcriptAppbar, transcriptButtons, transcriptCoordinator, transcriptProgress,
          transcriptProgressHolder, transcriptProgressText, transcriptTabs, transcriptText,
          transcriptToolbar);
    }
    // Converts the failed id into its full resource name, for example package:id/markers_text when
    // markers_text is absent, so the exception names the view rather than an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
