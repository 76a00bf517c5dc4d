package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;

/**
 * ページのクラス
 */
public class CPageControl extends CViewBase {
	private int currentPage = 0;
	private int numPage	= 0;
	
	/**
	 * コンストラクタ
	 * @param _context コンテキスト
	 */
	public CPageControl(Context _context) {
		super(new android.view.View(_context), _context);
	}
	
	
	/**
	 * 現在のPage数を取得します
	 * @return	現在のPage数
	 */
	@Override
	public int getCurrentPage(){
		return currentPage;
	}
	
	/**
	 * Page数を取得します
	 * @return	Page数
	 */
	@Override
	public int getNumPage(){
		return numPage;
	}
	
	/**
	 * 現在のPageをセットします
	 * @param _page		現在のPage数
	 * @param _animated	アニメーションの有無
	 */
	@Override
	public void setCurrentPage(int _page, boolean _animated){
		// Event 9 is queued only for an animated change to a different page. A non-animated set
		// changes the page silently.
		if(_animated == true){
			if(currentPage == _page){
				
			}else{
				// ページ変更イベント
				UI.getInstance().addEvent(9, this);
			}
		}
		// Stored with no range check against numPage.
		currentPage = _page;
	}
	
	/**
	 * Page数をセットします
	 * @param _num	Page数
	 */
	@Override
	public void setNumPage(int _num){
		numPage = _num;
	}
}
