/*
 * Process-wide singleton, created lazily by the holder class. reportError forwards a throwable to
 * the single registered listener and silently drops it when no listener is set.
 */
package com.obtetix.lib.utils;

public class MNLibTracker {
  public ErrorListener mErrorListener;

  public static MNLibTracker getInstance() {
    return MNLibTrackerLoader.INSTANCE;
  }

  public void reportError(Throwable throwable){
    if (mErrorListener != null){
      mErrorListener.onError(throwable);
    }
  }

  public void setErrorListener(ErrorListener errorListener) {
    this.mErrorListener = errorListener;
  }

  public static class MNLibTrackerLoader {
    public static final MNLibTracker INSTANCE = new MNLibTracker();
  }

  private MNLibTracker() {
  }

  public interface ErrorListener{
    void onError(Throwable throwable);
  }
}
