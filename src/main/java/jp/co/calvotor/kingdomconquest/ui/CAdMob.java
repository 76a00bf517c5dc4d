/*
 * Hosts an AdMob banner AdView inside an AbsoluteLayout proxy client. The constructor picks the
 * banner size and an offset from AppDelegateMediator.isTablet: 60 on tablets, 50 otherwise.
 * setFrame stores the frame, on tablets pins the ad view at the given height minus the offset, and
 * then moves the whole layout to x,y. The nested listener records in bannerLoaded whether a banner
 * arrived, and on receipt it re-applies the stored frame position.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.widget.AbsoluteLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;

public class CAdMob
	extends LayoutProxyClient
{
    /**
     * Only onReceiveAd sets this true; a failed request clears it, so isBannerLoaded reports
     * whether the latest request produced an ad.
     */
    boolean bannerLoaded = false;
    @Override
    public boolean isBannerLoaded() {
        return bannerLoaded;
    }
	
	private AdView adView = null;
    /**
     * Subtracted from the frame height to place the ad on tablets; for example h 800 with the
     * tablet value 60 puts the ad at y 740.
     */
    private int tabletOffset = 0;
	public CAdMob(Context context)
	{
		super(new AbsoluteLayout(context), context);
		AbsoluteLayout.LayoutParams aParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				0, 
				0
			);
		getLayout().setLayoutParams( aParams );
        AdSize size = AdSize.BANNER;
		if (AppDelegateMediator.isTablet()) {
            size = AdSize.IAB_BANNER;
            tabletOffset = 60;
        } else {
            tabletOffset = 50;
        }
		// The AdView is built on UI's current activity, not on the context passed in, while the
		// enclosing layout uses that context.
		adView = new AdView(UI.getInstance().getCurActivity(), size ,		"YOUR_ADMOB_PUBLISHER_ID");

		adView.setAdListener(new AdMobListener());
		adView.setLayoutParams( new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				0, 
				0
			) );
		getLayout().addView(adView);
	}
	
	@Override
	public void loadAd(){
		AdRequest request = new AdRequest();
		adView.loadAd(request);
        // Reset after the request. Only a received ad sets it back to true.
        bannerLoaded = false;
	}
    
    @Override
    public void releaseAd() {
        // Call release last: it sets adView to null, and both loadAd and tablet setFrame
        // dereference it.
        getLayout().removeView(adView);
        adView.a();
        adView = null;
    }
	
	/**
	 * 座標・サイズ設定をします.
	 * 
	 * @param x 左上X座標
	 * @param y 左上Y座標
	 * @param w 幅
	 * @param h 高さ
	 */ 	
	@Override
	public void setFrame(int x, int y, int w, int h) {

		frame.x = x;
		frame.y = y;

		// 幅・高さがゼロ以下の場合はゼロにする
		frame.width = w <= 0 ? 0 : w;
		frame.height = h <= 0 ? 0 : h;
        
        if (AppDelegateMediator.isTablet()) {
		    AbsoluteLayout.LayoutParams aParams = new AbsoluteLayout.LayoutParams(
		            AbsoluteLayout.LayoutParams.WRAP_CONTENT,
		            AbsoluteLayout.LayoutParams.WRAP_CONTENT,
		            0, 
		            h - tabletOffset
		        );
            adView.setLayoutParams( aParams );
        }		
		
		/* 座標・サイズを設定する. */
		AbsoluteLayout.LayoutParams aParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				x, 
				y
			);
		getLayout().setLayoutParams( aParams );
	}		
	class AdMobListener implements AdListener
	{
	    @Override
	    public void onReceiveAd(Ad ad) 
	    {
			// Re-applies the last position stored by setFrame and invalidates the layout, so the
			// newly received banner is redrawn there.
			AbsoluteLayout.LayoutParams aParams = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					frame.x, 
					frame.y
					);
            bannerLoaded = true;
			getLayout().setLayoutParams( aParams );
			getLayout().invalidate();
	    }

	    @Override
	    public void onDismissScreen(Ad ad) 
	    {
	    }

		@Override
		public void onFailedToReceiveAd(Ad ad,
				AdRequest.ErrorCode errorCode) {
            bannerLoaded = false;
		}

		@Override
		public void onLeaveApplication(Ad ad) {
		}

		@Override
		public void onPresentScreen(Ad ad) {
		}
		
	}	 	
}
