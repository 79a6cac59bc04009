/*
 * Renders views into bitmaps for sharing. layoutView sizes a view that is not on screen so it can
 * be drawn, and viewSaveToImage paints the full content of a ScrollView, not just its visible
 * part.
 */
package com.lordator.epark.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;

/**
 * 把未显示的布局生成图片（分享长图）
 */
public class ViewToBitmap {

	/**
	 * 按给定宽高测量并布局未显示的View
	 */
	public static void layoutView(View view, int width, int height) {
		// The view gets a frame before measuring and is laid out again at its measured size; the
		// EXACTLY specs force the given width and height.
		view.layout(0, 0, width, height);
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	/**
	 * 把ScrollView的全部内容画到图片上
	 */
	public static Bitmap viewSaveToImage(ScrollView scrollView) {
		int height = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			// The bitmap height is the sum of the children's heights, so content scrolled out of
			// sight is included.
			height += scrollView.getChildAt(i).getHeight();
		}
		// Math.max keeps both sizes at least 1, since createBitmap rejects zero; RGB_565 has no
		// alpha channel, so the canvas is filled white first.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(scrollView.getWidth(), 1), Math.max(height, 1),
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		scrollView.draw(canvas);
		return bitmap;
	}
}
