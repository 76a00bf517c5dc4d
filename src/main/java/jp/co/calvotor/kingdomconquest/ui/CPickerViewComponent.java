/*
 * Lays out one picker column as a scroll view whose cells sit back to back along one axis
 * (vertical in mode 0, horizontal in mode 1), each cellSize pixels long. contentPosition tracks
 * the next free offset along that axis. addHeader and addFutter insert blank views sized so the
 * first and last cells can rest at the centre. getSelectRow turns the scroll offset into a row
 * index, and onScrollEnd snaps to that row through PickerScrollTask and notifies the owning
 * CPickerView. setCellHeight must run before any content is added, because a cellSize of zero
 * skips both paddings and gives zero-length cells.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

public class CPickerViewComponent extends CScrollView {
	static String TAG = "CPickerViewComponent";
	/**
	 * cellHeight keeps the fractional value; cellSize is its rounded pixel size used for all
	 * layout.
	 */
	protected float cellHeight = 0;
	protected int cellSize = 0;
	protected int numberOfRows = 0;
	private int headerSize = 0;
	/**
	 * Running offset along the scroll axis where the next cell or padding goes; clearComponent
	 * resets it to 0.
	 */
	private int contentPosition = 0;
	// 0:縦 1:横
	int layoutMode = 0;

	/**
	 * Run directly and also posted by scrollToIndex; release removes pending posts before dropping
	 * it.
	 */
	PickerScrollTask scrollRunnable = null;
	
	//PickerViewのインスタンス.
	private CPickerView pickerView = null;

	/**
	 * コンストラクタ.
	 * @param context コンテキスト
	 */
	public CPickerViewComponent( Context context ){
		super(context);
		scrollRunnable = new PickerScrollTask(this);
		showsScrollIndicator(false);
	}

	/**
	 * 後ろの余白を追加します.
	 */
	@Override
	public void addFutter(){
		// Without a cell size no padding is added, because calcPaddingSize would centre nothing.
		if( cellSize > 0 ){
			int size = this.calcPaddingSize();
			android.view.View v = new android.view.View(layout.getContext());
			layout.addView(v,createLayoutParam(contentPosition,size));
			contentPosition += size;
		}
    }

	/**
	 * 前の余白を追加します.
	 */
	@Override
    public void addHeader(){
		if( cellSize > 0 ){
			headerSize = this.calcPaddingSize();
			android.view.View v = new android.view.View(layout.getContext());
			layout.addView(v,createLayoutParam(contentPosition,headerSize));
			contentPosition += headerSize;
		}
    }

	/**
	 * 内部にUIViewを追加します.
	 *
	 * @param view 追加するセル
	 */
	@Override
    public void addSubView(UIProxyClient view){
    	setLayoutMode(layoutMode);
    	AbsoluteLayout.LayoutParams param = view.getFrame();
    	// The cell is forced to cellSize along the scroll axis and placed at the next free slot;
    	// in any other mode its frame is left as given but the slot still advances.
    	if( layoutMode == 0 ) {
    		param.height = cellSize;
    		view.setFrame( param.x, contentPosition, param.width, param.height );
    	}else if( layoutMode == 1 ){
    		param.width = cellSize;
    		view.setFrame( contentPosition, param.y, param.width, param.height );
    	}
    	contentPosition += cellSize;
		super.addSubView(view);
    }

	/**
	 * 内部にUIViewを追加します.
	 * @param view  追加するセル
	 * @param index 追加位置
	 */
	@Override
    public void addSubView(UIProxyClient view,int index){
    	// index only orders the child in the parent; the on-screen offset is still the next free
    	// slot.
    	setLayoutMode(layoutMode);
    	AbsoluteLayout.LayoutParams param = view.getFrame();
    	if( layoutMode == 0 ) {
    		param.height = cellSize;
    		view.setFrame( param.x, contentPosition, param.width, param.height );
    	}else if( layoutMode == 1 ){
    		param.width = cellSize;
    		view.setFrame( contentPosition, param.y, param.width, param.height );
    	}
    	contentPosition += cellSize;
		super.addSubView(view, index);
    }

	/**
	 * 中央配置のため余白サイズを計算します.
	 *
	 * @return px単位
	 */
    public int calcPaddingSize(){
    	int pad = 0;
    	if( layoutMode == 0 ) {
    		pad = this.getHeight();
    	}else if( layoutMode == 1 ){
    		pad = this.getWidth();
    	}
    	// Example: height 120 with cellSize 24 gives 60 - 12 = 48, so the first cell spans 48–72
    	// around the centre.
    	return pad / 2 - cellSize / 2;
    }

	/**
	 * 内部のUIViewをすべて削除します.
	 */
	@Override
    public void clearComponent(){
		layout.removeAllViews();
		contentPosition = 0;
    }

	/**
	 * 新規のLayoutParamsを作成します.
	 *
	 * @param position 配置
	 * @param size サイズ
	 * @return LayoutParams
	 */
    public ViewGroup.LayoutParams createLayoutParam( int position, int size ){
		AbsoluteLayout.LayoutParams param = null;
    	// Returns null for modes other than 0 and 1.
    	if( layoutMode == 0 ) {
    		param = new AbsoluteLayout.LayoutParams( this.getWidth(),size,0,position );
    	}else if( layoutMode == 1 ){
    		param = new AbsoluteLayout.LayoutParams( size,this.getHeight(),position, 0 );
    	}
    	return param;
    }

	/**
	 * セルの高さを取得します.
	 *
	 * @return セルの高さ(px)
	 */
	@Override
	public float getCellHeight() {
		return cellHeight;
	}

	/**
	 * CPickerViewComponentの高さを取得します.
	 */
	public int getHeight() {
		// Reads the proxy frame height scaled by UIProxy.adjustVal rather than a measured view
		// height.
		return (int)UIProxy.adjustVal(this.getProxy().getFrameH());
	}

	/**
	 * 行数を取得します.
	 *
	 * @return 行数
	 */
	@Override
	public int getNumberOfRows() {
		return numberOfRows;
	}

	/**
	 * 選択中の行を取得します.
	 *
	 * @return 選択中の行
	 */
	public int getSelectRow(){
		int row = 0;
		if( cellSize > 0 && numberOfRows > 0 ){
			int contentOffset = 0;
	    	if( layoutMode == 0 ) {
	    		contentOffset = this.getContentOffsetY();
	    	}else if( layoutMode == 1 ){
	    		contentOffset = this.getContentOffsetX();
	    	}
			// The header makes offset 0 centre row 0; adding half a cell rounds to the nearest
			// row, so offset 35 with cellSize 24 gives (35+12)/24 = 1.
			row = (contentOffset+(cellSize>>1)) / cellSize;
			// Overscroll past the end is clamped to the last row.
			if( row >= numberOfRows ){
				row = numberOfRows-1;
			}
		}
		return row;
	}

	/**
	 * CPickerViewComponentの幅を取得します.
	 */
	public int getWidth() {
		return (int)UIProxy.adjustVal(this.getProxy().getFrameW());
	}

	/**
	 * 内部にUIViewを追加します.
	 *
	 * @param view      追加するセル
	 * @param afterView この要素の後に追加
	 */
	@Override
	public void insertSubView(UIProxyClient view, UIProxyClient afterView){
    	setLayoutMode(layoutMode);
    	AbsoluteLayout.LayoutParams param = view.getFrame();
    	// afterView only affects child order; the cell is still placed at the next free slot.
    	if( layoutMode == 0 ) {
    		param.height = cellSize;
    		view.setFrame( param.x, contentPosition, param.width, param.height );
    	}else if( layoutMode == 1 ){
    		param.width = cellSize;
    		view.setFrame( contentPosition, param.y, param.width, param.height );
    	}
    	contentPosition += cellSize;
    	super.insertSubView(view, afterView);
    }

	/**
	 * スクロール完了.
	 */
	@Override
	protected void onScrollEnd() {
		super.onScrollEnd();
		// Snaps to the nearest row with animation before the owner is told which row is selected.
		scrollToIndex( getSelectRow(), true, 2 );
		//PickerView側に通知する
		if(pickerView != null){
			pickerView.onSelectRow();
		}
	}

	/**
	 * インスタンスを解放します.
	 */
	@Override
	public void release(){
		ViewGroup layout = this.getLayout();
	  	if( layout != null ){
		  	layout.removeCallbacks(scrollRunnable);
	  	}
	  	scrollRunnable = null;
	  	pickerView = null;
		super.release();
	}

	/**
	 * 指定行までスクロールします.
	 * @param rowIndex    インデックス
	 * @param isAnimation アニメーションの有無
	 * @param position    配置位置
	 */
	@Override
	public void scrollToIndex(int rowIndex, boolean isAnimation, int position) {
		scrollRunnable.setParams( rowIndex, isAnimation, position );
		// Runs the scroll at once; a non-animated scroll is also posted to run again from the
		// layout's message queue.
		scrollRunnable.run();
		if(!isAnimation){
			ViewGroup layout = this.getLayout();
			layout.post(scrollRunnable);
		}
	}

	/**
	 * セルの高さを設定します.
	 *
	 * @param height セルの高さ(px)
	 */
	@Override
	public void setCellHeight(float height) {
		this.cellHeight = height;
		// Rounds to the nearest pixel, for example 22.6 becomes 23.
		cellSize = (int)(this.cellHeight + 0.5f);
	}

	/**
	 * (未実装)
	 * @param mode
	 */
	public void setLayoutMode(int mode){
	}

	/**
	 * 表示モードを設定します.
	 * @param mode 縦/横
	 */
	@Override
	public void setMode(int mode) {
		// Only cells added after this call use the new axis.
		this.layoutMode = mode;
	}

	/**
	 * 行数を設定します.
	 *
	 * @param numberOfRows 行数
	 */
	@Override
	public void setNumberOfRows(int numberOfRows) {
		// Bounds getSelectRow's clamp; no cells are created here.
		this.numberOfRows = numberOfRows;
	}

	/**
	 * CPickerViewのインスタンスをセットします.
	 *
	 * @param _pickerView CPickerViewのインスタンス
	 */
	protected void setPickerView( CPickerView _pickerView ){
		pickerView = _pickerView;
	}
}
