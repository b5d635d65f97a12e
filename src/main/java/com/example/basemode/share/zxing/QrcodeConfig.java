package com.example.basemode.share.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * What QrcodeView draws: the content and its colours, the look of the three finder patterns and
 * an optional centre logo.
 */
public class QrcodeConfig {

    public final QrcodeOption qrcodeOption = new QrcodeOption();
    public final DetectOption detectOption = new DetectOption();
    public final LogoOption logoOption = new LogoOption();

    public static class QrcodeOption {
        public String msg;//二维码内容
        public int qrColor = Color.BLACK;
        /** End colour of the gradient. */
        public int gradientColor = Color.BLACK;
        /** 0: plain qrColor; any other value: diagonal gradient from qrColor to gradientColor. */
        public int gradientStyle;
        /** 1: round dots; else squares. */
        public int qrStyle;
    }

    /** Finder patterns; shape 1 is square, 2 rounded. */
    public static class DetectOption {
        public int detectOuterShape = 1;
        public int detectInnerShape = 1;
        public int detectOuterColor = Color.BLACK;
        public int detectInnerColor = Color.BLACK;
    }

    public static class LogoOption {
        public Bitmap logoBitmap;
        /** 1: on a white rounded background; else plain. */
        public int logoStyle;
        /** Logo width in percent of the drawn code's width (not the view's). */
        public int logoWidth = 20;
    }
}
