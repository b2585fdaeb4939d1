package com.ixdario.videobar.activity;

/**
 * Runs after the 2000 ms delay: stops the spinner, then may show the update dialog.
 */
class MainActivity$1 implements Runnable {

  final MainActivity activity;

  MainActivity$1(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.stopCheckAnimation();
    activity.showNewVersionDialog();
  }
}
