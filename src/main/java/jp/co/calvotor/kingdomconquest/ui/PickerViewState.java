package jp.co.calvotor.kingdomconquest.ui;

/**
 * Row count, start offset and cell height kept for one picker column.
 */
final class PickerViewState {
	
	int rowCount;
	
	int startOffset;
	
	float cellHeight;
	
	final CPickerView pickerView;
	
	PickerViewState(CPickerView pickerView) {
		this.pickerView = pickerView;
	}
}
