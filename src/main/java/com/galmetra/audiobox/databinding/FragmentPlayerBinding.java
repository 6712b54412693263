/*
 * Gives typed access to the player screen layout: playback image buttons, progress texts and a
 * seek bar, a title, a loading indicator, a divider, and a recordings list with its fast scroller
 * and placeholder text. The inflate overloads load fragment_player and pass its root to bind. bind
 * looks up fourteen children by id, one after another, and stops at the first one absent, throwing
 * an exception that names it. The root, whose class is PlayerFragment, is itself both getRoot and
 * playerHolder, so code holding the binding reaches that view's own methods without a cast.
 */
package com.galmetra.audiobox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galmetra.audiobox.R;
import com.galmetra.audiobox.fragments.PlayerFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.qtalk.recyclerviewfastscroller.RecyclerViewFastScroller;

public final class FragmentPlayerBinding implements ViewBinding {
  /**
   * Typed as PlayerFragment rather than View, so getRoot returns that subclass directly.
   */
  @NonNull
  private final PlayerFragment rootView;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final ImageView nextBtn;

  @NonNull
  public final ImageView playPauseBtn;

  @NonNull
  public final RelativeLayout playerControls;

  @NonNull
  public final RelativeLayout playerControlsWrapper;

  /**
   * Typed as a plain View; bind only requires that a descendant with this id exists.
   */
  @NonNull
  public final View playerDivider;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final PlayerFragment playerHolder;

  @NonNull
  public final TextView playerProgressCurrent;

  @NonNull
  public final TextView playerProgressMax;

  @NonNull
  public final SeekBar playerProgressbar;

  @NonNull
  public final TextView playerTitle;

  @NonNull
  public final ImageView previousBtn;

  @NonNull
  public final RecyclerViewFastScroller recordingsFastscroller;

  @NonNull
  public final RecyclerView recordingsList;

  @NonNull
  public final TextView recordingsPlaceholder;

  /**
   * Only bind calls this, and it passes the root twice, as rootView and as playerHolder.
   */
  private FragmentPlayerBinding(@NonNull PlayerFragment rootView,
      @NonNull CircularProgressIndicator loadingIndicator, @NonNull ImageView nextBtn,
      @NonNull ImageView playPauseBtn, @NonNull RelativeLayout playerControls,
      @NonNull RelativeLayout playerControlsWrapper, @NonNull View playerDivider,
      @NonNull PlayerFragment playerHolder, @NonNull TextView playerProgressCurrent,
      @NonNull TextView playerProgressMax, @NonNull SeekBar playerProgressbar,
      @NonNull TextView playerTitle, @NonNull ImageView previousBtn,
      @NonNull RecyclerViewFastScroller recordingsFastscroller,
      @NonNull RecyclerView recordingsList, @NonNull TextView recordingsPlaceholder) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
    this.nextBtn = nextBtn;
    this.playPauseBtn = playPauseBtn;
    this.playerControls = playerControls;
    this.playerControlsWrapper = playerControlsWrapper;
    this.playerDivider = playerDivider;
    this.playerHolder = playerHolder;
    this.playerProgressCurrent = playerProgressCurrent;
    this.playerProgressMax = playerProgressMax;
    this.playerProgressbar = playerProgressbar;
    this.playerTitle = playerTitle;
    this.previousBtn = previousBtn;
    this.recordingsFastscroller = recordingsFastscroller;
    this.recordingsList = recordingsList;
    this.recordingsPlaceholder = recordingsPlaceholder;
  }

  @Override
  @NonNull
  public PlayerFragment getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes layout params; the root is added to it
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw. id always holds the id
    // of the lookup in progress, so with the first twelve children found but recordings_list
    // absent, the break leaves id at recordings_list and recordings_placeholder is never searched.
    missingId: {
      id = R.id.loading_indicator;
      // findChildViewById also returns null when rootView is not a ViewGroup, so a root of that
      // kind fails here, naming loading_indicator.
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.next_btn;
      ImageView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.play_pause_btn;
      ImageView playPauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (playPauseBtn == null) {
        break missingId;
      }

      id = R.id.player_controls;
      RelativeLayout playerControls = ViewBindings.findChildViewById(rootView, id);
      if (playerControls == null) {
        break missingId;
      }

      id = R.id.player_controls_wrapper;
      RelativeLayout playerControlsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (playerControlsWrapper == null) {
        break missingId;
      }

      id = R.id.player_divider;
      View playerDivider = ViewBindings.findChildViewById(rootView, id);
      if (playerDivider == null) {
        break missingId;
      }

      // The root is never a match for findChildViewById, so the holder is taken by cast. A root
      // that is a ViewGroup but not a PlayerFragment throws ClassCastException here, after six
      // children were already found.
      PlayerFragment playerHolder = (PlayerFragment) rootView;

      id = R.id.player_progress_current;
      TextView playerProgressCurrent = ViewBindings.findChildViewById(rootView, id);
      if (playerProgressCurrent == null) {
        break missingId;
      }

      id = R.id.player_progress_max;
      TextView playerProgressMax = ViewBindings.findChildViewById(rootView, id);
      if (playerProgressMax == null) {
        break missingId;
      }

      id = R.id.player_progressbar;
      SeekBar playerProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (playerProgressbar == null) {
        break missingId;
      }

      id = R.id.player_title;
      TextView playerTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerTitle == null) {
        break missingId;
      }

      id = R.id.previous_btn;
      ImageView previousBtn = ViewBindings.findChildViewById(rootView, id);
      if (previousBtn == null) {
        break missingId;
      }

      id = R.id.recordings_fastscroller;
      // Each result is cast to the declared type on assignment, so a view of another class under
      // this id throws ClassCastException instead of breaking out.
      RecyclerViewFastScroller recordingsFastscroller = ViewBindings.findChildViewById(rootView, id);
      if (recordingsFastscroller == null) {
        break missingId;
      }

      id = R.id.recordings_list;
      RecyclerView recordingsList = ViewBindings.findChildViewById(rootView, id);
      if (recordingsList == null) {
        break missingId;
      }

      id = R.id.recordings_placeholder;
      TextView recordingsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (recordingsPlaceholder == null) {
        break missingId;
      }

      // Every lookup has succeeded by now, so each argument is non-null, as the field annotations
      // require.
      return new FragmentPlayerBinding((PlayerFragment) rootView, loadingIndicator, nextBtn,
          playPauseBtn, playerControls, playerControlsWrapper, playerDivider,
          (PlayerFragment) rootView, playerProgressCurrent, playerProgressMax, playerProgressbar,
          playerTitle, previousBtn, recordingsFastscroller, recordingsList, recordingsPlaceholder);
    }
    // Reached only through a break; getResourceName gives the package:type/entry name of the id
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
