/*
 * Application subclass that publishes itself as a static instance in onCreate, records the package
 * version name and creates the Game singleton early. It also holds a separately set static
 * Context, which Game.SetLocale casts to the root activity.
 */
package jp.co.calvotor.kingdomconquest;

import android.content.Context;
import android.content.pm.PackageManager;

import jp.co.calvotor.kingdomconquest.utility.ResolutionLayoutApplication;

public class KCApplication extends ResolutionLayoutApplication {

    private static KCApplication instance = null;

    private String versionName;
    
    private static Context context = null;

    /**
     * Clears both statics, so getInstance and getContext return null until onCreate and setContext
     * run.
     */
    public KCApplication() {
        instance = null;
        context = null;
    }

    public static KCApplication getInstance() {
        return instance;
    }
    
    public static void setContext(Context c){
        context = c;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Layout scale of the 480x320 design, used by fonts and text metrics.
     */
    public final float getDensity() {
        return getScale();
    }

    /**
     * Returns the same value as getDensity.
     */
    public final float getDisplayScale() {
        return getScale();
    }

    final public String getVersionName() {
        return this.versionName;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Published only after super.onCreate has run.
        instance = this;

        try {
            Context appContext = getApplicationContext();
            this.versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, the version falls back to "0.0.0" instead of staying
            // null.
            this.versionName = "0.0.0";
        }

        // 必要な仕込みを行う
        Game.getInstance();
    }

}
