/*
 * Wraps a plain new Android View in CViewBase with no added behaviour.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.view.View;

public class CCommonBox extends CViewBase {
    public CCommonBox(Context context) {
        super(new View(context), context);
    }
}
