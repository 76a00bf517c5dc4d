/*
 * Bridges an Android GLSurfaceView to a native game engine through JNI. A single shared Game acts
 * as the renderer and initializes the native side with a file descriptor from the assets and a
 * scaled surface size. It then drives the engine through exec, which runs native logic and
 * forwards queued UI events and network callbacks, and draw, which renders or reloads textures.
 * Once initialized, surface callbacks only mark textures for reload, while the first surface
 * creation posts a start task to the view. Pause and Resume stop the posted loop task and manage a
 * KeyguardWatcher, and Finalize shuts the native side down and drops the shared instance.
 */
package jp.co.calvotor.kingdomconquest;

import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.calvotor.kingdomconquest.gl.GLBridge;
import jp.co.calvotor.kingdomconquest.net.NetAsynBridge;
import jp.co.calvotor.kingdomconquest.sound.SoundPlayer;
import jp.co.calvotor.kingdomconquest.ui.UI;
import jp.co.calvotor.kingdomconquest.ui.UIEvent;
import jp.co.calvotor.kingdomconquest.ui.UIProxy;

/**
 * Lazily created singleton; the static accessors all go through getInstance, so calling any of
 * them before an instance exists creates one.
 */
public class Game implements GLSurfaceView.Renderer {

    public static Game instance;
    /**
     * Static so it outlives a single instance; set by Initialize and cleared by Finalize, and exec
     * does nothing while it is false.
     */
    static boolean initialized;
    /**
     * Holds the 480x320 design size until Initialize scales it.
     */
    private int surfaceWidth = 480;
    private int surfaceHeight = 320;
    public static String bundlePath;
    /**
     * Set by setDebugWindowAction and consumed by the next exec, which toggles the native debug
     * input window exactly once.
     */
    private boolean debugWindowPending = false;
    GLSurfaceView glView = null;
    private GameLoopRunnable execTask = null;
    RenderRunnable frameTask = null;
    private Thread thread = null;
    /**
     * Set when stop removes the posted loop task; Pause does nothing while it is true, so repeated
     * pauses are ignored until start clears it.
     */
    boolean stopped = false;
    private boolean paused = false;
    /**
     * Volatile so that a value set from the surface callbacks is visible to whichever thread next
     * runs draw or exec.
     */
    private volatile boolean needsTextureReload = false;
    private FileDescriptor assetFileDescriptor = null;
    /**
     * Length of one frame at 60 frames per second.
     */
    static final long frameNanos;
    static final long frameMillis;
    static {
        System.loadLibrary("native-activity");
        instance = null;
        initialized = false;
        bundlePath = "/mnt/sdcard/";

        // 1,000,000,000 / 60.0 = 16666666.67, floored to 16666666 ns, which converts with
        // truncation to 16 ms.
        frameNanos = (long)Math.floor(TimeUnit.SECONDS.toNanos(1) / 60.0);
        frameMillis =  TimeUnit.NANOSECONDS.toMillis(frameNanos);
    }

    int frameCount = 0;
    /**
     * Reset by start, so the timing base restarts each time the loop is started.
     */
    long startNanos = System.nanoTime();
    long lastNanos = startNanos;
    
    private KeyguardWatcher lifecycleTask = null;

    public Game() {
    }

    public static boolean IsInitialized() {
        return initialized;
    }

    /**
     * Resets the four public state flags to false in one call.
     */
    public static void allInvFlagClear() {
        getInstance().translateAnimFlag = false;
        getInstance().runModalFlag = false;
        getInstance().execInvalidateFlag = false;
        getInstance().execLobbyFlag = false;
    }

    /**
     * While a reload is pending, the frame reloads textures instead of drawing, so one frame is
     * skipped after each surface creation or change.
     */
    final void draw() {
        // needsTextureReload is set when the GL surface is created again or changed.
        if (needsTextureReload) {
            JniPVRTexMgrReloadAllTextures();
            needsTextureReload = false;
        } else {
            JniDrawMain();
        }
    }

    final void exec() {
        if (!initialized) {
            return;
        }

        // Native logic, the debug toggle and event delivery all wait until draw has finished the
        // texture reload.
        if (!needsTextureReload) {
            JniExecMain();

            if (debugWindowPending) {
                if (JniDebugInputIsOpen()) {
                    JniDebugInputCloseWnd();
                } else {
                    JniDebugInputOpenWnd();
                }
                debugWindowPending = false;
            }

            // Forward queued UI events to the native side.
            UIEvent event;
            // Drains the queue completely on each tick, so every event queued since the last exec
            // reaches native code now.
            while ((event = UI.getInstance().dequeEvent()) != null) {
                JniNotifyUIEvent(event);
            }

            // A negative flag value means no network callback is waiting.
            if(NetAsynBridge.getAsynCallBackFlag() >= 0){
            	NetAsynBridge.AsynCallBackRun();
            }
            
            // Reserved deletions are applied only after all events of this tick have been
            // forwarded.
            UI.getInstance().processReserveDelete();
        }
    }

