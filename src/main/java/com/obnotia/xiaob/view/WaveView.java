/*
 * Keeps one paint, coloured from R.color.loading_wave, and one reused Path. setProgress stores the
 * level and invalidates, and onDraw rebuilds the path: a sine edge one period across the width,
 * with the area below it filled.
 */
package com.obnotia.xiaob.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.obnotia.xiaob.R;

/**
 * 加载动画：按进度（0-100）从下往上填充，水面是一条正弦波
 */
public class WaveView extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();
	private int progress;

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(context.getResources().getColor(R.color.loading_wave));
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width == 0) {
			return;
		}
		// Water line in pixels from the top: progress 40 on a 200-pixel view gives 200 - 80 = 120.
		float level = height - height * progress / 100f;
		float amplitude = height / 20f;
		// 每次进度变化波形平移一段，看起来在流动
		double phase = progress / 10 * Math.PI / 2;
		path.reset();
		// Starting at the bottom-left and ending at the bottom-right lets close() fill the region
		// under the curve; the amplitude is a twentieth of the height.
		path.moveTo(0, height);
		for (int x = 0; x <= width; x++) {
			path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / width + phase));
		}
		path.lineTo(width, height);
		path.close();
		canvas.drawPath(path, paint);
	}
}
