/*
 * A CView subclass that adds nothing beyond the base constructor.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;

public class CCardSlot extends CView {
    public CCardSlot(Context context) {
        super(context);
    }
}
