/*
 * Lets any thread run work on the OpenGL render thread of one GLSurfaceView and block until the
 * work is done. create builds the shared instance, saveGLThread must then be called on the GL
 * thread to record it, and the static queueEvent methods forward to that instance. Calls made on
 * the GL thread run inline. Calls from other threads are queued on the view and waited on through
 * a latch. Calls made before the thread is recorded, or after it has died, are dropped.
 */
package jp.co.calvotor.kingdomconquest.gl;

import android.opengl.GLSurfaceView;

import java.util.concurrent.CountDownLatch;

public class GLBridge
{
	
    private static GLBridge instance;
    private GLSurfaceView glView;
    private Thread glThread;

    static 
    {
    	instance = null;
    }
	
    private GLBridge(GLSurfaceView glsurfaceview)
    {
        glView = glsurfaceview;
    }

    private void _queueEvent(int eventType, int i, int j)
    {
        if(glThread == null || !glThread.isAlive())
        {
            return;
        } else
        if(glThread == Thread.currentThread())
        {
            // Running inline avoids queueing onto this same thread and then waiting on it, which
            // would never return.
            JniProcEvent(eventType, i, j);
            return;
        } else
        {
            // Run on the GL thread and wait until it has been processed
            CountDownLatch countdownlatch = new CountDownLatch(1);
            synchronized(glView)
            {
                // The task counts the latch down after the native call returns, so the await below
                // blocks the caller until then.
                glView.queueEvent(new GlEventTask(this, eventType, i, j, countdownlatch));
            }
            try
            {
                countdownlatch.await();
            }
            catch(InterruptedException interruptedexception)
            {
                // If interrupted, the caller stops waiting and returns even though the event may
                // not have run yet.
                interruptedexception.printStackTrace();
            }
        }
    }

    private void _queueEvent(Runnable runnable)
    {
        if(glThread == null || !glThread.isAlive())
        {
            return;
        } else
        if(glThread == Thread.currentThread())
        {
            runnable.run();
            return;
        } else
        {
            CountDownLatch countdownlatch = new CountDownLatch(1);
            synchronized(glView)
            {
                glView.queueEvent(new GlRunnableTask(this, runnable, countdownlatch));
            }
            try
            {
                countdownlatch.await();
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        }
    }

    private void _saveGLThread()
    {
        glThread = Thread.currentThread();
    }

    public static void create(GLSurfaceView glsurfaceview)
    {
        instance = new GLBridge(glsurfaceview);
    }

    public static void destroy()
    {
        instance = null;
    }

    public static void queueEvent(int eventType, int i, int j)
    {
        instance._queueEvent(eventType, i, j);
    }

    public static void queueEvent(Runnable runnable)
    {
        instance._queueEvent(runnable);
    }

    public static void saveGLThread()
    {
        instance._saveGLThread();
    }

    native void JniProcEvent(int eventType, int i, int j);
}
