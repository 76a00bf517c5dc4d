/*
 * Boots and hosts the game: onCreate applies the language, shows a loading view, checks external
 * storage, creates the data bundle directory and starts a startup network check, a zip data loader
 * and an InitializeTask. The task's runInit blocks on a background thread until the check, the
 * download, their error dialogs and the first window focus are done. onInitResult then either
 * finishes the activity or builds the UI, attaches the GL view and creates the network, purchase
 * and notification bridges. Pause and resume detach and reattach the GL view, and onDestroy tears
 * everything down and kills the process.
 */
package jp.co.calvotor.kingdomconquest;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import java.io.File;
import java.util.List;

import jp.co.calvotor.kingdomconquest.activity.BaseActivity;
import jp.co.calvotor.kingdomconquest.appdriver.AppDriverManager;
import jp.co.calvotor.kingdomconquest.net.NetAsynBridge;
import jp.co.calvotor.kingdomconquest.noah.NoahViewController;
import jp.co.calvotor.kingdomconquest.preferences.Preferences;
import jp.co.calvotor.kingdomconquest.sound.SoundPlayer;
import jp.co.calvotor.kingdomconquest.ui.CIndicatorSV;
import jp.co.calvotor.kingdomconquest.ui.Image;
import jp.co.calvotor.kingdomconquest.ui.UI;
import jp.co.calvotor.kingdomconquest.ui.UIProxy;
import jp.co.calvotor.kingdomconquest.utility.ConnectivityCheck;
import jp.co.calvotor.kingdomconquest.utility.GoogleCheckOutBridge;
import jp.noahapps.sdk.aa;
import jp.noahapps.sdk.ab;
import jp.noahapps.sdk.ac;
import jp.noahapps.sdk.ad;
import jp.noahapps.sdk.ae;
import jp.noahapps.sdk.af;
import jp.noahapps.sdk.ag;
import jp.noahapps.sdk.ah;
import jp.noahapps.sdk.w;
import jp.noahapps.sdk.x;
import jp.noahapps.sdk.y;
import jp.noahapps.sdk.z;

/**
 * As the InitCallback it gives InitializeTask both the blocking setup work and the handler for its
 * result.
 */
