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
    Paint paint = new Paint(2);
    private byte ninePatchChunk[];
    private static android.graphics.BitmapFactory.Options decodeOptions = null;

    public Image(Bitmap bitmap1)
    {
        bitmap = bitmap1;
    }

    public Image(String s)
    {
        try
        {
            File file = new File(s);
            FileInputStream fileinputstream = new FileInputStream(file);
            try
            {
                byte abyte0[] = new byte[3 + (int)file.length()];
                fileinputstream.read(abyte0);
                RandomDecrypt(s, abyte0);
                bitmap = BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length, getDecodeOption());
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
        byte abyte0[] = new byte[bytebuffer.capacity()];
        bytebuffer.get(abyte0);
        bitmap = BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length, getDecodeOption());
    }

    public Image(Image image, int i, int j, int k, int l)
    {
        bitmap = Bitmap.createBitmap(image.getBitmap(), i, j, k, l);
    }

    public Image(byte abyte0[])
    {
        bitmap = BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length, getDecodeOption());
    }

    public static Object createWithData(byte abyte0[])
    {
        return new Image(abyte0);
    }

    public static Object createWithImageInRect(Object obj, int i, int j, int k, int l)
    {
        return new Image((Image)obj, i, j, k, l);
    }

    public static Object createWithName(String s)
    {
        return new Image(Game.getInstance().getBundlePath() + s);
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

    public static int getHeight(Object obj)
    {
        int i = 0;
        Bitmap bitmap1 = ((Image)obj).getBitmap();
        if(bitmap1 != null)
            i = bitmap1.getHeight();
        return i;
    }

    public static ByteBuffer getPixels(Object obj)
    {
        ByteBuffer bytebuffer = null;
        Bitmap bitmap1 = ((Image)obj).getBitmap();
        if(bitmap1 != null)
        {
            Matrix matrix = new Matrix();
            matrix.setTranslate(0.0F, 0.0F);
            matrix.setScale(1.0F, -1F);
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
            bytebuffer = ByteBuffer.allocateDirect(bitmap2.getRowBytes() * bitmap2.getHeight());
            bitmap2.copyPixelsToBuffer(bytebuffer);
            if(!bitmap2.isRecycled())
                bitmap2.recycle();
        }
        return bytebuffer;
    }

    public static int getWidth(Object obj)
    {
        int i = 0;
        Bitmap bitmap1 = ((Image)obj).getBitmap();
        if(bitmap1 != null)
            i = bitmap1.getWidth();
        return i;
    }

    public static android.graphics.BitmapFactory.Options initializeDecodeOption()
    {
        decodeOptions = new android.graphics.BitmapFactory.Options();
        decodeOptions.inTempStorage = new byte[16384];
        decodeOptions.inPurgeable = true;
        return decodeOptions;
    }

    public static void release(Object obj)
    {
        ((Image)obj).releaseBitmap();
    }

    public static void stretchableImage(Object obj, ByteBuffer bytebuffer)
    {
        ((Image)obj).stretchableImage(bytebuffer);
    }

    public void RandomDecrypt(String s, Object obj)
    {
        Game.getInstance().JniRandomDecrypt(s, obj);
    }

    public void drawInRect(Canvas canvas, int i, int j, int k, int l)
    {
        drawInRect(canvas, i, j, k, l, 0);
    }

    public void drawInRect(Canvas canvas, int i, int j, int k, int l, int i1)
    {
        if(bitmap != null)
        {
            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            dstRect.set(i, j, i + k, j + l);
            if(i1 >= 0)
                paint.setColorFilter(ColorFilters.createColorFilter(i1));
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

    public void scaleBitmap(float f)
    {
        if(bitmap != null && (scaledBitmap == null || Math.abs(scaleFactor - f) >= 0.01F))
        {
            Matrix matrix = new Matrix();
            matrix.setScale(f, f);
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            scaleFactor = f;
        }
    }

    public void stretchableImage(ByteBuffer bytebuffer)
    {
        ninePatchChunk = new byte[bytebuffer.capacity()];
        bytebuffer.get(ninePatchChunk);
    }
}
