/*
 * Picasso transformation that returns a desaturated copy of a bitmap. The source is drawn through
 * a zero-saturation color matrix onto a new ARGB_8888 bitmap of the same size, then recycled.
 */
package pl.bclogic.kuponylite.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation - convert image to gray image.
 * Usage:
 * Picasso.get()
 *      .load(urlpath)
 *      .transform(new GrayscaleTransformation())
 *      .into(view);
 */
public class GrayscaleTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = source;

        // On any failure, such as no memory for the copy, the original bitmap is returned
        // unchanged and not recycled.
        try {
            Bitmap bmpGrayscale = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmpGrayscale);

            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);

            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            c.drawBitmap(source, 0, 0, paint);

            source.recycle();
            result = bmpGrayscale;
        } catch (Exception ignore) {}

        return result;
    }

    @Override
    public String key() {
        // Picasso caches by this key, keeping grayscale results apart.
        return "GrayscaleTransformation()";
    }
}
