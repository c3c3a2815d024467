/*
 * Picasso transformation that turns near-white pixels transparent, optionally crops to the
 * remaining visible area, and draws the result into a rounded rectangle with the given corner
 * radius. roundCorners does the work and recycles the intermediate bitmaps and the source.
 * transform calls it and recycles the source only if it is still alive. The colour list is built
 * once and kept in LinkUtils.pendingItems for all instances.
 */
package com.welsafen.softwaresolutions.link.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

public class RoundedCornerBitmap implements com.squareup.picasso.Transformation {
    public boolean trimEdges;
    public float radius;

    public RoundedCornerBitmap(float radius) {
        this.trimEdges = true;
        this.radius = radius;
    }

    /**
     * Leaves trimEdges false and radius 0, so there is no cropping and the corners stay square.
     */
    public RoundedCornerBitmap() {
    }

    public Bitmap roundCorners (Bitmap source){
        Bitmap bitmap =Bitmap.createBitmap(source,0,0,source.getWidth(), source.getHeight());
        // Near-white colours that are turned transparent
        List<Integer> colorsToReplace;
        // The list is built under a class lock so that concurrent transforms create it only once.
        // It holds 34 greys from 222 to 255, then 34 × 6 × 6 = 1224 near-white tints, 1258 entries
        // in all; the greys from 250 up appear twice. Color.rgb gives opaque colours, so only
        // fully opaque pixels match.
        synchronized (RoundedCornerBitmap.class) {
        if(LinkUtils.pendingItems == null) {
            LinkUtils.pendingItems = new ArrayList<>();
            for (int r = 222; r <= 255; r++)
                LinkUtils.pendingItems.add(Color.rgb(r, r, r));

            for (int r = 222; r <= 255; r++) {
                for (int g = 250; g <= 255; g++) {
                    for (int b = 250; b <= 255; b++) {
                        LinkUtils.pendingItems.add(Color.rgb(r, g, b));
                    }
                }
            }
        }
        colorsToReplace = LinkUtils.pendingItems;
        }
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmap.recycle();
        bitmap = mutableBitmap;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int mat32;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                mat32 = bitmap.getPixel(x, y);
                // contains searches the list linearly for each pixel, so the cost grows with width
                // × height × list size.
                if(colorsToReplace.contains(mat32)){
                    bitmap.setPixel(x, y, Color.TRANSPARENT);
                }

            }
        }
        // Mark the bitmap as containing transparent pixels
        bitmap.setHasAlpha(true);
        if(trimEdges){
            // The bounds start inverted, with min at the size and max at -1, so any visible pixel
            // pulls them in. For example, visible pixels only at x 2 to 5 give a crop width of 5 -
            // 2 + 1 = 4.
            int min_x = bitmap.getWidth(),
                    min_y = bitmap.getHeight(),
                    max_x = -1,
                    max_y = -1;
            for(int y = 0; y < bitmap.getHeight(); y++)
            {
                for(int x = 0; x < bitmap.getWidth(); x++)
                {
                    int alpha = (bitmap.getPixel(x, y) >> 24) & 255;
                    if(alpha > 0)   // pixel is not 100% transparent
                    {
                        if(x < min_x)
                            min_x = x;
                        if(x > max_x)
                            max_x = x;
                        if(y < min_y)
                            min_y = y;
                        if(y > max_y)
                            max_y = y;
                    }
                }
            }
            if((max_x < min_x) || (max_y < min_y))
            {

                // Image is completely transparent, so it is kept untrimmed
                bitmap = mutableBitmap;
            } else {
                bitmap = Bitmap.createBitmap(bitmap, min_x, min_y, (max_x - min_x) + 1, (max_y - min_y) + 1);
            }
        }

        // Draw the bitmap into a rectangle with rounded corners
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);


        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius,radius, paint);
        if(bitmap != output){
            bitmap.recycle();
            source.recycle();
        }

        return output;
    }

    /** Picasso's step: the rounded copy replaces the source, which is recycled if still alive. */
    @Override
    public Bitmap transform(Bitmap source) {
        // roundCorners may already have recycled the source, so the isRecycled check prevents a
        // second recycle.
        Bitmap result = roundCorners(source);
        if (result != source && !source.isRecycled()) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Radius and trimEdges both go into the cache key, so transforms that differ in either are
        // cached separately.
        return "roundedCorners(radius=" + radius + ", trimEdges=" + trimEdges + ")";
    }
}
