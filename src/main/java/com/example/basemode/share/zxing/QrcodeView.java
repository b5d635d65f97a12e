/*
 * Encodes the config's message into a ZXing byte matrix once per setQrCodeConfig call, then paints
 * it in onDraw centred on the view with whole-pixel modules. mConfig and mMatrix are the shared
 * state, and a null matrix draws nothing. Data modules are drawn first as dots or squares, with an
 * optional gradient. The three finder corners are skipped there and drawn afterwards with their
 * own shapes and colours, and the logo goes on top.
 */
package com.example.basemode.share.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.Collections;

/**
 * Draws the QR code of a QrcodeConfig, scaled to the view with a quiet zone of two modules.
 * Error correction H keeps it readable under the centre logo.
 */
public class QrcodeView extends View {

    /**
     * This only shrinks the cell size, and the centring in onDraw turns the leftover into a
     * margin. With a 300 px view and n 25, cell is 300/29 = 10, the code is 250 px and left is 25
     * px.
     */
    private static final int QUIET_ZONE = 2;
    /**
     * One paint serves modules, finders and the logo background, so style, colour and shader are
     * set again before each use.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private QrcodeConfig mConfig;
    /**
     * Null when there is no config, the message is empty or encoding failed.
     */
    private ByteMatrix mMatrix;

    public QrcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Encodes the config's message; an empty or unencodable message draws nothing.
     */
    public void setQrCodeConfig(QrcodeConfig config) {
        mConfig = config;
        mMatrix = null;
        if (config != null && !TextUtils.isEmpty(config.qrcodeOption.msg)) {
            try {
                // The UTF-8 hint makes non-ASCII text encode as UTF-8 bytes.
                mMatrix = Encoder.encode(config.qrcodeOption.msg, ErrorCorrectionLevel.H,
                        Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8")).getMatrix();
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        // Redraws even when the matrix was cleared, so an earlier code disappears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMatrix == null) {
            return;
        }
        int n = mMatrix.getWidth();
        int size = Math.min(getWidth(), getHeight());
        // Whole pixels per module, so neighbouring squares leave no seams.
        int cell = size / (n + 2 * QUIET_ZONE);
        // Cell is 0 when the view is smaller than n+4 px, for example 25 modules in 28 px.
        if (cell < 1) {
            return;
        }
        // Centres on the full width and height, so a non-square view still centres the code.
        float left = (getWidth() - n * cell) / 2f;
        float top = (getHeight() - n * cell) / 2f;

        QrcodeConfig.QrcodeOption option = mConfig.qrcodeOption;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(option.qrColor);
        // The gradient runs along the code's diagonal, and CLAMP holds the end colours past it.
        mPaint.setShader(option.gradientStyle == 0 ? null : new LinearGradient(left, top,
                left + n * cell, top + n * cell, option.qrColor, option.gradientColor, Shader.TileMode.CLAMP));
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                // Any value but 1 is light. Finder cells are left for drawFinder.
                if (mMatrix.get(x, y) != 1 || isFinder(x, y, n)) {
                    continue;
                }
                float l = left + x * cell;
                float t = top + y * cell;
                if (option.qrStyle == 1) {
                    // A radius of 0.45 cell leaves a small gap between neighbouring dots.
                    canvas.drawCircle(l + cell / 2f, t + cell / 2f, cell * 0.45f, mPaint);
                } else {
                    canvas.drawRect(l, t, l + cell, t + cell, mPaint);
                }
            }
        }
        // The finders use solid colours, so the gradient must be cleared first.
        mPaint.setShader(null);
        drawFinder(canvas, left, top, cell);
        // The top-right finder starts at column n-7, which is 18 when n is 25.
        drawFinder(canvas, left + (n - 7) * cell, top, cell);
        drawFinder(canvas, left, top + (n - 7) * cell, cell);
        drawLogo(canvas, n * cell);
    }

    private static boolean isFinder(int x, int y, int n) {
        // Only the top-left, top-right and bottom-left 7x7 squares are finder regions.
        return (x < 7 && y < 7) || (x >= n - 7 && y < 7) || (x < 7 && y >= n - 7);
    }

    /**
     * One finder pattern: a ring one module thick around 7x7 modules and a 3x3 centre.
     */
    private void drawFinder(Canvas canvas, float left, float top, int cell) {
        QrcodeConfig.DetectOption option = mConfig.detectOption;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(cell);
        mPaint.setColor(option.detectOuterColor);
        float radius = option.detectOuterShape == 2 ? cell * 2f : 0f;
        // The stroke is centred half a cell in, so its outer edge lies on the 7-module square.
        canvas.drawRoundRect(left + cell / 2f, top + cell / 2f, left + 6.5f * cell, top + 6.5f * cell,
                radius, radius, mPaint);
        // drawLogo's white background relies on the paint being left in FILL.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(option.detectInnerColor);
        radius = option.detectInnerShape == 2 ? cell : 0f;
        canvas.drawRoundRect(left + 2 * cell, top + 2 * cell, left + 5 * cell, top + 5 * cell,
                radius, radius, mPaint);
    }

    private void drawLogo(Canvas canvas, int codeSize) {
        QrcodeConfig.LogoOption option = mConfig.logoOption;
        if (option.logoBitmap == null || option.logoWidth <= 0) {
            return;
        }
        // A 250 px code at 20 gives 50 px. A 100x50 bitmap then gets a height of 25 px.
        float width = codeSize * option.logoWidth / 100f;
        float height = width * option.logoBitmap.getHeight() / option.logoBitmap.getWidth();
        // The view's centre is also the code's, since onDraw centres the code.
        RectF dst = new RectF((getWidth() - width) / 2f, (getHeight() - height) / 2f,
                (getWidth() + width) / 2f, (getHeight() + height) / 2f);
        if (option.logoStyle == 1) {
            // A 50 px logo gets a 5 px pad and a 10 px corner radius.
            float pad = width / 10f;
            mPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(dst.left - pad, dst.top - pad, dst.right + pad, dst.bottom + pad,
                    pad * 2, pad * 2, mPaint);
        }
        canvas.drawBitmap(option.logoBitmap, null, dst, null);
    }
}
