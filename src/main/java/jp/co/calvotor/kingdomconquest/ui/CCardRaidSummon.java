/*
 * CButton variant that forwards its rank, picture and frame images and its filter type to a
 * CCardRaidSummonImpl. It draws through that implementation's onDraw, routes setIcon to the
 * picture image, and also hands the proxy to the implementation in setProxy.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;

public class CCardRaidSummon extends CButton
{
	public CCardRaidSummon(Context context)
	{
		super(new CCardRaidSummonImpl(context), context);
		impl = (CCardRaidSummonImpl) imple;
	}
	
	protected CCardRaidSummonImpl impl = null;
	
	@Override
	public void setRankImage( Object image )
	{
		impl.setRankImage( (Image) image );
	}
	@Override
	public void setPictImage(Object image)
	{
		impl.setPictImage( (Image) image );
	}	
	@Override
	public void setFrameImage(Object frameImage) {
		impl.setFrameImage( (Image) frameImage );
	}
	@Override
	public void setFilterType(int filterType) {
		impl.setFilterType( filterType );
	}
	
	@Override
	public void draw( Canvas canvas )
	{
		impl.onDraw( canvas );
	}
	
	@Override
	public void setProxy(UIProxy uiProxy)
	{
		super.setProxy( uiProxy );
		impl.setProxy( uiProxy );			
	}
	
	@Override
	public void setIcon(Object icon)
	{
		this.setPictImage( icon );		
	}
}
