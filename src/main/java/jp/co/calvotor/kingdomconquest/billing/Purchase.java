package jp.co.calvotor.kingdomconquest.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: the purchase JSON, its signature and the token
 * that consumes it.
 */
public class Purchase {
	private final String originalJson;
	private final String signature;
	private final String token;

	/**
	 * @param itemType item type ("inapp")
	 * @param json purchase JSON from the billing service
	 * @param signature signature of the JSON
	 * @throws JSONException if the JSON cannot be parsed
	 */
	public Purchase(String itemType, String json, String signature) throws JSONException {
		this.originalJson = json;
		this.signature = signature;
		this.token = new JSONObject(json).optString("purchaseToken");
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	/**
	 * Token that consumes this purchase; empty if the JSON has none.
	 */
	public String getToken() {
		return token;
	}
}
