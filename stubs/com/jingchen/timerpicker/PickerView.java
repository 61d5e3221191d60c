// Stand-in for the jingchen PickerView widget: a vertical picker of text items. It draws the
// selected item in the middle, bigger and darker, with two neighbours above and below. A vertical
// drag moves the selection by one item per row height, and on release the listener gets the new
// item's text.
package com.jingchen.timerpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends View {
	private static final int NEIGHBOURS = 2;

	private List<String> data = new ArrayList<String>();
	private int selected;
	private onSelectListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float rowHeight;
	private float downY;
	private int downSelected;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowHeight = 40 * context.getResources().getDisplayMetrics().density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> data) {
		this.data = data;
		invalidate();
	}

	public void setSelected(int index) {
		selected = index;
		invalidate();
	}

	/**
	 * The index of the selected item.
	 */
	public int getSelected() {
		return selected;
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centreY = getHeight() / 2f;
		for (int i = -NEIGHBOURS; i <= NEIGHBOURS; i++) {
			int index = selected + i;
			if (index < 0 || index >= data.size())
				continue;
			if (i == 0) {
				paint.setTextSize(rowHeight * 0.6f);
				paint.setColor(Color.rgb(0x33, 0x33, 0x33));
			} else {
				paint.setTextSize(rowHeight * 0.45f);
				paint.setColor(Color.rgb(0x99, 0x99, 0x99));
			}
			Paint.FontMetrics fm = paint.getFontMetrics();
			float baseline = centreY + i * rowHeight - (fm.ascent + fm.descent) / 2;
			canvas.drawText(data.get(index), getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downSelected = selected;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging up brings the following items to the middle.
			int index = downSelected + (int) ((downY - event.getY()) / rowHeight);
			index = Math.max(0, Math.min(data.size() - 1, index));
			if (index != selected) {
				selected = index;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (selected != downSelected && listener != null)
				listener.onSelect(data.get(selected));
			return true;
		}
		return super.onTouchEvent(event);
	}
}