    public static boolean getExecInvalidateFlag() {
        return getInstance().execInvalidateFlag;
    }
    public static boolean getExecLobbyFlag() {
        return getInstance().execLobbyFlag;
    }

    /**
     * Not synchronized; KCApplication.onCreate calls it so that an instance exists from
     * application start.
     */
    public static Game getInstance() {
        if (instance == null) {
            instance = new Game();
        }
        return instance;
    }

    /**
     * Returns the field directly without creating an instance, so it is null until getInstance has
     * run and again after Finalize.
     */
    public static GLSurfaceView.Renderer getRenderer() {
        return instance;
    }

    public static boolean getRunModalFlag() {
        return getInstance().runModalFlag;
    }

    public static int getSurfaceHeight() {
        return getInstance().surfaceHeight;
    }

    public static int getSurfaceWidth() {
        return getInstance().surfaceWidth;
    }

    public static boolean getTranslateAnimFlag() {
        return getInstance().translateAnimFlag;
    }
    public boolean translateAnimFlag = false;
    public boolean runModalFlag = false;
    public boolean execInvalidateFlag = false;
    public boolean execLobbyFlag = false;

    public static void setExecInvalidateFlag(boolean flag) {
        getInstance().execInvalidateFlag = flag;
    }

    public static void setExecLobbyFlag(boolean flag) {
        getInstance().execLobbyFlag = flag;
    }

    public static void setRunModalFlag(boolean flag) {
        getInstance().runModalFlag = flag;
    }

    public static void setTranslateAnimFlag(boolean flag) {
        getInstance().translateAnimFlag = flag;
    }


    public native void JniCalsFPS();
    public native void JniDebugInputCloseWnd();
    public native boolean JniDebugInputIsOpen();
    public native void JniDebugInputOpenWnd();
    public native void JniDidRotate(int angle);
    public native void JniDrawMain();
    public native void JniExecMain();
    public native void JniExitMain();
    public native boolean JniGetNotify(long[] l);
    public native boolean JniHasOpenSLES();
    public native void JniInitMain(int width, int height, String bundlePath);
    public native int JniInterfaceGetModalCnt();
    public native boolean JniIsViewEffectEnable();
    public native void JniNotifyUIEvent(Object e);
    public native void JniOnLowMemory();
    public native void JniPVRTexMgrReloadAllTextures();
    public native void JniPauseMain();
    public native void JniRandomDecrypt(String password, Object fileimage);
    public native void JniRegisterLevelParam(int param1, int param2);
    public native void JniReloadTexture();
    public native void JniRestartMain();
    public native void JniSendCommand(int param1, int param2, int param3, int param4, int param5);
    public native void JniSetBundlePath(String path);
    public native void JniSetFPS(float fps);
    public native void JniSetFileImage(Object fileimge, int offset, int totalsize);
    public native void JniSetViewport(int name, int x, int y, int w);
    public native void JniTouchBegan(int touchNum, float x, float y, int eventTime);
    public native void JniTouchCancelled(int eventTime);
    public native void JniTouchEnded(int touchNum, float x, float y);
    public native void JniTouchManagerReset();
    public native void JniTouchMoved(int touchNum, float x, float y);
    public native int JniUICallNeedHeight(int layoutId, int widget);
    public native Object JniUICallReload(int width, int layoutId);
    public native void JniUIDelete(int layoutId);
    public native Object JniUILoaderGetImageByName(int width, String imageName);
    public native Object JniUILoaderGetPartsByName(int width, String partsName);
    public native void JniAppDelegateExecTimerCall(int level, int wndId);
    public native boolean JniZipDataDecrypt(String param1, String param2);

    /**
     * Both tasks are created once and reused across pauses, but only the loop task is posted here;
     * the timing base restarts from now.
     */
    final void start() {
        if (execTask == null) {
            execTask = new GameLoopRunnable(this);
        }
        if (frameTask == null) {
            frameTask = new RenderRunnable(this);
        }
        startNanos = System.nanoTime();
        lastNanos = startNanos;
        glView.post(this.execTask);
        stopped = false;
    }

    /**
     * Removes only the pending loop task from the view's queue; frameTask is left alone.
     */
    private void stop() {
        glView.removeCallbacks(execTask);
        stopped = true;
    }

    /**
     * Does nothing unless initialized; clearing the static instance means the next getInstance
     * builds a fresh Game, which must be given a view and initialized again.
     */
    public void Finalize() {
        if (initialized) {
            initialized = false;
            JniExitMain();
            frameTask = null;
            execTask = null;
            thread = null;
            glView = null;
            GLBridge.destroy();
            instance = null;
            return;
        }
    }

