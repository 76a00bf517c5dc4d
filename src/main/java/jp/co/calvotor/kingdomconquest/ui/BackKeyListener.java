/*
 * Declares a single no-argument callback, onBackKeyDown, with no return value.
 */
package jp.co.calvotor.kingdomconquest.ui;

public interface BackKeyListener
{
	public void onBackKeyDown();
}
