package com.ixdario.videobar.activity;

import com.ixdario.videobar.util.UpdateUtils;

/**
 * Forced-update path: installs the update, then closes the splash screen.
 */
class StartActivity$1 implements Runnable {

  final StartActivity activity;

  StartActivity$1(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    UpdateUtils.installUpdate();
    activity.finish();
  }
}
