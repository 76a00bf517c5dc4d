/*
 * Card-shaped CButton that stores action, type and awakening values for callers and forwards its
 * rank, picture and frame images and its filter type to a CCardButtonImpl. draw delegates to that
 * implementation's onDraw, and setIcon sets the picture image. setProxy also passes the proxy to
 * the implementation, which needs it to find its layout parts.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;

public class CCardButton extends CButton
{
	public CCardButton(Context context)
	{
		super(new CCardButtonImpl(context), context);
		impl = (CCardButtonImpl) imple;
	}
	
	private int action				= 0;
	private int type				= 0;
	private int awakening			= 0;
	protected CCardButtonImpl impl = null;	
	
	@Override
	public int getAction()
	{
		return action;
	}
	@Override
	public int getType()
	{
		return type;
	}
	@Override
	public int isAwakening()
	{
		return awakening;
	}
	
	@Override
	public void setAction( int action )
	{
		this.action = action;
	}
	@Override
	public void setAwakening( int awakening )
	{
		// Zero or negative values are stored as 0; for example -2 becomes 0 and 3 stays 3.
		if( awakening > 0 ) {
			this.awakening = awakening;
		} else {
			this.awakening = 0;
		}
	}
	@Override
	public void setType( int type )
	{
		this.type = type;
	}
	
	@Override
	public void setRankImage( Object image )
	{
		impl.setRankImage( (Image) image );
	}
	
	@Override
	public void setPictImage( Object image )
	{
		impl.setPictImage( (Image) image );
	}	
	
	@Override
	public void setFrameImage( Object image )
	{
		impl.setFrameImage( (Image) image );
	}
	
	@Override
	public void setFilterType( int filterType )
	{
		impl.setFilterType( filterType );
	}	
	
	@Override
	public void draw(Canvas canvas)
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
