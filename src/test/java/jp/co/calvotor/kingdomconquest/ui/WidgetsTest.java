/*
 * Exercises widgets the way the native core drives them: each is built by name with a native
 * pointer, framed, attached to the root UI view, then driven by dispatched Android touches or
 * setter calls. The UiHost rule starts a game before each test and gives two ways to check the
 * result. UIEvents are read per pointer with events or eventObjects, which also drop the events
 * they return. Native calls are checked as strings in the list from GameHost.calls. png builds the
 * small test images, and the scale s turns drag distances into the units the buttons measure.
 */
package jp.co.calvotor.kingdomconquest.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.calvotor.kingdomconquest.Game;
import jp.co.calvotor.kingdomconquest.GameHost;
import jp.co.calvotor.kingdomconquest.KCApplication;

/**
 * Buttons, toggles, labels, images and composite popups as the native core drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    @Rule
    public final UiHost ui = new UiHost();
    /**
     * Scale factor from KCApplication; drags are multiplied by it, so with s = 2 the 25 * s move
     * below is 50 pixels.
     */
    private float s;

    @Before
    public void setUp() {
        // Read per test, after the UiHost rule has started the game.
        s = KCApplication.getInstance().getScale();
    }

    /**
     * Frames the widget at (10, 10) with the given size and attaches it to the root view from
     * UI.getUIView(), so its view can receive dispatched touches.
     */
    static UIProxy placed(String name, int pointer, int w, int h) {
        UIProxy p = UiHost.create(name, pointer);
        p.setFrame(10, 10, w, h, 0);
        p.addToOtherView(UI.getUIView());
        return p;
    }

    /**
     * Row y == 0 gets the top colour and every other row the bottom one; png(3, 2, GREEN, BLACK)
     * is a green row over a black row, which the pixel-order check relies on.
     */
    static byte[] png(int w, int h, int top, int bottom) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                b.setPixel(x, y, y == 0 ? top : bottom);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** State images, tap gives 1, a long drag cancels, disabled gives nothing. */
    @Test
    public void buttonsPressReleaseCancelAndDisable() throws Exception {
        // ++ptr runs before use, so the four widgets get pointers 601 to 604; the part lookups
        // checked at the end expect CCardButton at 603 and CCardRaidSummon at 604.
        int ptr = 600;
        for (String name : new String[] {"CButton", "CIconButton", "CCardButton", "CCardRaidSummon"}) {
            UIProxy b = placed(name, ++ptr, 80, 40);
            // Three images, one for each state the test reaches: 0 at rest, 1 while pressed and 2
            // when disabled; images_getImageID follows the state.
            for (int i = 0; i < 3; i++) {
                b.images_addImage(Image.createWithData(png(4, 4, Color.RED, Color.RED)));
            }
            b.setText("Go");
            assertEquals("Go", b.getText());
            // Touches go to the Android view behind the proxy's client, not to the proxy itself.
            View v = b.getClient().getView();

            UiHost.touch(v, MotionEvent.ACTION_DOWN, 5, 5);
            assertEquals(name, 1, b.getState());
            assertEquals(1, b.images_getImageID());
            UiHost.touch(v, MotionEvent.ACTION_UP, 5, 5);
            assertEquals(0, b.getState());
            // events(ptr) also removes what it returns, so the later checks see only events from
            // their own touches; a tap yields just the id 1 on release.
            assertEquals(name, Arrays.asList(1), ui.events(ptr));

            UiHost.touch(v, MotionEvent.ACTION_DOWN, 5, 5);
            // A move of 25 * s to the right drops the press back to state 0 before the up, and the
            // up then delivers no event.
            UiHost.touch(v, MotionEvent.ACTION_MOVE, 5 + 25 * s, 5);
            assertEquals(0, b.getState());
            UiHost.touch(v, MotionEvent.ACTION_UP, 5 + 25 * s, 5);
            assertEquals(name, Collections.emptyList(), ui.events(ptr));

            // Disabling sets state 2; a full tap neither changes it nor delivers an event.
            b.setDisable(true);
            assertEquals(2, b.getState());
            UiHost.tap(v, 5, 5);
            assertEquals(2, b.getState());
            assertEquals(Collections.emptyList(), ui.events(ptr));

            b.setPictImage(Image.createWithData(png(4, 4, Color.BLUE, Color.BLUE)));
            b.setFrameImage(Image.createWithData(png(4, 4, Color.BLUE, Color.BLUE)));
            assertNotNull(b.createImage());
        }
        // The card buttons fetch named parts through the loader: 603 asks for "bg2" and 604 for
        // "bg1".
        List<String> calls = GameHost.calls();
        assertTrue(calls.toString(), calls.contains("JniUILoaderGetPartsByName(603, \"bg2\")"));
        assertTrue(calls.contains("JniUILoaderGetPartsByName(604, \"bg1\")"));
    }

    /** Toggles select through their manager, which calls JniPostCall and answers. */
    @Test
    public void togglesSelectThroughTheirManager() throws Exception {
        // The manager is 300 wide; its three toggles sit at x 0, 100 and 200, are 90 wide and are
        // added as its children, and the third is an icon toggle.
        UIProxy mgr = placed("CToggleMgr", 700, 300, 40);
        UIProxy[] t = new UIProxy[3];
        for (int i = 0; i < 3; i++) {
            t[i] = UiHost.create(i == 2 ? "CIconToggle" : "CToggle", 701 + i);
            t[i].setFrame(i * 100, 0, 90, 40, 0);
            t[i].addToOtherView(mgr);
        }
        // The index the manager's itemMap holds for the first toggle, or -1 if it holds no
        // Integer; later indices are checked as first + 1 and first + 2, so the test does not
        // depend on where numbering starts.
        int first = ((CToggleMgr) mgr.getClient()).itemMap.get(t[0].getClient()) instanceof Integer
                ? (Integer) ((CToggleMgr) mgr.getClient()).itemMap.get(t[0].getClient()) : -1;
        // A single down is enough to select a toggle.
        UiHost.touch(t[0].getClient().getView(), MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(1, t[0].getState());
        assertEquals(first, mgr.getSelectIndex());
        assertEquals(1, mgr.isSelectedIndex(first));
        // Selecting makes the manager post JniPostCall with its own pointer, 700.
        assertTrue(GameHost.calls().contains("JniPostCall(700)"));

        // Single select: another toggle takes the selection over.
        UiHost.touch(t[2].getClient().getView(), MotionEvent.ACTION_DOWN, 5, 5);
        // In single-select mode the new selection clears the old one, so only one toggle is
        // selected.
        assertEquals(0, t[0].getState());
        assertEquals(1, t[2].getState());
        assertEquals(1, mgr.getSelectedCount());
        assertEquals(first + 2, mgr.getSelectIndex());

        // With multi-select on, touching the second toggle adds it while the third stays selected
        // and the first stays off.
        mgr.setMultiSelectEnable(true);
        UiHost.touch(t[1].getClient().getView(), MotionEvent.ACTION_DOWN, 5, 5);
        int[] sel = mgr.getSelectedArray();
        // Sorted, since the order of getSelectedArray is not what is checked.
        Arrays.sort(sel);
        assertArrayEquals(new int[] {first + 1, first + 2}, sel);
        assertEquals(0, mgr.isSelectedIndex(first));
    }

    /** Labels shrink text to fit, align, colour font runs and resize by their text. */
    @Test
    public void labelsFitAlignColourAndResize() throws Exception {
        // A 60 by 20 label with a 20-point font cannot fit this text, so with fit-to-width on, its
        // text size after createImage falls below the nominal size.
        UIProxy label = placed("CLabel", 800, 60, 20);
        label.setFont(Font.systemFontOfSize(20));
        label.setAdjustsFontSizeToFitWidth(true);
        label.setText("a rather long line of text");
        CLabelImpl impl = (CLabelImpl) label.getClient().getView();
        // Nominal size is read before createImage, where the shrink becomes visible.
        float nominal = impl.getTextSize();
        label.createImage();
        assertTrue(impl.getTextSize() + " < " + nominal, impl.getTextSize() < nominal);
        // Alignment 2 maps to right gravity, centred vertically.
        label.setTextAlignment(2);
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, impl.getGravity());

        // Without fit-to-width, resizeByText grows the frame to the text: wider than 100 and
        // between 10 and 60 high.
        UIProxy sized = placed("CLabel", 802, 60, 20);
        sized.setFont(Font.systemFontOfSize(20));
        sized.setText("a rather long line of text");
        sized.resizeByText();
        assertTrue(sized.getFrameW() + "", sized.getFrameW() > 100);
        assertTrue(sized.getFrameH() > 10 && sized.getFrameH() < 60);

        // The font tags split "a", "b" and "c" into three runs; the middle run's index holds
        // opaque red 0xFFFF0000 from #ff0000, and the first run does not.
        UIProxy colour = placed("ColorLabel", 801, 200, 30);
        colour.setText("a<font color=#ff0000>b</font>c");
        colour.createImage();
        @SuppressWarnings("unchecked")
        List<LabelEntry> runs = (List<LabelEntry>) GameHost.get(CColorLabelImpl.class,
                colour.getClient().getView(), "segments");
        assertEquals(3, runs.size());
        assertEquals("b", runs.get(1).text);
        assertEquals(0xFFFF0000, runs.get(1).index);
        assertTrue(runs.get(0).index != 0xFFFF0000);
    }

    /** CImages shows the image at an index, tiled in pattern mode; Image and Font. */
    @Test
    public void imagesAndFontsAnswerTheNativeCore() throws Exception {
        // Red is image 0 and blue image 1; choosing index 1 makes the blue bitmap the view's
        // background.
        UIProxy images = placed("CImages", 900, 40, 40);
        Object red = Image.createWithData(png(4, 4, Color.RED, Color.RED));
        Object blue = Image.createWithData(png(4, 4, Color.BLUE, Color.BLUE));
        images.images_addImage(red);
        images.images_addImage(blue);
        CImagesImple impl = (CImagesImple) images.getClient().getView();
        images.images_setImageID(1);
        assertEquals(1, images.images_getImageID());
        BitmapDrawable shown = (BitmapDrawable) impl.getBackground();
        assertEquals(Color.BLUE, shown.getBitmap().getPixel(0, 0));
        // Pattern mode sets the background bitmap to repeat horizontally.
        images.images_setIsPattern(true);
        assertEquals(Shader.TileMode.REPEAT, ((BitmapDrawable) impl.getBackground()).getTileModeX());

        // createWithName reads the file under the bundle path and lets the native core decrypt it.
        byte[] data = png(3, 2, Color.GREEN, Color.BLACK);
        // The PNG is written under the bundle path first, since createWithName reads it from
        // there.
        File file = new File(Game.getInstance().getBundlePath() + "img_test.png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        Object named = Image.createWithName("img_test.png");
        assertEquals(3, Image.getWidth(named));
        assertEquals(2, Image.getHeight(named));
        // The logged call names the file path, and "[B" is how a byte array argument appears in
        // the log.
        assertTrue(GameHost.calls().toString().contains("JniRandomDecrypt(\"" + file.getPath() + "\", [B)"));

        // Pixels come bottom row first; a crop keeps its part.
        ByteBuffer px = Image.getPixels(Image.createWithData(data));
        // Four bytes per ARGB_8888 pixel: 3 * 2 * 4 = 24.
        assertEquals(3 * 2 * 4, px.capacity());
        Bitmap back = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        // Rewound so copyPixelsFromBuffer reads from the first byte.
        px.rewind();
        back.copyPixelsFromBuffer(px);
        // Row 0 of the copy is black, the source's bottom row, so rows come back flipped.
        assertEquals(Color.BLACK, back.getPixel(0, 0));
        assertEquals(Color.GREEN, back.getPixel(0, 1));
        // The rectangle starts at x 1, y 0 and is 2 wide and 1 high, which keeps part of the green
        // top row.
        Object crop = Image.createWithImageInRect(named, 1, 0, 2, 1);
        assertEquals(2, Image.getWidth(crop));
        assertEquals(Color.GREEN, ((Image) crop).getBitmap().getPixel(0, 0));

        // drawText gives an image with a positive size, and a longer string measures wider.
        Font font = (Font) Font.systemFontOfSize(12);
        Object text = font.drawText("Hello", 1, 1, 1, 1);
        assertTrue(Image.getWidth(text) > 0 && Image.getHeight(text) > 0);
        assertTrue(font.widthWithString("Hello", false) > font.widthWithString("He", false));
        assertTrue(font.heightWithString("Hello", false) > 0);
    }

    /** CCommonPopup hands text and font to its part pict_T. */
    @Test
    public void commonPopupForwardsToItsParts() throws Exception {
        // Text, font and colour set on the popup make it look up its part "pict_T" by its own
        // pointer, 1900.
        UIProxy popup = placed("CCommonPopup", 1900, 200, 100);
        popup.setText("Hi");
        popup.setFont(Font.systemFontOfSize(14));
        popup.setTextColor(1, 0, 0, 1);
        List<String> calls = GameHost.calls();
        assertTrue(calls.toString(), calls.contains("JniUILoaderGetPartsByName(1900, \"pict_T\")"));
    }
}
