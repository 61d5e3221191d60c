/*
 * Draws a 3x3 grid of dots and turns one touch drag into an ordered list of cells. onTouchEvent
 * resets on a press, adds each unused dot the finger comes near through addCellAt, and on release
 * gives the listener a copy of the path. onDraw paints the joining lines, a line from the last dot
 * to the finger while dragging, and the dots. The touch and draw code share pattern, used and
 * displayMode, and resetPattern sets the mode back to Correct, so a Wrong mode set by the listener
 * lasts until the next press or clear.
 */
package com.belrolia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots. A touch drag joins the dots it passes; when the finger lifts, the
 * listener receives the joined cells in order.
 */
public class LockPatternView extends View {

	/**
	 * One dot of the grid. Patterns are saved and compared as List.toString(), so toString
	 * names both the row and the column.
	 */
	public static class Cell {
		/**
		 * Both range 0 to 2, as made by addCellAt.
		 */
		final int row;
		final int column;

		Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/** Correct and Animate draw the path in blue, Wrong in red. */
	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private OnPatternListener onPatternListener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private List<Cell> pattern = new ArrayList<Cell>();
	/**
	 * Mirrors pattern, so each dot can join a pattern only once.
	 */
	private boolean[][] used = new boolean[3][3];
	private boolean inProgress = false;
	/**
	 * The latest touch point, used for the line to the finger.
	 */
	private float touchX, touchY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		super(context);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		resetPattern();
		invalidate();
		if (onPatternListener != null) {
			onPatternListener.onPatternCleared();
		}
	}

	private void resetPattern() {
		pattern.clear();
		// A new array clears every dot at once.
		used = new boolean[3][3];
		displayMode = DisplayMode.Correct;
	}

	private float centerX(int column) {
		// Centres fall at 1/6, 3/6 and 5/6 of the width; a width of 300 puts column 2 at 250.
		return getWidth() * (2 * column + 1) / 6f;
	}

	private float centerY(int row) {
		return getHeight() * (2 * row + 1) / 6f;
	}

	/** Adds the unused dot within a third of a cell of (x, y), if there is one. */
	private void addCellAt(float x, float y) {
		// On a 300 by 300 view this is about 33.3, twice the drawn dot radius of about 16.7.
		float radius = Math.min(getWidth(), getHeight()) / 9f;
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				// Only the current touch point is tested, so a fast drag whose events never land
				// near a dot skips it.
				if (!used[row][column] && Math.hypot(x - centerX(column), y - centerY(row)) < radius) {
					used[row][column] = true;
					pattern.add(new Cell(row, column));
					if (onPatternListener != null) {
						onPatternListener.onPatternCellAdded(pattern);
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			resetPattern();
			inProgress = true;
			if (onPatternListener != null) {
				onPatternListener.onPatternStart();
			}
			addCellAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			addCellAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_UP:
			inProgress = false;
			// A release with no dot is not reported; the copy keeps the listener's list unchanged
			// by the next reset.
			if (!pattern.isEmpty() && onPatternListener != null) {
				onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			inProgress = false;
			// A cancelled gesture also tells the listener the pattern was cleared.
			clearPattern();
			break;
		}
		invalidate();
		// Returning true keeps the view receiving the rest of the gesture after the press.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		int pathColor = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x42, 0xA5, 0xF5);

		paint.setColor(pathColor);
		paint.setStrokeWidth(size / 40f);
		for (int i = 1; i < pattern.size(); i++) {
			Cell from = pattern.get(i - 1);
			Cell to = pattern.get(i);
			canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
		}
		// The line to the finger is drawn only while dragging and after the first dot.
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
		}

		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				paint.setColor(used[row][column] ? pathColor : Color.LTGRAY);
				canvas.drawCircle(centerX(column), centerY(row), size / 18f, paint);
			}
		}
	}
}
