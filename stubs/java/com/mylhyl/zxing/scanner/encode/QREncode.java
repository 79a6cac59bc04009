/* Stand-in for zxingscanner's QREncode (not served here): hands the contents to zxing core's QRCodeWriter and draws the matrix as a Bitmap. */
package com.mylhyl.zxing.scanner.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class QREncode {

    private final String contents;
    private final int color;
    private final int size;

    private QREncode(Builder builder) {
        this.contents = builder.contents;
        this.color = builder.color;
        DisplayMetrics metrics = builder.context.getResources().getDisplayMetrics();
        this.size = Math.min(metrics.widthPixels, metrics.heightPixels) * 7 / 8;
    }

    /** The QR code, {@code size} pixels square in the set colour on white; null when the contents cannot be encoded. */
    public Bitmap encodeAsBitmap() {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static class Builder {
        private final Context context;
        private String contents;
        private int color = Color.BLACK;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setContents(String contents) {
            this.contents = contents;
            return this;
        }

        public QREncode build() {
            return new QREncode(this);
        }
    }
}
