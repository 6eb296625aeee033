/*
 * View that sizes itself to a row of max dots and draws them centred horizontally, with the dot at
 * currentItem in fillColor and the rest in pageColor. setMax also requests a layout because the
 * measured width depends on the count; the other setters only redraw.
 */
package android.com.sidheinteractive.sif.DR.vies;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of max dots, one per step, with the current step's dot in the fill colour.
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int max;
    private int currentItem;
    private int fillColor = Color.DKGRAY;
    private int pageColor = Color.LTGRAY;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Dot size and spacing are in dp: a 4 dp radius and a 6 dp gap, scaled by density.
        radius = 4 * density;
        gap = 6 * density;
    }

    public void setMax(int max) {
        this.max = max;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public void setPageColor(int pageColor) {
        this.pageColor = pageColor;
        invalidate();
    }

    private float rowWidth() {
        // Example at density 1 with max 3: 3 dots of 8 px plus 2 gaps of 6 px make 36 px. With max
        // 0, Math.max keeps the gap term at 0 rather than -6.
        return max * 2 * radius + Math.max(max - 1, 0) * gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(getPaddingLeft() + rowWidth() + getPaddingRight());
        int height = (int) Math.ceil(getPaddingTop() + 2 * radius + getPaddingBottom());
        // resolveSize takes an exact parent size as given, caps this size at an at-most limit, and
        // otherwise uses this size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centring uses the full width, ignoring horizontal padding. x starts at the first dot's
        // centre, and each step moves one diameter plus a gap.
        float x = (getWidth() - rowWidth()) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < max; i++) {
            // A currentItem outside 0 to max-1 leaves every dot in pageColor.
            paint.setColor(i == currentItem ? fillColor : pageColor);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
