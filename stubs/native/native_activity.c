/*
 * Plain stand-in for libnative-activity.so, the game's native core, which is not part of this
 * project. It lets the Java layer load System.loadLibrary("native-activity") and bind every
 * native method, but runs no game logic: each method answers plainly (numbers 0, booleans
 * false, objects null). The exceptions: JniZipDataDecrypt copies its source file to its
 * destination byte for byte (no decoding) and reports whether that worked; the UI loader
 * answers that the widgets need (called on the main thread) are plain ones made through the
 * Java side: JniUILoaderGetPartsByName and JniUICallReload a new plain view proxy from
 * UI.create("CView"), JniUILoaderGetImageByName a blank PLACEHOLDER_SIZE square Image, and
 * JniUICallNeedHeight a fixed ROW_HEIGHT.
 *
 * Calls are logged: when the environment variable NATIVE_CALLS names a file, every call except
 * the per-frame JniExecMain, JniDrawMain and JniCalsFPS appends one line to it, such as
 *     JniInitMain(960, 640, "/sdcard/x/.Data/")
 *     JniNotifyUIEvent(jp.co.calvotor.kingdomconquest.ui.UIEvent)
 * Ints and floats are written as numbers, Strings as their UTF chars in double quotes (null as
 * null), and other objects (arrays too) by their class name. The file is opened in append
 * mode, written and closed on every call, under a mutex, so readers see each line at once.
 *
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o target/native/libnative-activity.so stubs/native/native_activity.c
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <unistd.h>

/* Exported name of a native method: cls is the class's package below kingdomconquest plus
 * its simple name, joined by '_' (none of the names here contain '_', so none need "_1"). */
#define JNI_FN(ret, cls, name) \
    JNIEXPORT ret JNICALL Java_jp_co_calvotor_kingdomconquest_##cls##_##name

/* Row height (design units) every table row gets, and the side of a placeholder image. */
#define ROW_HEIGHT 40
#define PLACEHOLDER_SIZE 16

static pthread_mutex_t log_lock = PTHREAD_MUTEX_INITIALIZER;

