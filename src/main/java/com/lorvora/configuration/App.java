/*
 * When the process starts, registers Crashlytics with Fabric and then initializes Realm, so that
 * later code can open Realm instances.
 */
package com.lorvora.configuration;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        Realm.init(this);
    }
}
