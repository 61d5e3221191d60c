/*
 * Asks the user to draw an unlock pattern twice. When both drawings match, the pattern string is
 * saved through the BelroliaHelper model and the screen closes. On a mismatch, the first drawing
 * is discarded and the view shows the wrong-pattern mode.
 */
package com.belrolia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrolia.LockPatternView.Cell;
import com.belrolia.LockPatternView.DisplayMode;
import com.belrolia.LockPatternView.OnPatternListener;

import java.util.List;

public class LockPatternSettingsActivity extends Activity {


	LockPatternView lockPatternView;
	/**
	 * Null means the next completed drawing is the first of the two.
	 */
	String tempPattern = null;

	/**
	 * 返回到主页面
	 * @param v 对应的控件
	 */
	public void back(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_pattern_settings);
		final TextView tipText = (TextView) findViewById(R.id.text_tip_open3);
		lockPatternView=(LockPatternView)findViewById(R.id.lock_patter_settings);
		lockPatternView.setOnPatternListener(new OnPatternListener() {

			@Override
			public void onPatternStart() {
				// 解锁开始
			}

			@Override
			public void onPatternCleared() {
				// 解锁被清除
			}

			@Override
			public void onPatternCellAdded(final List<Cell> pattern) {
				// 图案选中的每个点
			}

			// 当解锁完成
			@Override
			public void onPatternDetected(final List<Cell> pattern) {
				// 图案所有点画完

				if (tempPattern == null) {
					// Drawings are compared by the list's toString, so they match only when the
					// same cells appear in the same order.
					tempPattern = pattern.toString();
					lockPatternView.clearPattern();
					tipText.setText(getString(R.string.title_two_patter));
				} else {
					if (tempPattern.equals(pattern.toString())) {
						DemoApplication.getInstance().getBelroliaHelper().getModel().setSettingPattern(tempPattern);
						finish();
					} else {
						// Resetting to null makes the next drawing count as a new first entry.
						tempPattern = null;
						tipText.setText(getString(R.string.title_two_patter_again));
						lockPatternView.setDisplayMode(DisplayMode.Wrong);
					}
				}
			}
		});

	}
}
