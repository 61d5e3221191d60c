/*
 * Keypad-driven PIN setup in which every button routes to one onClick handler. Digit buttons
 * append to password, and delete removes the last digit. The first OK moves the entry into temp
 * and asks for it again. The second OK compares the two: a match saves the PIN through the model
 * and finishes, and a mismatch clears both so entry restarts. After each click the text field is
 * refreshed.
 */
package com.belrolia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class LockPinSettingsActivity extends Activity implements OnClickListener {
	/**
	 * Digits typed in the current round.
	 */
	private String password = "";
	/**
	 * The first round's PIN. An empty value means the next OK is treated as the first round.
	 */
	private String temp = "";

	/**
	 * 返回到主页面
	 * @param v 对应的控件
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// The field is looked up again on every click. It only displays password and is never read
		// back.
		EditText pinText = (EditText) findViewById(R.id.text_password_open);
		switch (v.getId()) {
		case R.id.btn_num_one_layout:
			password += "1";
			break;
		case R.id.btn_num_two_layout:
			password += "2";
			break;
		case R.id.btn_num_three_layout:
			password += "3";
			break;
		case R.id.btn_num_four_layout:
			password += "4";
			break;
		case R.id.btn_num_five_layout:
			password += "5";
			break;
		case R.id.btn_num_six_layout:
			password += "6";
			break;
		case R.id.btn_num_seven_layout:
			password += "7";
			break;
		case R.id.btn_num_eight_layout:
			password += "8";
			break;
		case R.id.btn_num_nine_layout:
			password += "9";
			break;
		case R.id.btn_num_zero_layout:
			password += "0";
			break;
		case R.id.btn_del_layout:
			// The guard keeps a delete on an empty entry from calling substring with a negative
			// end.
			if (password.length() > 0) {
				password = password.substring(0, password.length() - 1);
			}
			break;
		case R.id.lan_num_ok_layout:
			TextView textView=(TextView)findViewById(R.id.text_tip_open);
			// Pressing OK with nothing typed stores an empty temp, so the prompt changes but the
			// next OK is still handled as the first round.
			if (temp.isEmpty()) {
				temp = password;
				password = "";
				textView.setText(R.string.title_again_pin);
				break;
			} else {
				// Example: 1234 is stored in temp, and a second entry of 1234 is saved. A second
				// entry of 1243 clears both values and shows the retry message.
				if (temp.equals(password)) {
					DemoApplication.getInstance().getBelroliaHelper().getModel().setSettingPin(password);
					finish();
				} else {
					temp = "";
					password = "";
					textView.setText(R.string.title_pin_again);
				}
			}
			break;
		}

		// After OK, password has either moved into temp or been reset, so the field is emptied.
		// Otherwise it mirrors the digits typed so far.
		if (v.getId() == R.id.lan_num_ok_layout) {
			pinText.setText("");
		} else {
			pinText.setText(password);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_pin_settings);
		// Keeps the system keyboard hidden because input comes only from the on-screen keypad
		// buttons.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED |
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		password="";
		Button zeroNumButton = (Button) findViewById(R.id.btn_num_zero_layout);
		Button oneNumButton = (Button) findViewById(R.id.btn_num_one_layout);
		Button twoNumButton = (Button) findViewById(R.id.btn_num_two_layout);
		Button threeNumButton = (Button) findViewById(R.id.btn_num_three_layout);
		Button fourNumButton = (Button) findViewById(R.id.btn_num_four_layout);
		Button fiveNumButton = (Button) findViewById(R.id.btn_num_five_layout);
		Button sixNumButton = (Button) findViewById(R.id.btn_num_six_layout);
		Button sevenNumButton = (Button) findViewById(R.id.btn_num_seven_layout);
		Button eightNumButton = (Button) findViewById(R.id.btn_num_eight_layout);
		Button nineNumButton = (Button) findViewById(R.id.btn_num_nine_layout);
		ImageButton deleteNumButton = (ImageButton) findViewById(R.id.btn_del_layout);
		ImageButton okNumButton = (ImageButton) findViewById(R.id.lan_num_ok_layout);
		// All twelve buttons share this activity as their listener, and onClick tells them apart
		// by view id.
		zeroNumButton.setOnClickListener(this);
		oneNumButton.setOnClickListener(this);
		twoNumButton.setOnClickListener(this);
		threeNumButton.setOnClickListener(this);
		fourNumButton.setOnClickListener(this);
		fiveNumButton.setOnClickListener(this);
		sixNumButton.setOnClickListener(this);
		sevenNumButton.setOnClickListener(this);
		eightNumButton.setOnClickListener(this);
		nineNumButton.setOnClickListener(this);
		deleteNumButton.setOnClickListener(this);
		okNumButton.setOnClickListener(this);
	}


}
