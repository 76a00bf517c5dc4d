/*
 * Proxy client around an empty AbsoluteLayout, adding nothing to LayoutProxyClient.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;
import android.widget.AbsoluteLayout;

public class DecorationCommon001 extends LayoutProxyClient {

    public DecorationCommon001(Context context) {
        super(new AbsoluteLayout(context), context);
    }
}
