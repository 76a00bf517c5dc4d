/*
 * Declares a single no-argument callback, onPostCallEdit, with no return value.
 */
package jp.co.calvotor.kingdomconquest.ui;

public interface PostCallEditListener
{
	public void onPostCallEdit();
}
