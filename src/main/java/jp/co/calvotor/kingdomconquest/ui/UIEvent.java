/*
 * Carries one UI event to native code: an event id, the target proxy's native pointer (0 when
 * none), an int parameter defaulting to 0, and an optional string set after construction.
 */
package jp.co.calvotor.kingdomconquest.ui;

public class UIEvent {
    private int eventId = 0;
    private int nativeProxyPointer = 0;

    private int param = 0;

    /**
     * Stays null unless setStrParam is called, since no constructor sets it.
     */
    private String strParam = null;

    public UIEvent(int eventId, int proxyPointer) {
        this.eventId = eventId;
        this.nativeProxyPointer = proxyPointer;
    }

    public UIEvent(int eventId, int proxyPointer, int param) {
        this.eventId = eventId;
        this.nativeProxyPointer = proxyPointer;
        this.param = param;
    }

    public int getEventID() {
        return this.eventId;
    }

    public int getNativeUIProxyPointer() {
        return this.nativeProxyPointer;
    }

    public int getParam() {
        return this.param;
    }

    public String getStrParam() {
        return this.strParam;
    }

    public void setStrParam(String str) {
        this.strParam = str;
    }
}
