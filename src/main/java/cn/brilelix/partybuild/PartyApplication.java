/*
 * Initializes the Realm database and the Fresco image loader once, when the app process starts and
 * before any activity runs.
 */
package cn.brilelix.partybuild;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import io.realm.Realm;

/**
 * 初始化数据库与图片加载
 */
public class PartyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        Fresco.initialize(this);
    }
}
