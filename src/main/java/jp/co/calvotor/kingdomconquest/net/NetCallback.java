/*
 * Receives a request's response as success or error, then an end notice.
 */
package jp.co.calvotor.kingdomconquest.net;

public interface NetCallback
{

	public abstract void onEnd();

	public abstract void onError(String data, String info, int code);

	public abstract void onPostExecute(String data, String info, int code);
}
