package mmm.slpck.sookmyung.ui.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas that keeps what a view draws on it: texts with their colour, filled rectangles with
 * theirs, and the bitmaps with their paint's alpha.
 */
class DrawnCanvas extends Canvas {

    final List<String> texts = new ArrayList<>();
    final List<Integer> textColors = new ArrayList<>();
    final List<RectF> rects = new ArrayList<>();
    final List<Integer> rectColors = new ArrayList<>();
    int bitmaps;
    final List<Integer> bitmapAlphas = new ArrayList<>();

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        texts.add(text);
        textColors.add(paint.getColor());
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        rects.add(new RectF(left, top, right, bottom));
        rectColors.add(paint.getColor());
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        bitmaps++;
        bitmapAlphas.add(paint == null ? 255 : paint.getColor() >>> 24);
    }
}
