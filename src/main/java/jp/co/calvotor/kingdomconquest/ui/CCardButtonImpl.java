/*
 * Draws a card button in layers: rank image, picture, frame image, then the base images. Each
 * layer is placed by looking up a named part (bg0, bg1, bg2) under the proxy's native pointer
 * through Game.JniUILoaderGetPartsByName and using that part's frame. Every image setter requests
 * a new layout. setProxy must run before the first draw, because onDraw dereferences proxy on
 * every lookup, including the final one.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.AbsoluteLayout;

import jp.co.calvotor.kingdomconquest.AppDelegateMediator;
import jp.co.calvotor.kingdomconquest.Game;

public class CCardButtonImpl extends CButtonImple
{
	public CCardButtonImpl(Context context)
	{
		super(context);
	}
	
	private int filterType		= 0;
	private Image rankImage		= null;
	private Image pictImage		= null;
	private Image frameImage	= null;	
	private UIProxy proxy		= null;
	
	public void setRankImage( Image image )
	{
		rankImage = image;
		
		requestLayout();
	}
	
	public void setPictImage( Image image )
	{
		pictImage = image;
		
		requestLayout();
	}
	
	public void setFrameImage( Image image )
	{
		frameImage = image;
		
		requestLayout();		
	}
	
	public void setFilterType( int filterType )
	{
		this.filterType = filterType;
		
		requestLayout();
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		// The mode comes from CButtonImple, so the disabled and pressed states change how every
		// layer below is drawn.
		int blendMode = getBlendMode();
		/* ランク枠を描画する. */
		if (rankImage != null)
		{
			/* bg0の座標とサイズを取得する. */
			AbsoluteLayout.LayoutParams rc = ((UIProxy) Game.getInstance().JniUILoaderGetPartsByName(proxy.getNativePointer(), "bg0")).getClient().getFrame();
			rankImage.drawInRect(
				canvas,
				rc.x,
				rc.y,
				rc.width,
				rc.height,
				blendMode
			);
		}
		/* カード画像を描画する. */
		if (pictImage != null)
		{
			/* bg1の座標とサイズを取得する. */			
			AbsoluteLayout.LayoutParams rc = ((UIProxy) Game.getInstance().JniUILoaderGetPartsByName(proxy.getNativePointer(), "bg1")).getClient().getFrame();
			// filterType 0 always applies the blend mode; 1, 2 and 3 apply it only in state 0 and
			// draw plainly otherwise; any other value skips the picture entirely.
			if (this.filterType == 0)
			{
				pictImage.drawInRect(
					canvas,
					rc.x,
					rc.y,
					rc.width,
					rc.height,
					blendMode
				);
			}
			else if (this.filterType == 1)
			{
				/* 通常状態の場合のみブレンドモードを適用する. */
				if (state == 0)
				{
					pictImage.drawInRect(
						canvas,
						rc.x,
						rc.y,
						rc.width,
						rc.height,
						blendMode
					);
				}
				else
				{
					pictImage.drawInRect(
						canvas,
						rc.x,
						rc.y,
						rc.width,
						rc.height
					);
				}
			}
			else if (this.filterType == 2 || this.filterType == 3 )
			{
				/* 通常状態の場合のみブレンドモードを適用する. */
				if (state == 0)
				{
					pictImage.drawInRect(
						canvas,
						rc.x,
						rc.y,
						rc.width,
						rc.height,
						blendMode
					);
				}
				else
				{
					pictImage.drawInRect(
						canvas,
						rc.x,
						rc.y,
						rc.width,
						rc.height
					);
				}
			}
		}
		/* フレーム画像を描画する. */
		if (frameImage != null)
		{
			/* bg2の座標とサイズを取得する. */			
			AbsoluteLayout.LayoutParams rc = ((UIProxy) Game.getInstance().JniUILoaderGetPartsByName(proxy.getNativePointer(), "bg2")).getClient().getFrame();
			frameImage.drawInRect(
				canvas,
				rc.x,
				rc.y,
				rc.width,
				rc.height,
				blendMode
			);
			// API Level 11未満でモーダル表示中でなければUIビューの該当範囲を再描画する
			if( !( AppDelegateMediator.isAPILevel11orOver() )){
		    	// Example: a bg2 frame at 10,20 sized 100x50 invalidates the region from 10,20 to
		    	// 110,70.
		    	if(Game.getRunModalFlag() == false){
		    		((UIProxy) UI.getUIView()).getClient().getView().invalidate( 
		    				rc.x, 
		    				rc.y, 
		    				rc.x + rc.width, 
		    				rc.y + rc.height
		    			);		    		
		    	}
			}
		}
		/* bg2の座標とサイズを取得する. */
		AbsoluteLayout.LayoutParams rc = ((UIProxy) Game.getInstance().JniUILoaderGetPartsByName(proxy.getNativePointer(), "bg2")).getClient().getFrame();
		// The base images are drawn last into the bg2 rectangle, so they sit above the other
		// layers; this lookup runs even when frameImage is null.
		super.drawImageInRect(canvas, rc.x, rc.y, rc.width, rc.height, blendMode);
	}
	
	public void setProxy(UIProxy uiProxy)
	{
		proxy = uiProxy;
	}
}
