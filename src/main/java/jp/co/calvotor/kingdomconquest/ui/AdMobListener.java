/*
 * Implements com.google.ads.b for one CAdMob: a() sets bannerLoaded and b() clears it, and each
 * then queues UI event 18 for that CAdMob.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class AdMobListener implements com.google.ads.b
{
	private final CAdMob owner;
	
	AdMobListener( final CAdMob owner )
	{
		this.owner = owner;
	}
	public final void a()
	{
		this.owner.bannerLoaded = true;
		UI.getInstance().addEvent( 18, this.owner );
	}
	public final void b()
	{
		this.owner.bannerLoaded = false;
		UI.getInstance().addEvent( 18, this.owner );
	}
}
