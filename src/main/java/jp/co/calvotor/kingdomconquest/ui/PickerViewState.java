package jp.co.calvotor.kingdomconquest.ui;

/**
 * Selection, start offset and velocity kept for one picker view.
 */
final class PickerViewState {
	
	int selectedIndex;
	
	int startOffset;
	
	float velocity;
	
	final CPickerView pickerView;
	
	private PickerViewState(CPickerView pickerView) {
		this.pickerView = pickerView;
	}
	
	// Package-visible entry to the private constructor.
	PickerViewState(CPickerView pickerView, byte unused) {
		this(pickerView);
	}
}
