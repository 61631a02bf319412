/*
 * Lifecycle callbacks a presenter implements: create, resume, pause, destroy.
 */
package com.elrotix.app.presenter;

public interface IPresenter {

    void onCreate();

    void onResume();

    void onPause();

    void onDestroy();

}
