/*
 * Wraps an Android Bitmap built from a file, bytes, a ByteBuffer, a region of another Image or a
 * ready bitmap, plus optional nine-patch chunk bytes. The static methods taking Object cast it to
 * Image. Once scaleBitmap has made a scaled copy, getBitmap returns that copy, so size, pixel and
 * sub-image queries see the scaled image while drawInRect still draws the original. Decoding uses
 * one shared static options object, set by initializeDecodeOption and cleared by
 * destroyDecodeOption; while it is cleared, decodes get null options. After releaseBitmap both
 * bitmaps are gone, drawInRect draws nothing and the sizes read 0.
 */
package jp.co.calvotor.kingdomconquest.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import jp.co.calvotor.kingdomconquest.Game;

public class Image {
    private Bitmap bitmap = null;
    private Bitmap scaledBitmap = null;
    private float scaleFactor = 1F;
    Rect srcRect = new Rect();
    Rect dstRect = new Rect();
    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private byte ninePatchChunk[];
    private static android.graphics.BitmapFactory.Options decodeOptions = null;

    public Image(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public Image(String path)
    {
        try
        {
            File file = new File(path);
            FileInputStream fileinputstream = new FileInputStream(file);
            try
            {
                // The file contents are read into one array and handed, with the path, to
                // RandomDecrypt before decoding.
                byte data[] = new byte[3 + (int)file.length()];
                fileinputstream.read(data);
                RandomDecrypt(path, data);
                // decodeByteArray returns null for bytes it cannot decode, which leaves bitmap
                // null.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, getDecodeOption());
            }
            finally
            {
                fileinputstream.close();
            }
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    public Image(ByteBuffer bytebuffer)
    {
        // get(byte[]) needs capacity bytes remaining, so the buffer must sit at position 0 with
        // its limit at capacity, or it throws BufferUnderflowException.
        byte data[] = new byte[bytebuffer.capacity()];
        bytebuffer.get(data);
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, getDecodeOption());
    }

    public Image(Image image, int x, int y, int width, int height)
    {
        // Cuts from the source's getBitmap, which is its scaled copy if it has one. The rectangle
        // must lie inside that bitmap, or createBitmap throws.
        bitmap = Bitmap.createBitmap(image.getBitmap(), x, y, width, height);
    }

    public Image(byte data[])
    {
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, getDecodeOption());
    }

    public static Object createWithData(byte data[])
    {
        return new Image(data);
    }

    public static Object createWithImageInRect(Object image, int x, int y, int width, int height)
    {
        return new Image((Image)image, x, y, width, height);
    }

    public static Object createWithName(String name)
    {
        // The name is appended to the bundle path with no separator added.
        return new Image(Game.getInstance().getBundlePath() + name);
    }

    public static Object createWithNativeData(ByteBuffer bytebuffer)
    {
        return new Image(bytebuffer);
    }

    public static void destroyDecodeOption()
    {
        if(decodeOptions != null)
        {
            decodeOptions.inTempStorage = null;
            decodeOptions = null;
        }
    }

    private static android.graphics.BitmapFactory.Options getDecodeOption()
    {
        return decodeOptions;
    }

    public static int getHeight(Object image)
    {
        int height = 0;
        Bitmap bitmap = ((Image)image).getBitmap();
        if(bitmap != null)
            height = bitmap.getHeight();
        return height;
    }

    public static ByteBuffer getPixels(Object image)
    {
        ByteBuffer bytebuffer = null;
        Bitmap bitmap = ((Image)image).getBitmap();
        if(bitmap != null)
        {
            Matrix matrix = new Matrix();
            matrix.setTranslate(0.0F, 0.0F);
            // setScale replaces the translation, leaving a pure vertical flip, so the buffer holds
            // the bottom row first.
            matrix.setScale(1.0F, -1F);
            Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Sized to the flipped copy's bytes; a 100x50 ARGB_8888 bitmap needs 400 * 50 = 20000
            // bytes.
            bytebuffer = ByteBuffer.allocateDirect(flipped.getRowBytes() * flipped.getHeight());
            flipped.copyPixelsToBuffer(bytebuffer);
            // Only the temporary flipped copy is recycled; the image's own bitmap is untouched.
            if(!flipped.isRecycled())
                flipped.recycle();
        }
        return bytebuffer;
    }

    public static int getWidth(Object image)
    {
        int width = 0;
        Bitmap bitmap = ((Image)image).getBitmap();
        if(bitmap != null)
            width = bitmap.getWidth();
        return width;
    }

    public static android.graphics.BitmapFactory.Options initializeDecodeOption()
    {
        decodeOptions = new android.graphics.BitmapFactory.Options();
        // A 16 KB scratch buffer is reused by every decode that runs while these options are set.
        decodeOptions.inTempStorage = new byte[16384];
        decodeOptions.inPurgeable = true;
        return decodeOptions;
    }

    public static void release(Object image)
    {
        ((Image)image).releaseBitmap();
    }

    public static void stretchableImage(Object image, ByteBuffer bytebuffer)
    {
        ((Image)image).stretchableImage(bytebuffer);
    }

    public void RandomDecrypt(String s, Object obj)
    {
        Game.getInstance().JniRandomDecrypt(s, obj);
    }

    public void drawInRect(Canvas canvas, int x, int y, int width, int height)
    {
        drawInRect(canvas, x, y, width, height, 0);
    }

    public void drawInRect(Canvas canvas, int x, int y, int width, int height, int filterType)
    {
        if(bitmap != null)
        {
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            dstRect.set(x, y, x + width, y + height);
            // A negative filterType leaves whatever colour filter an earlier call set on this
            // image's paint.
            if(filterType >= 0)
                paint.setColorFilter(ColorFilters.createColorFilter(filterType));
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }
    }

    public Bitmap getBitmap()
    {
        Bitmap bitmap1;
        if(scaledBitmap != null)
            bitmap1 = scaledBitmap;
        else
        if(bitmap != null)
            bitmap1 = bitmap;
        else
            bitmap1 = null;
        return bitmap1;
    }

    public byte[] getNinePatchChunk()
    {
        return ninePatchChunk;
    }

    public boolean isNinePatch()
    {
        boolean flag;
        if(ninePatchChunk != null)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public void releaseBitmap()
    {
        if(bitmap != null)
        {
            if(!bitmap.isRecycled())
                bitmap.recycle();
            bitmap = null;
        }
        if(scaledBitmap != null)
        {
            if(!scaledBitmap.isRecycled())
                scaledBitmap.recycle();
            scaledBitmap = null;
        }
        srcRect = null;
        dstRect = null;
        paint = null;
        ninePatchChunk = null;
    }

    public void scaleBitmap(float scale)
    {
        // A scaled copy is rebuilt only when none exists or when the scale moves by 0.01 or more;
        // 0.5 followed by 0.505 reuses the first copy.
        if(bitmap != null && (scaledBitmap == null || Math.abs(scaleFactor - scale) >= 0.01F))
        {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            scaleFactor = scale;
        }
    }

    public void stretchableImage(ByteBuffer bytebuffer)
    {
        // Copies capacity bytes, so the same position-0 precondition applies. From then on
        // isNinePatch returns true.
        ninePatchChunk = new byte[bytebuffer.capacity()];
        bytebuffer.get(ninePatchChunk);
    }
}
