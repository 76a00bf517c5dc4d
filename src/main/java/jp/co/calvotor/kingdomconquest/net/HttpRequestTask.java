/*
 * Sends one HTTP or HTTPS POST on a background thread through AsyncTask and hands the response
 * text to a NetCallback on the UI thread. start stores the body and executes with the URL.
 * doInBackground picks the protocol from the URL prefix and calls sendRequest. onPostExecute
 * reports success or error, calls onEnd, and then clears the per-request fields.
 */
package jp.co.calvotor.kingdomconquest.net;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class HttpRequestTask extends AsyncTask
{
	/**
	 * Static, so all instances share it; each request overwrites it before use.
	 */
	private static int protocol = 0;
	private NetCallback callback;
	private String postBody;
	private String info;
	private int errorCode;
	private Exception error;

	public HttpRequestTask(NetCallback callback1)
	{
		callback = callback1;
		info = "";
		errorCode = -1;
		error = null;
		postBody = new String();
	}

	/**
	 * Returns the response body decoded with the platform default charset, or an empty string when
	 * nothing was read. Failures are not thrown; they are stored in error so that onPostExecute
	 * routes the result to onError.
	 */
	private String sendRequest(String s, int i)
	{
		URL url;
		SSLContext sslcontext = null;
		String response = "";
		error = null;
		String body = postBody;		
		InputStream inputstream = null;
		OutputStreamWriter outputstreamwriter = null;
		ByteArrayOutputStream bytearrayoutputstream = null;

		URLConnection urlconnection = null;
		try
		{
			url = new URL(s);
			// Protocol 0 opens a plain HttpURLConnection; any other value opens an
			// HttpsURLConnection with a freshly initialised SSLContext.
			if(i == 0)
			{
				urlconnection = (HttpURLConnection)url.openConnection();
				if(urlconnection == null)
					return "";
				((HttpURLConnection)urlconnection).setRequestMethod("POST");
			} else
			{
				try
				{
					sslcontext = SSLContext.getInstance("SSL");
				}
				catch(NoSuchAlgorithmException nosuchalgorithmexception)
				{
					// Falls back to the TLS protocol name when no SSL provider exists; if this
					// also fails, the outer catch records the error.
					sslcontext = SSLContext.getInstance("TLS");
				}
				if(sslcontext == null)
					return "";
				// Null key and trust managers make the context use the platform defaults.
				sslcontext.init(null, null, new SecureRandom());
				urlconnection = (HttpsURLConnection)url.openConnection();				
				((HttpsURLConnection)urlconnection).setSSLSocketFactory(sslcontext.getSocketFactory());
				((HttpsURLConnection)urlconnection).setRequestMethod("POST");
			}
			// Connect timeout 5000 ms; each read waits at most 10000 ms.
			urlconnection.setConnectTimeout(5000);
			urlconnection.setReadTimeout(10000);
			urlconnection.setDoOutput(true);
			urlconnection.setDoInput(true);
			// The body is written as UTF-8; with doOutput set, getOutputStream already opens the
			// connection.
			outputstreamwriter = new OutputStreamWriter(urlconnection.getOutputStream(), "UTF-8");
			outputstreamwriter.write(body); 
			outputstreamwriter.flush();
			urlconnection.connect();
			if(urlconnection.getInputStream() != null)
			{
				inputstream = urlconnection.getInputStream();
				byte buffer[] = new byte[1024];
				int length = 0;
				bytearrayoutputstream = new ByteArrayOutputStream();
				// Reads 1024-byte chunks until read returns -1 at the end of the stream.
				do
				{
					length = inputstream.read(buffer);
					if(length == -1)
					{
						break;
					}
					bytearrayoutputstream.write(buffer, 0, length);
				} 
				while(true);
			}
		}
		catch(IOException ioexception)
		{
			error = ioexception;
		}
		catch(Exception exception)
		{
			error = exception;
		}
		finally
		{
			if(urlconnection != null)
			{
				if(i == 0)
					((HttpURLConnection)urlconnection).disconnect();
				else
					((HttpsURLConnection)urlconnection).disconnect();
			}
		}
		if(bytearrayoutputstream != null)
		{
			response = bytearrayoutputstream.toString();
		} else
		{
			response = "";
		}
		try
		{
			if(inputstream != null)
				inputstream.close();
			if(outputstreamwriter != null)
				outputstreamwriter.close();
			if(bytearrayoutputstream != null)
				bytearrayoutputstream.close();
		}
		catch(IOException ioexception1)
		{
			// A close failure replaces any earlier error, so a request that did read data is then
			// reported through onError.
			error = ioexception1;
		}
		return response;
	}

	/**
	 * Drops the callback, so a later onPostExecute reports to no one.
	 */
	public final void reset()
	{
		error = null;
		callback = null;
		postBody = null;
		info = "";
		errorCode = -1;
	}

	public final void start(String s, String body)
	{
		postBody = body;
		String as[] = {
				s
		};
		execute(as);
	}

	protected final Object doInBackground(Object aobj[])
	{
		String s = ((String[])aobj)[0];
		if(s.startsWith("https"))
			protocol = 1;
		else
			protocol = 0;
		return sendRequest(s, protocol);
	}

	protected final void onCancelled()
	{
	}

	protected final void onPostExecute(Object obj)
	{
		String s = (String)obj;
		if(callback != null)
		{
			if(error == null)
				callback.onPostExecute(s, info, errorCode);
			else
				callback.onError(s, info, errorCode);
			callback.onEnd();
		}
		cancel(true);
		error = null;
		postBody = "";
		info = "";
		errorCode = -1;
	}

	protected final void onPreExecute()
	{
	}
}
