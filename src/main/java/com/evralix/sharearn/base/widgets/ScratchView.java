/*
 * Keeps a mask bitmap the size of the view, filled light grey with a centred hint, and cuts
 * through it with a CLEAR-mode stroke that follows the finger. Progress is tracked apart from the
 * pixels: each stroke is sampled along its length and matching grid cells are marked.
 * onSizeChanged builds the mask, onTouchEvent feeds erase, erase marks cells and calls report, and
 * report ends the scratching.
 */
package com.evralix.sharearn.base.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A grey cover over the views beneath it that the finger wipes away. The area is split into a
 * grid of cells; a cell counts as erased once the brush has passed over its centre. Progress is
 * reported in percent of erased cells, and once COMPLETE_PERCENT is reached the whole cover is
 * cleared and onCompleted is reported once.
 */
public class ScratchView extends View {

    public interface EraseStatusListener {
        void onProgress(int percent);

        void onCompleted(View view);
    }

    /**
     * A 20 × 20 grid gives 400 cells, so completion at 50 percent needs 200 erased cells.
     */
    private static final int GRID = 20;
    private static final int COMPLETE_PERCENT = 50;
    private static final int BRUSH_DP = 18;

    private EraseStatusListener eraseStatusListener;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private Paint eraserPaint;
    private Paint hintPaint;
    /**
     * Flags are stored row-major, with index = row × GRID + col. Cells are only ever set, never
     * cleared, so erasedCount always equals the number of true entries.
     */
    private boolean[] erasedCells = new boolean[GRID * GRID];
    private int erasedCount = 0;
    private int lastPercent = 0;
    private boolean completed = false;
    private float brushRadius;
    private float lastX;
    private float lastY;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Brush radius in pixels: 18 dp at density 2 is 36 px. The stroke width is twice that, so
        // a stroke clears a full radius on each side of the finger's path.
        brushRadius = BRUSH_DP * context.getResources().getDisplayMetrics().density;
        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR mode makes every pixel the stroke touches fully transparent in the mask, revealing
        // whatever lies under the view.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeWidth(brushRadius * 2);
        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setColor(Color.DKGRAY);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setEraseStatusListener(EraseStatusListener listener) {
        this.eraseStatusListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createBitmap cannot take a zero size, so the mask is built only once the view has real
        // dimensions.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Each size change replaces the mask and drops earlier strokes; the steps below rebuild
        // what they can.
        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        // After completion the mask is not refilled, and onDraw no longer draws it in any case.
        if (completed) {
            return;
        }
        maskBitmap.eraseColor(Color.LTGRAY);
        // Subtracting half of descent plus ascent shifts the baseline so the text is centred
        // vertically around h / 2.
        maskCanvas.drawText("刮开涂层", w / 2f, h / 2f - (hintPaint.descent() + hintPaint.ascent()) / 2, hintPaint);
        // Erased cells are redrawn on the new cover so a resize keeps the progress visible.
        float cellW = w / (float) GRID;
        float cellH = h / (float) GRID;
        for (int i = 0; i < erasedCells.length; i++) {
            if (erasedCells[i]) {
                // With the round-capped stroke, each point clears a disc of brush radius. For
                // example, cell 41 with 20 px cells is column 1, row 2, centred at (30, 50).
                float cx = (i % GRID + 0.5f) * cellW;
                float cy = (i / GRID + 0.5f) * cellH;
                maskCanvas.drawPoint(cx, cy, eraserPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskBitmap != null && !completed) {
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before the mask exists, or after completion, lets touches pass through
        // to the views underneath.
        if (completed || maskBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the gesture, so a drag keeps
                // scratching.
                getParent().requestDisallowInterceptTouchEvent(true);
                // A tap with no movement is an erase from the point to itself, which is drawn as a
                // single dot.
                erase(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                erase(lastX, lastY, x, y);
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void erase(float x0, float y0, float x1, float y1) {
        if (x0 == x1 && y0 == y1) {
            maskCanvas.drawPoint(x1, y1, eraserPaint);
        } else {
            maskCanvas.drawLine(x0, y0, x1, y1, eraserPaint);
        }
        float cellW = getWidth() / (float) GRID;
        float cellH = getHeight() / (float) GRID;
        // The sampling step is half of the smaller of the brush radius and the cell size, and at
        // least 1 px, so no cell is skipped between samples. For example, 20 px cells and a 36 px
        // radius give a 10 px step, and a 55 px move is sampled 7 times, about 9.2 px apart.
        float step = Math.max(1f, Math.min(brushRadius, Math.min(cellW, cellH)) / 2);
        float length = (float) Math.hypot(x1 - x0, y1 - y0);
        // s runs from 0 to steps inclusive, so both endpoints are sampled. steps is at least 1, so
        // the division below never divides by zero.
        int steps = (int) (length / step) + 1;
        for (int s = 0; s <= steps; s++) {
            float px = x0 + (x1 - x0) * s / steps;
            float py = y0 + (y1 - y0) * s / steps;
            markCells(px, py, cellW, cellH);
        }
        invalidate();
        report();
    }

    private void markCells(float px, float py, float cellW, float cellH) {
        // Only cells inside the brush's bounding square are checked: px 100 with radius 36 and 20
        // px cells gives columns 3 to 6. The clamps keep the indices inside the grid near the
        // edges.
        int firstCol = Math.max(0, (int) ((px - brushRadius) / cellW));
        int lastCol = Math.min(GRID - 1, (int) ((px + brushRadius) / cellW));
        int firstRow = Math.max(0, (int) ((py - brushRadius) / cellH));
        int lastRow = Math.min(GRID - 1, (int) ((py + brushRadius) / cellH));
        for (int row = firstRow; row <= lastRow; row++) {
            for (int col = firstCol; col <= lastCol; col++) {
                int index = row * GRID + col;
                if (erasedCells[index]) {
                    continue;
                }
                float cx = (col + 0.5f) * cellW;
                float cy = (row + 0.5f) * cellH;
                if (Math.hypot(cx - px, cy - py) <= brushRadius) {
                    erasedCells[index] = true;
                    erasedCount++;
                }
            }
        }
    }

    private void report() {
        // Integer division rounds down: 199 cells give 49, and 200 cells give 50.
        int percent = erasedCount * 100 / erasedCells.length;
        // The listener hears only changes of the whole percentage, not every move.
        if (percent != lastPercent) {
            lastPercent = percent;
            if (eraseStatusListener != null) {
                eraseStatusListener.onProgress(percent);
            }
        }
        // completed is set before the listener is called, so onCompleted fires once and later
        // touches are refused.
        if (!completed && percent >= COMPLETE_PERCENT) {
            completed = true;
            maskBitmap.eraseColor(Color.TRANSPARENT);
            invalidate();
            if (eraseStatusListener != null) {
                eraseStatusListener.onCompleted(this);
            }
        }
    }
}
