/*
 * Empty placeholders for the Lotaris analytics calls, so callers compile and run while every
 * method does nothing.
 */
package jp.co.calvotor.kingdomconquest.analytics;

import android.content.Context;

public class LotarisStub {
	/* 超スタブ */
	// Lotaris関連APIのダミー実装
	static public void beginSessionLotarisSystem(){}
	static public void deleteLotarisSystem(){}
	static public void endSessionLotarisSystem(){}
	static public void initLotarisSystem(Context context){}
	static public void pausedLotarisSystem(){}
	static public void postLotarisSystem(final String activity, final String event, final String label){}
}
