package com.galbenex.budget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Line chart: one column per bottom label, each series drawn as a line through dots, with the
 * value in a popup over each point when popups are on.
 */
public class LineView extends View {

	private boolean drawDotLine;
	private int showPopup;
	private ArrayList<String> bottomTextList = new ArrayList<String>();
	private ArrayList<ArrayList<Integer>> dataList = new ArrayList<ArrayList<Integer>>();
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint popupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().scaledDensity;
		linePaint.setColor(Color.parseColor("#2b8fd6"));
		linePaint.setStrokeWidth(2 * density);
		textPaint.setColor(Color.GRAY);
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		popupPaint.setColor(Color.parseColor("#2b8fd6"));
	}

	/** Draws dotted vertical guide lines under each label when true. */
	public void setDrawDotLine(boolean drawDotLine) {
		this.drawDotLine = drawDotLine;
		invalidate();
	}

	/** 1 shows a value popup over every point; any other value shows none. */
	public void setShowPopup(int showPopup) {
		this.showPopup = showPopup;
		invalidate();
	}

	public void setBottomTextList(ArrayList<String> bottomTextList) {
		this.bottomTextList = bottomTextList;
		invalidate();
	}

	/** Each list is one series, its values taken in the order of the bottom labels. */
	public void setDataList(ArrayList<ArrayList<Integer>> dataList) {
		this.dataList = dataList;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bottomTextList.isEmpty())
			return;
		float textHeight = textPaint.getTextSize();
		float stepX = (float) getWidth() / bottomTextList.size();
		// Labels sit in the bottom strip; the top strip leaves room for the popups.
		float bottomY = getHeight() - textHeight * 2;
		float topY = textHeight * 3;
		int max = 1;
		for (ArrayList<Integer> series : dataList)
			for (Integer value : series)
				max = Math.max(max, value);

		Paint guidePaint = new Paint(textPaint);
		guidePaint.setPathEffect(new DashPathEffect(new float[] { 4, 4 }, 0));
		for (int i = 0; i < bottomTextList.size(); i++) {
			float x = stepX * i + stepX / 2;
			canvas.drawText(bottomTextList.get(i), x, getHeight() - textHeight / 2, textPaint);
			if (drawDotLine)
				canvas.drawLine(x, topY, x, bottomY, guidePaint);
		}

		for (ArrayList<Integer> series : dataList) {
			float prevX = 0, prevY = 0;
			for (int i = 0; i < series.size(); i++) {
				float x = stepX * i + stepX / 2;
				float y = bottomY - (bottomY - topY) * series.get(i) / max;
				if (i > 0)
					canvas.drawLine(prevX, prevY, x, y, linePaint);
				canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 2, linePaint);
				if (showPopup == 1) {
					String value = "" + series.get(i);
					float half = textPaint.measureText(value) / 2 + textHeight / 2;
					RectF popup = new RectF(x - half, y - textHeight * 2.5f, x + half, y - textHeight * 0.8f);
					canvas.drawRoundRect(popup, textHeight / 3, textHeight / 3, popupPaint);
					int color = textPaint.getColor();
					textPaint.setColor(Color.WHITE);
					canvas.drawText(value, x, popup.bottom - textHeight * 0.5f, textPaint);
					textPaint.setColor(color);
				}
				prevX = x;
				prevY = y;
			}
		}
	}
}
