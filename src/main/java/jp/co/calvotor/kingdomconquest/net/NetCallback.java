package jp.co.calvotor.kingdomconquest.net;

/**
 * Result hooks for HttpRequestTask. onEnd follows either onPostExecute or onError.
 */
public interface NetCallback
{

	public abstract void onEnd();

	public abstract void onError(String s, String s1, int i);

	public abstract void onPostExecute(String s, String s1, int i);
}
