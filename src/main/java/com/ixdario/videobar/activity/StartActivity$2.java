package com.ixdario.videobar.activity;

/**
 * Delayed normal path: opens MainActivity unless the splash screen is destroyed.
 */
class StartActivity$2 implements Runnable {

  final StartActivity activity;

  StartActivity$2(StartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.goMain();
  }
}
