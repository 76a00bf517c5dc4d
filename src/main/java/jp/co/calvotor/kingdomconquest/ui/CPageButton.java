package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;

/**
 * ページスライドのクラス
 */
public class CPageButton extends CViewBase {
	/**
	 * The page values are only stored. None of the setters clamps them or checks min <= now <=
	 * max.
	 */
	private int minPage = 0;
	private int maxPage = 0;
	private int nowPage = 0;
	private int offset = 0;
	
	/**
	 * コンストラクタ
	 * @param _context コンテキスト
	 */
	public CPageButton(Context _context) {
		// A plain View backs the base class.
		super(new android.view.View(_context), _context);
	}
	
	/**
	 * 最大Page数を取得します
	 * @return 最大Page数
	 */
	@Override
	public int getMaxPage(){
		return maxPage;
	}
	
	/**
	 * 最小Page数を取得します
	 * @return 最小Page数
	 */
	@Override
	public int getMinPage(){
		return minPage;
	}
	
	/**
	 * 現在のPage数を取得します
	 * @return 現在Page数
	 */
	@Override
	public int getNowPage(){
		return nowPage;
	}
	
	/**
	 * 現在のオフセットを取得します
	 * @return オフセット
	 */
	@Override
	public int getOffset(){
		return offset;
	}
	
	/**
	 * Frameを設定します(縦幅固定)
	 * @param _x 表示x座標
	 * @param _y 表示y座標
	 * @param _w 横幅
	 * @param _h 高さ
	 */
	@Override
	public void setFrame(int _x, int _y, int _w, int _h){
		// The given width and height are ignored. The frame is always 200x24, scaled by
		// adjustSize.
		Point size = UIProxy.adjustSize(200,24);
		super.setFrame(_x,  _y, size.x, size.y);
	}
	
	/**
	 * Boolean値を返します
	 * @param _v		イベントを管理するView
	 * @param _event	イベント情報
	 * @return Boolean値
	 */
	@Override
	public boolean touchesEnded(android.view.View _v, MotionEvent _event){
		// Always returns false, so the touch end is not consumed here.
		return false;
	}
	
	/**
	 * 最大Page数をセットします
	 * @param _max	最大Page数
	 */
	@Override
	public void setMaxPage(int _max){
		maxPage = _max;
	}
	
	/**
	 * 最小Page数をセットします
	 * @param _min	最小Page数
	 */
	@Override
	public void setMinPage(int _min){
		minPage = _min;
	}
	
	/**
	 * 現在のPage数をセットします
	 * @param _now	現在Page数
	 */
	@Override
	public void setNowPage(int _now){
		nowPage = _now;
	}
	
	/**
	 * 現在のオフセットをセットします
	 * @param _offset	オフセット
	 */
	@Override
	public void setOffset(int _offset){
		offset = _offset;
	}
}