/* Writes a Java String as "chars", or null. */
static void put_string(JNIEnv *env, FILE *out, jstring s)
{
    const char *chars;

    if (s == NULL) {
        fputs("null", out);
        return;
    }
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) {            /* out of memory; an exception is pending */
        (*env)->ExceptionClear(env);
        fputs("\"?\"", out);
        return;
    }
    fprintf(out, "\"%s\"", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

/* Writes an object as obj.getClass().getName(), or null. */
static void put_class_name(JNIEnv *env, FILE *out, jobject obj)
{
    jclass cls, cls_cls;
    jmethodID get_name;
    jstring name = NULL;
    const char *chars = NULL;

    if (obj == NULL) {
        fputs("null", out);
        return;
    }
    cls = (*env)->GetObjectClass(env, obj);
    cls_cls = (*env)->GetObjectClass(env, cls);
    get_name = (*env)->GetMethodID(env, cls_cls, "getName", "()Ljava/lang/String;");
    if (get_name != NULL)
        name = (jstring)(*env)->CallObjectMethod(env, cls, get_name);
    if (name != NULL)
        chars = (*env)->GetStringUTFChars(env, name, NULL);
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
    fputs(chars != NULL ? chars : "?", out);
    if (chars != NULL)
        (*env)->ReleaseStringUTFChars(env, name, chars);
    if (name != NULL)
        (*env)->DeleteLocalRef(env, name);
    (*env)->DeleteLocalRef(env, cls_cls);
    (*env)->DeleteLocalRef(env, cls);
}

/*
 * Appends "name(arg, arg, ...)" to the NATIVE_CALLS file, if set. Each char of types
 * describes one argument: 'i' jint, 'f' jfloat, 's' jstring, 'o' any other object.
 */
static void log_call(JNIEnv *env, const char *name, const char *types, ...)
{
    const char *path = getenv("NATIVE_CALLS");
    char *line = NULL;
    size_t len = 0, done = 0;
    FILE *out;
    va_list ap;
    int fd;

    if (path == NULL || *path == '\0')
        return;
    out = open_memstream(&line, &len);
    if (out == NULL)
        return;

    fprintf(out, "%s(", name);
    va_start(ap, types);
    for (const char *t = types; *t != '\0'; t++) {
        if (t != types)
            fputs(", ", out);
        switch (*t) {
        case 'i': fprintf(out, "%d", va_arg(ap, int)); break;
        case 'f': fprintf(out, "%g", va_arg(ap, double)); break;   /* jfloat is promoted */
        case 's': put_string(env, out, va_arg(ap, jstring)); break;
        default:  put_class_name(env, out, va_arg(ap, jobject)); break;
        }
    }
    va_end(ap);
    fputs(")\n", out);
    fclose(out);

    /* One line per call: open, append with a single write where possible, close. */
    pthread_mutex_lock(&log_lock);
    fd = open(path, O_WRONLY | O_APPEND | O_CREAT | O_CLOEXEC, 0644);
    if (fd >= 0) {
        while (done < len) {
            ssize_t n = write(fd, line + done, len - done);
            if (n < 0 && errno == EINTR)
                continue;
            if (n <= 0)
                break;
            done += (size_t)n;
        }
        close(fd);
    }
    pthread_mutex_unlock(&log_lock);
    free(line);
}

/* Copies file src to file dst unchanged; returns 1 on success, 0 on any failure. */
static int copy_file(const char *src, const char *dst)
{
    char buf[65536];
    size_t n;
    int ok = 1;
    FILE *in, *out;

    in = fopen(src, "rb");
    if (in == NULL)
        return 0;
    out = fopen(dst, "wb");
    if (out == NULL) {
        fclose(in);
        return 0;
    }
    while (ok && (n = fread(buf, 1, sizeof buf, in)) > 0)
        ok = fwrite(buf, 1, n, out) == n;
    if (ferror(in))
        ok = 0;
    fclose(in);
    if (fclose(out) != 0)
        ok = 0;
    return ok;
}

/* Returns UI.create("CView"): a new plain view proxy, or NULL (no exception left) on failure. */
static jobject new_plain_part(JNIEnv *env)
{
    jclass ui;
    jmethodID create;
    jstring name;
    jobject part = NULL;

    ui = (*env)->FindClass(env, "jp/co/calvotor/kingdomconquest/ui/UI");
    if (ui == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    create = (*env)->GetStaticMethodID(env, ui, "create", "(Ljava/lang/String;)Ljava/lang/Object;");
    name = (*env)->NewStringUTF(env, "CView");
    if (create != NULL && name != NULL)
        part = (*env)->CallStaticObjectMethod(env, ui, create, name);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        part = NULL;
    }
    if (name != NULL)
        (*env)->DeleteLocalRef(env, name);
    (*env)->DeleteLocalRef(env, ui);
    return part;
}

/* Returns new Image(Bitmap.createBitmap(size, size, ARGB_8888)), a blank image, or NULL. */
static jobject new_placeholder_image(JNIEnv *env, jint size)
{
    jclass config_cls = NULL, bitmap_cls = NULL, image_cls = NULL;
    jfieldID argb;
    jmethodID create, init;
    jobject config = NULL, bitmap = NULL, image = NULL;

    config_cls = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    bitmap_cls = (*env)->FindClass(env, "android/graphics/Bitmap");
    image_cls = (*env)->FindClass(env, "jp/co/calvotor/kingdomconquest/ui/Image");
    if (config_cls != NULL && bitmap_cls != NULL && image_cls != NULL) {
        argb = (*env)->GetStaticFieldID(env, config_cls, "ARGB_8888", "Landroid/graphics/Bitmap$Config;");
        create = (*env)->GetStaticMethodID(env, bitmap_cls, "createBitmap",
                "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;");
        init = (*env)->GetMethodID(env, image_cls, "<init>", "(Landroid/graphics/Bitmap;)V");
        if (argb != NULL && create != NULL && init != NULL) {
            config = (*env)->GetStaticObjectField(env, config_cls, argb);
            bitmap = (*env)->CallStaticObjectMethod(env, bitmap_cls, create, size, size, config);
            if (bitmap != NULL && !(*env)->ExceptionCheck(env))
                image = (*env)->NewObject(env, image_cls, init, bitmap);
        }
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        image = NULL;
    }
    if (bitmap != NULL)
        (*env)->DeleteLocalRef(env, bitmap);
    if (config != NULL)
        (*env)->DeleteLocalRef(env, config);
    if (image_cls != NULL)
        (*env)->DeleteLocalRef(env, image_cls);
    if (bitmap_cls != NULL)
        (*env)->DeleteLocalRef(env, bitmap_cls);
    if (config_cls != NULL)
        (*env)->DeleteLocalRef(env, config_cls);
    return image;
}

/* ---- gl.GLBridge ---- */

JNI_FN(void, gl_GLBridge, JniProcEvent)(JNIEnv *env, jobject self, jint eventType, jint i, jint j)
{ log_call(env, "JniProcEvent", "iii", eventType, i, j); }

/* ---- net.NetAsynBridge ---- */

JNI_FN(void, net_NetAsynBridge, JniConnection)(JNIEnv *env, jobject self)
{ log_call(env, "JniConnection", ""); }

JNI_FN(void, net_NetAsynBridge, JniConnectionDidFailWithError)(JNIEnv *env, jobject self, jstring s)
{ log_call(env, "JniConnectionDidFailWithError", "s", s); }

JNI_FN(void, net_NetAsynBridge, JniConnectionDidFinishLoading)(JNIEnv *env, jobject self)
{ log_call(env, "JniConnectionDidFinishLoading", ""); }

JNI_FN(void, net_NetAsynBridge, JniConnectionDidReceiveData)(JNIEnv *env, jobject self, jstring s)
{ log_call(env, "JniConnectionDidReceiveData", "s", s); }

/* ---- bluetooth.BluetoothController ---- */

JNI_FN(void, bluetooth_BluetoothController, JniBluetoothCtrlFuncSend)(JNIEnv *env, jobject self)
{ log_call(env, "JniBluetoothCtrlFuncSend", ""); }

JNI_FN(void, bluetooth_BluetoothController, JniBluetoothCtrlFuncRecv)(JNIEnv *env, jobject self)
{ log_call(env, "JniBluetoothCtrlFuncRecv", ""); }

JNI_FN(void, bluetooth_BluetoothController, JniBluetoothCtrlFuncConnect)(JNIEnv *env, jobject self, jint connect)
{ log_call(env, "JniBluetoothCtrlFuncConnect", "i", connect); }

/* ---- noah.NoahViewController (static methods) ---- */

JNI_FN(void, noah_NoahViewController, JniNoahFuncConnect)(JNIEnv *env, jclass cls, jint result)
{ log_call(env, "JniNoahFuncConnect", "i", result); }

JNI_FN(void, noah_NoahViewController, JniNoahFuncOnBanner)(JNIEnv *env, jclass cls, jint result)
{ log_call(env, "JniNoahFuncOnBanner", "i", result); }

JNI_FN(void, noah_NoahViewController, JniNoahFuncCommit)(JNIEnv *env, jclass cls, jint result)
{ log_call(env, "JniNoahFuncCommit", "i", result); }

/* ---- ui.OGLViewBase ---- */

JNI_FN(void, ui_OGLViewBase, JniPostMoveCall)(JNIEnv *env, jobject self, jint nativePointer)
{ log_call(env, "JniPostMoveCall", "i", nativePointer); }

JNI_FN(void, ui_OGLViewBase, JniPostZoomCall)(JNIEnv *env, jobject self, jint nativePointer)
{ log_call(env, "JniPostZoomCall", "i", nativePointer); }

JNI_FN(void, ui_OGLViewBase, JniPostTapCall)(JNIEnv *env, jobject self, jint nativePointer)
{ log_call(env, "JniPostTapCall", "i", nativePointer); }

/* ---- ui.UIProxy ---- */

JNI_FN(void, ui_UIProxy, JniExecNativeFunc)(JNIEnv *env, jobject self, jint classID, jint isAsync)
{ log_call(env, "JniExecNativeFunc", "ii", classID, isAsync); }

JNI_FN(void, ui_UIProxy, JniPostCall)(JNIEnv *env, jobject self, jint callKind)
{ log_call(env, "JniPostCall", "i", callKind); }

/* ---- utility.GoogleCheckOutBridge ---- */

JNI_FN(void, utility_GoogleCheckOutBridge, JniPurchaseComplete)(JNIEnv *env, jobject self,
        jstring key, jstring signature, jstring purchaseJson)
{ log_call(env, "JniPurchaseComplete", "sss", key, signature, purchaseJson); }

JNI_FN(void, utility_GoogleCheckOutBridge, JniPurchaseError)(JNIEnv *env, jobject self, jstring purchaseJson)
{ log_call(env, "JniPurchaseError", "s", purchaseJson); }

JNI_FN(void, utility_GoogleCheckOutBridge, JniSavePreferences)(JNIEnv *env, jobject self,
        jstring uid, jstring error, jstring tid)
{ log_call(env, "JniSavePreferences", "sss", uid, error, tid); }

/* ---- utility.ConnectivityCheck ---- */

JNI_FN(void, utility_ConnectivityCheck, JniReachabilityCallback)(JNIEnv *env, jobject self)
{ log_call(env, "JniReachabilityCallback", ""); }

/* ---- Game ---- */

/* Per frame: not logged. */
JNI_FN(void, Game, JniCalsFPS)(JNIEnv *env, jobject self) { }
JNI_FN(void, Game, JniDrawMain)(JNIEnv *env, jobject self) { }
JNI_FN(void, Game, JniExecMain)(JNIEnv *env, jobject self) { }

JNI_FN(void, Game, JniDebugInputCloseWnd)(JNIEnv *env, jobject self)
{ log_call(env, "JniDebugInputCloseWnd", ""); }

JNI_FN(jboolean, Game, JniDebugInputIsOpen)(JNIEnv *env, jobject self)
{ log_call(env, "JniDebugInputIsOpen", ""); return JNI_FALSE; }

JNI_FN(void, Game, JniDebugInputOpenWnd)(JNIEnv *env, jobject self)
{ log_call(env, "JniDebugInputOpenWnd", ""); }

JNI_FN(void, Game, JniDidRotate)(JNIEnv *env, jobject self, jint angle)
{ log_call(env, "JniDidRotate", "i", angle); }

JNI_FN(void, Game, JniExitMain)(JNIEnv *env, jobject self)
{ log_call(env, "JniExitMain", ""); }

JNI_FN(jboolean, Game, JniGetNotify)(JNIEnv *env, jobject self, jlongArray l)
{ log_call(env, "JniGetNotify", "o", l); return JNI_FALSE; }

JNI_FN(jboolean, Game, JniHasOpenSLES)(JNIEnv *env, jobject self)
{ log_call(env, "JniHasOpenSLES", ""); return JNI_FALSE; }

JNI_FN(void, Game, JniInitMain)(JNIEnv *env, jobject self, jint width, jint height, jstring bundlePath)
{ log_call(env, "JniInitMain", "iis", width, height, bundlePath); }

JNI_FN(jint, Game, JniInterfaceGetModalCnt)(JNIEnv *env, jobject self)
{ log_call(env, "JniInterfaceGetModalCnt", ""); return 0; }

JNI_FN(jboolean, Game, JniIsViewEffectEnable)(JNIEnv *env, jobject self)
{ log_call(env, "JniIsViewEffectEnable", ""); return JNI_FALSE; }

JNI_FN(void, Game, JniNotifyUIEvent)(JNIEnv *env, jobject self, jobject e)
{ log_call(env, "JniNotifyUIEvent", "o", e); }

JNI_FN(void, Game, JniOnLowMemory)(JNIEnv *env, jobject self)
{ log_call(env, "JniOnLowMemory", ""); }

JNI_FN(void, Game, JniPVRTexMgrReloadAllTextures)(JNIEnv *env, jobject self)
{ log_call(env, "JniPVRTexMgrReloadAllTextures", ""); }

JNI_FN(void, Game, JniPauseMain)(JNIEnv *env, jobject self)
{ log_call(env, "JniPauseMain", ""); }

JNI_FN(void, Game, JniRandomDecrypt)(JNIEnv *env, jobject self, jstring password, jobject fileimage)
{ log_call(env, "JniRandomDecrypt", "so", password, fileimage); }

JNI_FN(void, Game, JniRegisterLevelParam)(JNIEnv *env, jobject self, jint param1, jint param2)
{ log_call(env, "JniRegisterLevelParam", "ii", param1, param2); }

JNI_FN(void, Game, JniReloadTexture)(JNIEnv *env, jobject self)
{ log_call(env, "JniReloadTexture", ""); }

JNI_FN(void, Game, JniRestartMain)(JNIEnv *env, jobject self)
{ log_call(env, "JniRestartMain", ""); }

JNI_FN(void, Game, JniSendCommand)(JNIEnv *env, jobject self,
        jint param1, jint param2, jint param3, jint param4, jint param5)
{ log_call(env, "JniSendCommand", "iiiii", param1, param2, param3, param4, param5); }

JNI_FN(void, Game, JniSetBundlePath)(JNIEnv *env, jobject self, jstring path)
{ log_call(env, "JniSetBundlePath", "s", path); }

JNI_FN(void, Game, JniSetFPS)(JNIEnv *env, jobject self, jfloat fps)
{ log_call(env, "JniSetFPS", "f", fps); }

JNI_FN(void, Game, JniSetFileImage)(JNIEnv *env, jobject self, jobject fileimage, jint offset, jint totalsize)
{ log_call(env, "JniSetFileImage", "oii", fileimage, offset, totalsize); }

JNI_FN(void, Game, JniSetViewport)(JNIEnv *env, jobject self, jint name, jint x, jint y, jint w)
{ log_call(env, "JniSetViewport", "iiii", name, x, y, w); }

JNI_FN(void, Game, JniTouchBegan)(JNIEnv *env, jobject self, jint touchNum, jfloat x, jfloat y, jint eventTime)
{ log_call(env, "JniTouchBegan", "iffi", touchNum, x, y, eventTime); }

JNI_FN(void, Game, JniTouchCancelled)(JNIEnv *env, jobject self, jint eventTime)
{ log_call(env, "JniTouchCancelled", "i", eventTime); }

JNI_FN(void, Game, JniTouchEnded)(JNIEnv *env, jobject self, jint touchNum, jfloat x, jfloat y)
{ log_call(env, "JniTouchEnded", "iff", touchNum, x, y); }

JNI_FN(void, Game, JniTouchManagerReset)(JNIEnv *env, jobject self)
{ log_call(env, "JniTouchManagerReset", ""); }

JNI_FN(void, Game, JniTouchMoved)(JNIEnv *env, jobject self, jint touchNum, jfloat x, jfloat y)
{ log_call(env, "JniTouchMoved", "iff", touchNum, x, y); }

JNI_FN(jint, Game, JniUICallNeedHeight)(JNIEnv *env, jobject self, jint layoutId, jint widget)
{ log_call(env, "JniUICallNeedHeight", "ii", layoutId, widget); return ROW_HEIGHT; }

JNI_FN(jobject, Game, JniUICallReload)(JNIEnv *env, jobject self, jint width, jint layoutId)
{ log_call(env, "JniUICallReload", "ii", width, layoutId); return new_plain_part(env); }

JNI_FN(void, Game, JniUIDelete)(JNIEnv *env, jobject self, jint layoutId)
{ log_call(env, "JniUIDelete", "i", layoutId); }

JNI_FN(jobject, Game, JniUILoaderGetImageByName)(JNIEnv *env, jobject self, jint width, jstring imageName)
{
    log_call(env, "JniUILoaderGetImageByName", "is", width, imageName);
    return new_placeholder_image(env, PLACEHOLDER_SIZE);
}

JNI_FN(jobject, Game, JniUILoaderGetPartsByName)(JNIEnv *env, jobject self, jint width, jstring partsName)
{
    log_call(env, "JniUILoaderGetPartsByName", "is", width, partsName);
    return new_plain_part(env);
}

JNI_FN(void, Game, JniAppDelegateExecTimerCall)(JNIEnv *env, jobject self, jint level, jint wndId)
{ log_call(env, "JniAppDelegateExecTimerCall", "ii", level, wndId); }

/* Copies file src to file dst byte for byte; no decryption of any kind. */
JNI_FN(jboolean, Game, JniZipDataDecrypt)(JNIEnv *env, jobject self, jstring src, jstring dst)
{
    const char *from, *to;
    int ok = 0;

    log_call(env, "JniZipDataDecrypt", "ss", src, dst);
    if (src == NULL || dst == NULL)
        return JNI_FALSE;
    from = (*env)->GetStringUTFChars(env, src, NULL);
    if (from == NULL) {             /* out of memory; an exception is pending */
        (*env)->ExceptionClear(env);
        return JNI_FALSE;
    }
    to = (*env)->GetStringUTFChars(env, dst, NULL);
    if (to != NULL) {
        ok = copy_file(from, to);
        (*env)->ReleaseStringUTFChars(env, dst, to);
    } else {
        (*env)->ExceptionClear(env);
    }
    (*env)->ReleaseStringUTFChars(env, src, from);
    return ok ? JNI_TRUE : JNI_FALSE;
}
