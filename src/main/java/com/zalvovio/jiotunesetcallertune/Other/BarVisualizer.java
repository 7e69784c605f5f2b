package com.zalvovio.jiotunesetcallertune.Other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws bars from the waveform of the audio playing on one session. Bars are filled or outlined
 * (PaintStyle), grow from the top or the bottom (PositionGravity) and move to a new height at
 * AnimSpeed.
 */
public class BarVisualizer extends View {
    private static final int BARS = 32;
    private final Paint paint = new Paint();
    private final PaintStyle paintStyle = PaintStyle.FILL;
    private final PositionGravity positionGravity = PositionGravity.BOTTOM;
    private final AnimSpeed animSpeed = AnimSpeed.MEDIUM;
    /**
     * Bar heights as fractions of the view's height.
     */
    private final float[] heights = new float[BARS];
    private byte[] waveform;
    Visualizer visualizer;

    public BarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#ff346f"));
        paint.setStyle(paintStyle == PaintStyle.FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    /**
     * Attaches a Visualizer to the session, in place of any earlier one, and redraws on each
     * waveform capture.
     */
    public void setAudioSessionId(int audioSessionId) {
        release();
        visualizer = new Visualizer(audioSessionId);
        int[] range = Visualizer.getCaptureSizeRange();
        if (range != null) {
            visualizer.setCaptureSize(range[1]);
        }
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                waveform = bytes;
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    public void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveform == null || waveform.length == 0) {
            return;
        }
        float step = (animSpeed.ordinal() + 1) / (float) AnimSpeed.values().length;
        float width = getWidth() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            // 8-bit unsigned samples centred on 128: the bar is the sample's distance from silence.
            int sample = (waveform[i * waveform.length / BARS] & 0xff) - 128;
            heights[i] += (Math.abs(sample) / 128f - heights[i]) * step;
            float bar = heights[i] * getHeight();
            float top = positionGravity == PositionGravity.TOP ? 0 : getHeight() - bar;
            canvas.drawRect(i * width + 1, top, (i + 1) * width - 1, top + bar, paint);
        }
    }
}
