/*
 * Queues POST requests and runs them one at a time, storing each result in static fields for
 * native code to collect. requestConnect appends a URL and body and starts an HttpRequestTask if
 * none is running. The task reports back through this class's NetCallback methods, and
 * CallbackPoller starts the next request once onEnd sets finished. AsynCallBackRun passes the
 * stored result to the native methods according to asynCallBackFlag.
 */
package jp.co.calvotor.kingdomconquest.net;

import android.os.Handler;

import java.util.ArrayList;

public class NetAsynBridge 
implements NetCallback
{

	private static NetAsynBridge instance;
	private static String callbackData;
	private static String callbackInfo;
	private static int callbackCode;
	/**
	 * -1 means no result is waiting, 0 a successful response and 1 an error; onPostExecute or
	 * onError sets it and AsynCallBackRun resets it.
	 */
	public static int asynCallBackFlag;
	Handler handler;
	HttpRequestTask requestTask;
	/**
	 * Non-null while a request is in flight; isLock tests it and the poller clears it.
	 */
	Object lock;
	ArrayList pendingUrls;
	ArrayList pendingBodies;
	private NetCallback listener;
	boolean finished;

	static 
	{
		instance = null;
		callbackData = new String();
		callbackInfo = new String();
		callbackCode = 0;
		asynCallBackFlag = -1;
	}

	public NetAsynBridge()
	{
		// Bound to the looper of the constructing thread, which is where the poller runs.
		handler = new Handler();
		requestTask = null;
		lock = null;
		pendingUrls = null;
		pendingBodies = null;
		listener = this;
		finished = false;
	}

	public static void AsynCallBackRun()
	{
		switch(asynCallBackFlag)
		{
		case 0:
			// On success the connection call comes before the data call. In every case the fields
			// are cleared before the finish-loading call.
			getInstance().JniConnection();
			getInstance().JniConnectionDidReceiveData(callbackData);
			break;

		case 1:
			getInstance().JniConnectionDidFailWithError(callbackData);
			break;

		default:
			break;
		}

		callbackData = "";
		callbackInfo = "";
		callbackCode = -1;
		asynCallBackFlag = -1;
		getInstance().JniConnectionDidFinishLoading();
		return;
	}

	public static void NetAsynBridge_create()
	{
		if(instance == null)
		{
			instance = new NetAsynBridge();
			instance.pendingBodies = new ArrayList();
			instance.pendingUrls = new ArrayList();
		}
	}

	public static void NetAsynBridge_delete()
	{
		if(getInstance() != null)
		{
			getInstance().lock = null;
			if(getInstance().requestTask != null)
			{
				getInstance().requestTask.reset();
				getInstance().requestTask = null;
			}
			getInstance().listener = null;
			getInstance().handler.removeCallbacksAndMessages(null);
			getInstance().handler = null;
			getInstance().pendingUrls.clear();
			getInstance().pendingUrls = null;
			getInstance().pendingBodies.clear();
			getInstance().pendingBodies = null;
			callbackData = null;
			callbackInfo = null;
			callbackCode = 0;
			asynCallBackFlag = -1;
			instance = null;
		}
	}

	private static void chackConnectRun()
	{
		if(getInstance() != null && getInstance().lock != null)
		{
			getInstance().handler.post(new CallbackPoller());
			return;
		} else
		{
			return;
		}
	}

	static void connectRunStart()
	{
		getInstance().requestTask = new HttpRequestTask(getInstance().listener);
		getInstance().lock = new Object();
		getInstance().requestTask.start((String)getInstance().pendingUrls.get(0), (String)getInstance().pendingBodies.get(0));
		chackConnectRun();
	}

	public static int getAsynCallBackFlag()
	{
		return asynCallBackFlag;
	}

	/**
	 * Creates the instance on demand, so this never returns null.
	 */
	static NetAsynBridge getInstance()
	{
		if(instance == null)
			NetAsynBridge_create();
		return instance;
	}

	public static boolean isLock()
	{
		return getInstance() != null && getInstance().lock != null;
	}

	public static void requestConnect(String url, String body)
	{
		if(getInstance() != null)
		{
			getInstance().pendingUrls.add(url);
			getInstance().pendingBodies.add(body);
			// A request starts a task only when the queue is idle; later requests wait for the
			// poller.
			if(!isLock())
				connectRunStart();
			return;
		} else
		{
			return;
		}
	}

	public native void JniConnection();

	public native void JniConnectionDidFailWithError(String s);

	public native void JniConnectionDidFinishLoading();

	public native void JniConnectionDidReceiveData(String s);

	public void onEnd()
	{
		getInstance().finished = true;
	}

	public void onError(String data, String info, int code)
	{
		callbackData = data;
		callbackInfo = info;
		callbackCode = code;
		asynCallBackFlag = 1;
	}

	public void onPostExecute(String data, String info, int code)
	{
		callbackData = data;
		callbackInfo = info;
		callbackCode = code;
		asynCallBackFlag = 0;
	}
}
