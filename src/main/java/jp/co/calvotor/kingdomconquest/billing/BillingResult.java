package jp.co.calvotor.kingdomconquest.billing;

/**
 * Result of a billing operation. Codes 0 and above are the billing service's response codes;
 * negative codes are set by {@link BillingHelper} itself.
 */
public class BillingResult {
	/** Success. */
	public static final int OK = 0;
	/** Billing is not available (also used when the helper is not set up). */
	public static final int BILLING_UNAVAILABLE = 3;
	/** The service's answer could not be read. */
	public static final int BAD_RESPONSE = -1002;
	/** The payment screen was closed without paying. */
	public static final int USER_CANCELLED = -1005;

	private final int response;

	public BillingResult(int response) {
		this.response = response;
	}

	public int getResponse() {
		return response;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
