/*
 * Holds a piece of text and its index for an owning CColorLabelImpl; both the index and the text
 * can be changed.
 */
package jp.co.calvotor.kingdomconquest.ui;

final class LabelEntry {
    int index;
    final CColorLabelImpl owner;
    String text;

    public LabelEntry(CColorLabelImpl owner, int index, String text) {
        this.owner = owner;
        this.index = index;
        this.text = text;
    }
}
