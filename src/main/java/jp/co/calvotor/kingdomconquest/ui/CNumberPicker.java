package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps android.widget.NumberPicker through reflection. setup() must run before any instance is
 * built. Otherwise the constructor fails inside the catch and picker stays null.
 */
public class CNumberPicker extends LinearLayout{
	private static Class pickerClass = null;
	private static Constructor pickerConstructor = null;
	private static Method[] pickerMethods = null;
	private View picker = null;
	
	public CNumberPicker(Context context) {
		super(context);
		try {
			// Built with the context held by UI, not the one passed in.
			picker = (View)pickerConstructor.newInstance(UI.getInstance().getContext());
			addView(picker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * リフレクションで取得したメソッドを呼び出します.
	 * @param func メソッド番号
	 * @param args 引数
	 * @return 戻り値(失敗時はnull)
	 */
	private Object invokePickerMethod(int func, Object... args) {
		try {
			// func indexes pickerMethods in the order set in setup(): 0 getMaxValue, 1 getMinValue,
			// 2 setMinValue, 3 getValue, 4 setValue, 5 setMaxValue.
			return pickerMethods[func].invoke(picker, args);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void setup() {
		try {
			// 内部クラスの取得
			pickerClass = Class.forName("android.widget.NumberPicker");

			// コンストラクタの取得(Contextのみ)
			pickerConstructor = pickerClass.getConstructor(Context.class);

			// メソッドの取得
			pickerMethods = new Method[6];
			// Keep these indexes in step with every invokePickerMethod call.
			pickerMethods[0] = pickerClass.getMethod("getMaxValue");
			pickerMethods[1] = pickerClass.getMethod("getMinValue");
			pickerMethods[2] = pickerClass.getMethod("setMinValue", Integer.TYPE);
			pickerMethods[3] = pickerClass.getMethod("getValue");
			pickerMethods[4] = pickerClass.getMethod("setValue", Integer.TYPE);
			pickerMethods[5] = pickerClass.getMethod("setMaxValue", Integer.TYPE);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 最大値を設定します.
	 * @param maxNum 最大値
	 */
	public void setMaxValue(int maxNum) {
		// The picker keeps its current lower bound.
		invokePickerMethod(5, maxNum);
	}

	/**
	 * 最小値を設定します.
	 * @param minNum 最小値
	 */
	public void setMinValue(int minNum) {
		// The picker keeps its current upper bound.
		invokePickerMethod(2, minNum);
	}

	/**
	 * 現在の値を設定します.
	 * @param nowNum 現在の値
	 */
	public void setValue(int nowNum) {
		invokePickerMethod(4, nowNum);
	}
}
