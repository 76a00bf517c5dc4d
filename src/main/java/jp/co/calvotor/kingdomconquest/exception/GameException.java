/*
 * Checked exception for the app's own errors, with an optional message.
 */
package jp.co.calvotor.kingdomconquest.exception;

/**
 * このアプリ専用の例外クラス
 */
public final class GameException extends Exception {
	public GameException(){}
	public GameException(String mess){
		super(mess);
	}
}
