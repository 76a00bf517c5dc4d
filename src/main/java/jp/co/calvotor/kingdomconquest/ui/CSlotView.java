/*
 * A scroll view, with paging off, that lays out a grid of equal cells. The frame is divided into
 * divisionX by divisionY cells, and the content is sized to the rows needed for numberOfCells. On
 * every scroll and on reload, checkCell finds the band of rows around the visible area and posts
 * event 12 with the index of each cell in the newly covered rows. cellFirst and cellLast carry
 * that band from one call to the next.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.content.Context;

public class CSlotView extends CScrollView {

    public CSlotView(Context context){

        super(context);

        setPagingEnable(false);

        divisionY = 1;
        divisionX = 1;
        numberOfCells = 0;
        // Extreme sentinel values are clamped into range on the first checkCell, so that call
        // reports every cell up to the padded band.
        cellFirst = Integer.MAX_VALUE;
        cellLast = Integer.MIN_VALUE;
    }

    protected void checkCell(){
        int offsetY = getContentOffsetY();

        // offsetY / cellHeight is integer division before the 0.5 is taken off. For example,
        // offset 350 with row height 100 gives 3, then 2.5, then row 2.
        int t1 = Math.max((int)(offsetY / cellHeight - 0.5f), 0);
        int page = Math.min(t1, rowCount - divisionY);
        // The band reaches two rows past a full screen of rows and is capped at rowCount.
        int pagePad = page + divisionY + 2;

        int divy = Math.min(Math.max(pagePad, divisionY), rowCount);

        cellFirst = Math.min(Math.max(cellFirst, 0), divy);
        int maxcel = Math.min(cellFirst * divisionX, numberOfCells);
        // When scrolling up above the previous first row, this reports the cells from the new
        // first row up to the old one.
        if (page < cellFirst) {
            for (int cel = Math.max(divisionX * page, 0); cel < maxcel; ++cel) {
                UI.getInstance().addEvent(12, this, cel);
            }
        }
        cellFirst = page;

        cellLast = Math.min(Math.max(cellLast, 0), divy);
        maxcel = Math.min(divisionX * divy, numberOfCells);
        // When the band's end moves down, this reports the cells between the old end and the new
        // end.
        if (cellLast < divy) {
            for (int cel = cellLast * divisionX; cel < maxcel; ++cel) {
                UI.getInstance().addEvent(12, this, cel);
            }
        }
        cellLast = divy;
    }

    public float getCellHeight(){
        return cellHeight;
    }

    public float getCellWidth(){
        return cellWidth;
    }

    public int getDivisionX(){
        return divisionX;
    }

    public int getDivisionY(){
        return divisionY;
    }

    public void onScroll(){
        checkCell();
    }

    public void reload(){
        checkCell();
    }

    protected void resizeContentView(){

        // The row count rounds up, so 7 cells at 2 per row need 4 rows.
        int rows = (numberOfCells/divisionX) + (((numberOfCells%divisionX) != 0) ? 1 : 0);

        int width = cellWidth * divisionX;
        int height = cellHeight * rows;

        getProxy().setContentSize(width, height);
        rowCount = rows;
    }

    public void setDivision(int x, int y){
        int divx = Math.max(x, 1);
        int divy = Math.max(y, 1);
        int w = getProxy().getFrameW();
        int h = getProxy().getFrameH();
        // Cell sizes use integer division, so a 200-high frame split into 3 rows gives cells 66
        // high and the remainder is lost.
        int cw = w / divx;
        int ch = h / divy;

        cellWidth = cw;
        cellHeight = ch;
        getProxy().setCellHeight(ch);
        divisionX = divx;
        divisionY = divy;
        resizeContentView();
    }

    public void setFrame(int x, int y, int w, int h){
        super.setFrame(x, y, w, h);
        setDivision(divisionX, divisionY);
    }

    public void setNumberOfCell(int count){
        numberOfCells = count;
        resizeContentView();
    }

    protected int divisionY;
    protected int divisionX;
    protected int numberOfCells;
    protected int cellWidth;
    protected int cellHeight;
    protected int rowCount;
    protected int cellFirst;
    protected int cellLast;
}
