/*
 * Hooks uni-app startup so the main process initializes the Kwai auth SDK, then the manager
 * singleton.
 */
package com.velrotor.kuaishou;

import android.app.Application;

import com.kwai.auth.KwaiAuthAPI;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class KuaiShouAppProxy implements UniAppHookProxy {
    @Override
    public void onCreate(Application application) {
        KwaiAuthAPI.init(application);

        KuaiShouManager.getInstance().init(application);
    }

    @Override
    public void onSubProcessCreate(Application application) {

    }
}