public class KCRootActivity extends BaseActivity implements InitCallback,
        aa, ab, ac, ad, ae, af, ag, ah, w, x, y,
        z {

    /**
     * Parent that onPause removes the GL view from and onResume adds it back to; set by
     * setLayoutContainer or, with forced removal, from the UI proxy's client layout in
     * attachGLView.
     */
    public ViewGroup layoutContainer = null;

    /**
     * True only between onPause removing the GL view and onResume re-adding it, so onResume never
     * adds a view that was not removed.
     */
    private boolean glViewDetached;

    /**
     * Written on the main thread by onWindowFocusChanged and polled by runInit on the task's
     * thread, hence volatile; once true it stays true.
     */
    private volatile boolean focusGained = false;
    private View loadingView = null;

    /**
     * Null when downloading is disabled or after dismissDialogs detaches it; runInit skips its
     * wait when null.
     */
    ZipDataLoader dataLoader = null;

    /**
     * Same for the startup check: null means runInit has nothing to wait for.
     */
    private StartupTask startupTask = null;
    private InitializeTask initTask;

    AlertDialog exitDialog = null;
    ProgressDialog progressDialog = null;
    /**
     * runInit keeps waiting while this dialog or networkDialog is non-null and showing, so the
     * user must close it before setup continues or fails.
     */
    AlertDialog storageErrorDialog = null;
    AlertDialog networkDialog = null;

    /**
     * Checked by runInit after each wait; when true it throws, and onInitResult then finishes the
     * activity. onCreate sets it when there is no connection.
     */
    volatile boolean initFailed;

    /**
     * Defaults to 20 until the first window focus replaces it with the top of the visible display
     * frame.
     */
    private int statusBarOffset = 20;

    private Handler uiHandler = new Handler();
    private OrientationEventListener orientationWatcher = null;

    int retryCount = 0;

    /**
     * Gates for the startup check and the data download; never reassigned in this class, so
     * onCreate runs both.
     */
    private static boolean loadDataEnabled = true;
    private static boolean checkNetworkEnabled = true;

    /**
     * Both start empty, and onResume calls the SDK connect only when both are non-empty.
     */
    private String noahAppId = new String();
    private String noahAppSecret = new String();

    private String getResourceText(int id) {
        return getResources().getString(id);
    }

    private Handler mainHandler = new MyHandler(this);

    private final int pendingStatus = -1;

    /**
     * On the first run (LOCALE 0) maps the system language to a code, stores it under
     * option_language and sets LOCALE to 1, so later runs read the stored choice instead. The code
     * is then parsed, clamped and passed to Game.SetLocale. Example: system language fr stores "3"
     * and sets locale 3; an unlisted language such as it stores "0".
     */
    private static void applyLocale() {
        Preferences gs = Preferences.GetInstance();
        String lang;
        int locale = gs.getInt("LOCALE");
        if (locale == 0) {

            KCApplication app = KCApplication.getInstance();

            String localeLanguage = app.getBaseContext().getResources()
                    .getConfiguration().locale.getLanguage();
            String value = "0";
            if (localeLanguage.equals("ja")) {
                value = "1";
            } else if (localeLanguage.equals("de")) {
                value = "2";
            } else if (localeLanguage.equals("fr")) {
                value = "3";
            } else if (localeLanguage.equals("zh")) {
                value = "4";
            } else if (localeLanguage.equals("es")) {
                value = "5";
            }
            gs.setString("option_language", value);
            gs.setInt("LOCALE", 1);
            lang = value;

        } else {
            lang = gs.getString("option_language");
        }

        // Anything unparsable or outside 0 to 6 falls back to 0; a stored "9" gives 0.
        locale = 0;
        try {
            locale = Integer.parseInt(lang);
        } catch (NumberFormatException e) {
            locale = 0;
        }
        if (locale < 0 || 7 <= locale) {
            locale = 0;
        }
        Game game = Game.getInstance();
        game.SetLocale(locale);
    }

    /**
     * Maps SDK result codes to message text; an unlisted code gets a fixed prefix followed by the
     * number, so 123 ends in 123.
     */
    private static String getResultMessage(int result) {
        String msg;
        if (result == 900) {
            msg = "成功";
        } else if (result == 901) {
            msg = "失敗";
        } else if (result == 700) {
            msg = "ポイント不足";
        } else if (result == 701) {
            msg = "ポイント不正";
        } else if (result == 600) {
            msg = "コミット済み";
        } else if (result == 800) {
            msg = "未接続";
        } else if (result == 902) {
            msg = "OK";
        } else if (result == 903) {
            msg = "CLOSE";
        } else if (result == 904) {
            msg = "CHANGE";
        } else {
            msg = "不明：" + result;
        }

        return msg;
    }

    /**
     * Runs on InitializeTask's background thread and blocks in order on the startup check, the
     * network dialog closing, the data load, the storage error dialog closing and the first window
     * focus, polling every 100 ms. Nulling a dialog field, as the dismiss helpers do, also ends
     * its wait.
     */
    @Override
    public final void runInit() {
        try {
            // wait for the startup check and the data download before initializing
            if (startupTask != null) {
                startupTask.waitForCheck();
                // The no-connection message stays up until the user closes it, and only then does
                // the failure finish the activity.
                while (networkDialog != null && networkDialog.isShowing()) {
                    Thread.sleep(100L);
                }
                if (initFailed) {
                    throw new Exception("onInitializeExecute is failed.");
                }
            }
            if (dataLoader != null) {
                dataLoader.waitForLoad();
                while (storageErrorDialog != null && storageErrorDialog.isShowing()) {
                    Thread.sleep(100L);
                }
                if (initFailed) {
                    throw new Exception("onInitializeExecute is failed.");
                }
            }
            // Focus is awaited because onWindowFocusChanged sets the scale and status bar offset
            // before onInitResult builds the UI.
            while (!focusGained) {
                Thread.sleep(100L);
            }
        } catch (Throwable thrown) {
            // Any failure, including an interrupted sleep, reaches InitializeTask as a thrown
            // exception and is reported to onInitResult.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void on15minutes() {

    }

    @Override
    public void onBanner(int result) {
        String msg = "onBanner : ";
        msg += getResultMessage(result);
    }

    /**
     * On success with a non-null view the view is stored for display; the result code is forwarded
     * in every case.
     */
    @Override
    public void onBannerView(int result, View view) {
        String msg = "onBannerView : ";
        msg += getResultMessage(result);
        if (result == 900) {
            if (view != null) {
                NoahViewController.setBannerView(view);
            }
        }
        NoahViewController.callonBanner(result);
    }

    @Override
    public void onCommit(int result, String actionID) {
        String msg = "";
        if (result == 901) {
            msg += "コミット失敗";
        } else if (result == 900) {
            msg += "コミット成功";
        } else if (result == 600) {
            msg += "コミット済み";
        } else if (result == 800) {
            msg += "未接続";
        }
        msg += "\naction id = " + actionID;
        NoahViewController.callOnCommit(result);
    }

    /**
     * Re-applies the language on any configuration change; after the first run this reads the
     * stored option, not the system language.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyLocale();
    }


    @Override
    public void onConnect(int result) {
        String msg = "connect : ";
        msg += getResultMessage(result);
        msg += "\nversion : 1.4.2";
        msg += "\nNoahID : " + jp.noahapps.sdk.i.getNoahID();

        NoahViewController.callOnConnect( result );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyLocale();
        initActivity();

        {
            // Seeds the notification bit mask once with all 13 bits set: the loop ORs 1<<0 through
            // 1<<12, giving 8191. An existing value is left as stored.
            String bitString = "push_bit_data";

            if (!Preferences.contains(bitString)) {
                final int NOTIFY_NUM = 13;

                int bit = 0;

                for (int i = 0; i < NOTIFY_NUM; i++) {
                    bit |= (1 << i);
                }

                Preferences.setInt(bitString, bit);
            }
        }

        AppDelegateMediator.createHandler();

        // window
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // レイアウトを作成

        loadingView = getLayoutInflater().inflate(R.layout.root_loading, null);
        // An empty frame becomes the content with the loading view overlaid at full size;
        // onInitResult hides it and swaps in the root layout.
        setContentView(new FrameLayout(this));
        this.addContentView(loadingView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        orientationWatcher = new OrientationListener(this, this);

        // ネットワーク状態チェックのインスタンス作成
        ConnectivityCheck.createInstance(this);

        AppDriverManager.setActivity(this);

        String status = Environment.getExternalStorageState();

        // Without mounted external storage a non-cancelable dialog finishes the activity and
        // onCreate returns early, so no task, dialog or initTask is created.
        if (!Environment.MEDIA_MOUNTED.equals(status)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(R.string.storage_is_not_inserted);
            builder.setNeutralButton(R.string.ok,
                    new FinishActivityOnClickListener(this));
            builder.create().show();
            return;
        }

        {
            String packageName = getPackageName();
            File filesDir = getFilesDir();
            File filesExternalDir = getExternalFilesDir(null);
            File extranalDir = Environment.getExternalStorageDirectory();

            String.format("PackageName %s", packageName);
            String.format("FilesDir %s", filesDir.getAbsolutePath());
            String.format(
                    "ExternalFilesDir %s",
                    filesExternalDir == null ? "null" : filesExternalDir
                            .getAbsolutePath());
            String.format("ExternalStorageDirectory %s",
                    extranalDir.getAbsolutePath());

            String.format("RootDir %s", Environment.getRootDirectory());
            String.format("DataDir %s", Environment.getDataDirectory());

            String.format("CacheDir %s",
                    Environment.getDownloadCacheDirectory());

            Game game = Game.getInstance();

            // getExternalFilesDir can return null, so the usual Android/data/<package>/files path
            // under external storage is built by hand.
            if (filesExternalDir == null) {
                filesExternalDir = new File(String.format(
                        "%s/Android/data/%s/files",
                        Environment.getExternalStorageDirectory(), packageName));
            }

            final String bundle = "kingdom.conquest.release";
            final String unzipTarget = ".Data/";
            // Gives <external files dir>/kingdom.conquest.release/.Data/, which is stored in Game
            // and created along with any missing parents.
            String bundlePath = filesExternalDir.getAbsolutePath()
                    + String.format("/%s/%s", bundle, unzipTarget);
            game.setBundlePath(bundlePath);

            File bundleDir = new File(bundlePath);
            bundleDir.mkdirs();
        }


        // スタートアップチェック
        if (checkNetworkEnabled != false) {
            // The check runs in the background; its dialog is built now but shown only without a
            // connection, and initFailed then makes runInit fail once the user closes it.
            startupTask = new StartupTask();
            startupTask.execute();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setNeutralButton(R.string.ok,
                    new DismissSecondDialogOnClickListener(this));
            networkDialog = builder.create();

            if (ConnectivityCheck.isConnectTypeNon()) {
                initFailed = true;
                networkDialog.setMessage(getResourceText(R.string.network_access_is_not_enable));
                networkDialog.show();
            }
        }

        // リソースダウンロード
        if( loadDataEnabled != false) {
            // The loader runs in the background and reports through mainHandler; the progress,
            // storage error and retry-or-quit dialogs are built here but not shown.
            dataLoader = new ZipDataLoader(this, mainHandler);

            dataLoader.execute();

            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResourceText(R.string.processing));
            progressDialog.setCancelable(false);

            // In indeterminate mode the bar shows activity, not a measured amount, so these values
            // do not show until that mode is turned off.
            progressDialog.setProgress(1);
            progressDialog.setSecondaryProgress(1);
            progressDialog.setMax(1);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setNeutralButton(R.string.ok,
                    new DismissDialogsOnClickListener(this));
            storageErrorDialog = builder.create();

            builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.retry,
                    new RetryDownloadOnClickListener(this));
            builder.setNegativeButton(R.string.finish_game,
                    new DismissAndFinishOnClickListener(this));
            exitDialog = builder.create();
        }

        // Started last, so its runInit can wait on the tasks created above.
        initTask = new InitializeTask(this);
        initTask.execute();
    }

    public void setLayoutContainer(ViewGroup layout) {
        layoutContainer = layout;
    }

    /**
     * Runs on the main thread after runInit ends. An error finishes the activity; otherwise it
     * completes the startup task, closes the download and network dialogs, hides the loading view
     * and builds the game screen.
     */
    @Override
    public void onInitResult(Exception error) {
        initTask.cancel(true);
        initTask = null;

        if (error != null) {

            error.getMessage();
            finish();

        } else {
            if (startupTask != null) {
                startupTask.complete();
            }

            dismissDialogs();
            dismissNetworkDialogs();

            loadingView.setVisibility(View.GONE);
            loadingView = null;

            KCApplication app = (KCApplication) getApplication();

            CIndicatorSV.create(getApplication().getApplicationContext());
            // The root layout replaces the loading frame before UI is created on it.
            setContentView(getRootLayout(), getRootLayout().getLayoutParams());

            Image.initializeDecodeOption();

            UI.createInstance((KCApplication) getApplication()
                    .getApplicationContext(), getRootLayout());

            // A 480 by 320 window at the origin, adjusted by the application only while layout is
            // enabled, then used to create the UI window.
            AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                    480, 320, 0, 0);
            app.setLayoutEnabled(true);
            app.adjustLayoutParams(lp);
            app.setLayoutEnabled(false);
            UI.getInstance().setCurActivity(this);
            UI.getInstance().createWindow(lp);

            // Must follow createWindow, since attachGLView adds the view to UI's window.
            attachGLView();

            NetAsynBridge.NetAsynBridge_create();

            AppDriverManager.showOfferWall();

            GoogleCheckOutBridge.GoogleCheckOutBridge_create();

            GCMIntentService.registerDevice(getApplicationContext());
            NoahViewController.newInstance(getApplicationContext());

            Game.getInstance().GavageCollection();
        }
    }

    /**
     * Keeps the base activity's and Game's references in step; detachGLView passes null to clear
     * both.
     */
    @Override
    public void setGlView( GLSurfaceView view ) {
        super.setGlView(view);
        Game.getInstance().setGLView(view);
    }

    public void setStatusBarHidden(boolean hidden, boolean animed) {
        String printString;
        printString = "SetStatusBarHidden(";
        printString += hidden ? "hide" : "show";
        printString += ", ";
        printString += animed ? "animed" : "non animed";
        printString += ")";

        // Hiding goes fullscreen with the root scrolled to 0; showing scrolls it to the status bar
        // offset, for example 25 when the visible frame starts at y 25.
        if (hidden) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getRootLayout().scrollTo(0, 0);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getRootLayout().scrollTo(0, getStatusBarOffset());
        }
    }

    /**
     * Builds a new renderer and GL view with the application context, adds the view full size to
     * UI's window, and registers it through setGlView last.
     */
    public void attachGLView() {
        KCApplication app = (KCApplication)getApplication();
        GLRendererBase r = new GLRendererBase();

        MyGLSurfaceView glView = new MyGLSurfaceView(app.getApplicationContext(), r);

        UI window = UI.getInstance();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        window.addViewToWindow(glView, lp);

        // With forced removal, the container used on pause and resume becomes the UI proxy's
        // client layout.
        if (AppDelegateMediator.isUseForcingRemove()) {
            UIProxy client = (UIProxy) UI.getWindow();
            layoutContainer = client.getClient().getLayout();
        }

        setGlView(glView);
    }

    /**
     * Removes the view Game currently holds from UI's window and clears both references.
     */
    public void detachGLView() {
        Game game = Game.getInstance();
        GLSurfaceView layout = game.getGLView();

        UI window = UI.getInstance();

        window.removeViewFromWindow(layout);

        setGlView(null);
    }

    public int getStatusBarOffset() {
        return statusBarOffset;
    }

    public static void deleteNoahData() {
        jp.noahapps.sdk.i.delete();
    }

    /**
     * Each field is checked and nulled, so repeated calls do nothing; nulling networkDialog also
     * ends runInit's wait on it.
     */
    private void dismissNetworkDialogs() {
        if (networkDialog != null) {
            networkDialog.dismiss();
            networkDialog = null;
        }
        if (startupTask != null) {
            startupTask.detach();
            startupTask = null;
        }
    }

    /**
     * Detaches the loader and dismisses the three download dialogs, nulling each so repeated calls
     * do nothing.
     */
    private void dismissDialogs() {
        if (dataLoader != null) {
            dataLoader.detach();
            dataLoader = null;
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (storageErrorDialog != null) {
            storageErrorDialog.dismiss();
            storageErrorDialog = null;
        }
    }

    @Override
    public void onDelete(int result) {
        String msg = "onDelete = " + getResultMessage(result);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The back key is always consumed; the quit confirmation is built only on ACTION_UP, so
        // one press shows one dialog.
        if ( ( KeyEvent.KEYCODE_BACK == event.getKeyCode() ) ) {
            if ( KeyEvent.ACTION_UP == event.getAction() ) {

                AlertDialog.Builder builder = new AlertDialog.Builder( this );
                builder.setMessage( R.string.end_app_confirm_message );

                String confirmButton = this.getString( R.string.end_app_confirm_term_positivie );
                builder.setPositiveButton( confirmButton, new ExitActivityOnClickListener( this ) );

                String cancelButton = this.getString( R.string.end_app_confirm_term_negative );
                builder.setNegativeButton( cancelButton, new NoopOnClickListener( this ) );

                AlertDialog dialog = builder.create();
                dialog.show();
            }
            return true;

        } else if ( ( KeyEvent.KEYCODE_MENU == event.getKeyCode() ) ) {
            return super.dispatchKeyEvent( event );
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Tears down starting with Game.Finalize, cancels initTask if onInitResult has not cleared it,
     * and ends by killing the process, so static state such as the Game instance does not survive
     * into the next launch.
     */
    @Override
    public void onDestroy() {
        Game.getInstance().Finalize();

        super.onDestroy();

        UI.destroyInstance();

        CIndicatorSV.dismiss();

        Image.destroyDecodeOption();

        SoundPlayer.Finalize();

        dismissDialogs();
        dismissNetworkDialogs();

        if (initTask != null) {
            initTask.cancel(true);
            initTask = null;
        }

        layoutContainer = null;

        NetAsynBridge.NetAsynBridge_delete();

        GoogleCheckOutBridge.GoogleCheckOutService_destroy();

        ConnectivityCheck.destroyInstance();

        AppDriverManager.clearActivity();

        NoahViewController.destroyInstance();

        Game.getInstance().GavageCollection();

        android.os.Process.killProcess( android.os.Process.myPid() );

    }

    @Override
    public void onGUID(int result) {
        String msg = "onGUID = " + getResultMessage(result);
    }

    @Override
    public void onGetPoint(int result, int point) {
        String msg = "onGetPoint = " + getResultMessage(result);
        msg += "\npoint = " + point;
    }


    @Override
    public void onLowMemory() {
        Game.getInstance().JniOnLowMemory();
    }

    /**
     * Stops the orientation listener and network receiver, pauses UI, releases memory through the
     * low-memory hook, and after super.onPause removes the GL view from its container.
     */
    @Override
    public void onPause() {
        try{
            orientationWatcher.disable();
        } catch( NullPointerException e ) {

        }

        // ネットワーク状態取得receiver破棄
        ConnectivityCheck.unregistNetworkStateReceiver(this);

        jp.noahapps.sdk.i.onPause();

        if (UI.getInstance() != null) {
            UI.getInstance().onPause();
        }

        Game.getInstance().JniOnLowMemory();

        CIndicatorSV.detachCallback();

        super.onPause();

        GLSurfaceView layout = Game.getInstance().getGLView();
        // Both must exist; otherwise nothing is removed and glViewDetached stays false.
        if (layout != null && layoutContainer != null) {
            layoutContainer.removeView(layout);

            glViewDetached = true;
        }
    }

    @Override
    public void onPurchased(int result, List purchasedIDList) {
        String msg = "onPurchased = " + getResultMessage(result);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Index 0 puts the GL view back beneath the container's other children.
        if (glViewDetached) {
            GLSurfaceView layout = Game.getInstance().getGLView();
            layoutContainer.addView(layout, 0);

            glViewDetached = false;
        }

        if (UI.getInstance() != null) {
            UI.getInstance().onResume();
        }

        // ネットワーク状態取得receiver登録
        ConnectivityCheck.registNetworkStateReceiver(this);

        applyLocale();
        if (noahAppId.length() > 0 && noahAppSecret.length() > 0) {
            jp.noahapps.sdk.i.connect(this, noahAppId, noahAppSecret, 0);
        }

        try{
            orientationWatcher.enable();
        } catch( NullPointerException e){

        }

        GCMIntentService.clearNotificationCounts();

        super.onResume();

        // Pairs with detachCallback in onPause.
        CIndicatorSV.reattach();
    }

    @Override
    public void onReview(int result) {
        String msg = "onReview : ";
        msg += getResultMessage(result);
    }

    @Override
    public void onRewardView(int result, View view) {
        String msg = "onRewardView : ";
        msg += getResultMessage(result);

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onUsedPoint(int result, int point) {
        String msg = "onUsedPoint = " + getResultMessage(result);
        msg += "\npoint = " + point;
    }

    /**
     * Only the first call acts, whatever hasFocus is: it sets focusGained, releasing runInit's
     * last wait, updates the scale, takes the visible frame's top as the status bar offset and
     * hides the status bar without animation.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        String log = "KCRootActivity.onWindowFocusChanged(";
        log += hasFocus;
        log += ")";

        super.onWindowFocusChanged(hasFocus);

        if (focusGained) {
            return;
        }

        focusGained = true;

        ((KCApplication)getApplication()).updateScale(getWindowManager(), getRootLayout());

        // set offset
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        statusBarOffset = rect.top;

        AppDelegateMediator.setStatusBarHidden(true, false);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked at runtime, so the original throwable propagates
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