    public void GavageCollection() {
        Runtime.getRuntime().gc();
    }

    /*
     * Initializes the native library.
     */
    public void Initialize() {
        if (!initialized) {
            debugWindowPending = false;
            KCApplication app = KCApplication.getInstance();

            AssetFileDescriptor afd = null;
            try {
                afd = app.getResources().getAssets().openFd("a0000.mp3");
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Native code receives the raw descriptor plus an offset and a length, because an
            // asset opened this way can sit inside the package file at a nonzero offset.
            assetFileDescriptor = afd.getFileDescriptor();
            int startOffset = (int) afd.getStartOffset();
            int length = (int) afd.getLength();
            setFileImage(assetFileDescriptor, startOffset, length);
            
            // Scales the 480x320 design size with truncation; a scale of 1.5 gives 720x480.
            surfaceWidth = (int) (480.0F * app.getScale());
            surfaceHeight = (int) (320.0F * app.getScale());
            SoundPlayer.HasOpenSLES();
            JniInitMain(surfaceWidth, surfaceHeight, bundlePath);
            // Set only after JniInitMain returns, so exec stays a no-op during native startup.
            initialized = true;
            needsTextureReload = false;
        }
    }

    /*
     * Suspend the rendering process.
     */
    public void Pause() {
        // The stopped guard means JniPauseMain runs at most once for each started loop.
        if (this.initialized && !this.stopped) {
            this.stop();
            JniPauseMain();

            if (this.lifecycleTask != null) {
                this.lifecycleTask.release();
                this.lifecycleTask = null;
            }
        }
    }

    /*
     * Resumes the rendering process.
     */
    public void Resume() {
        // Only creates the watcher; the loop itself is not restarted here.
        if (this.initialized) {
            this.lifecycleTask = new KeyguardWatcher(this);
        }
    }

    /*
     * Sets the local index.
     *
     * Locale.JAPANESE		1
     * Locale.GERMANY		2
     * Locale.FRENCH		3
     * Locale.CHINESE		4
     * new Locale("es")		5
     */
    public void SetLocale(int id) {
        Locale locale = null;
        // Any id outside 1 to 5, including 0, falls back to English.
        switch (id) {
        case 1:
            locale = Locale.JAPANESE;
            break;
        case 2:
            locale = Locale.GERMANY;
            break;
        case 3:
            locale = Locale.FRENCH;
            break;
        case 4:
            locale = Locale.CHINESE;
            break;
        case 5:
            locale = new Locale("es");
            break;
        default:
            locale = Locale.ENGLISH;
            break;
        }
        // The JVM default locale and the resources of both the application context and the
        // activity are updated, so lookups through either one use the new locale.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        KCApplication.getInstance().getBaseContext().getResources().updateConfiguration(config, null);
        KCRootActivity act = (KCRootActivity) KCApplication.getContext();
        // The stored context may not be set yet, in which case only the application resources
        // change.
        if (act != null) {
            act.getResources().updateConfiguration(config, null);
        }
    }

    public String getBundlePath() {
        return Game.bundlePath;
    }

    public GLSurfaceView getGLView() {
        return this.glView;
    }

    /**
     * No rendering happens here; on API level 11 and later this only asks the UI layout to
     * invalidate, once per frame, from the GL thread.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // Invalidate the UI layout on every frame.
        if (AppDelegateMediator.isAPILevel11orOver()) {
            UIProxy proxy = (UIProxy)UI.getUIView();
            proxy.getClient().getLayout().postInvalidate();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int wid, int hei) {
        
        
        
        // The width and height arguments are ignored; the surface size stays as computed in
        // Initialize.
        if (!initialized) {
            return;
        }

        this.needsTextureReload = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Records the GL thread on every creation, including later recreations.
        GLBridge.saveGLThread();
        // A creation after initialization means a new GL context, whose textures must be reloaded
        // by the next draw.
        if (initialized) {
            needsTextureReload = true;
            return;
        }
        // On the first creation, startup is deferred to the view's queue instead of running inside
        // this callback.
        glView.post(new GameStartRunnable(this));
    }

    public void setBundlePath(String bundlePath) {
        Game.bundlePath = bundlePath;
    }

    public void setDebugWindowAction() {
        debugWindowPending = true;
    }

    public void setFileImage(Object fd, int offset, int length) {
        JniSetFileImage(fd, offset, length);
    }

    /**
     * A non-null view creates a GLBridge bound to it; passing null destroys the bridge.
     */
    public void setGLView(GLSurfaceView view) {
        this.glView = view;
        if (view != null) {
            GLBridge.create(this.glView);
        } else {
            GLBridge.destroy();
        }
    }

}
