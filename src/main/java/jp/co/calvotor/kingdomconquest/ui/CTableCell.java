/*
 * A proxy client whose content is a new, empty absolute-position layout.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.widget.AbsoluteLayout;

public class CTableCell extends LayoutProxyClient {
    public CTableCell(Context c) {
        super(new AbsoluteLayout(c), c);
    }
}
