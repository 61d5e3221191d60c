/*
 * First step of a profile setup flow: it collects sex and date of birth into the BelroliaModel and
 * then moves on to ProfileSettingStep2. onResume reads both values back from the model and shows
 * any known ones as text. It offers a radio group only when sex is not yet a known value.
 * setDateOfBirth opens a wheel-picker dialog whose listeners write each change straight into the
 * model. The birth date is held as one integer, yyyymmdd, which is split into the year, month and
 * day fields for display and rebuilt from them. checkCompletion enables the next button once both
 * values are set, and uploadSetting pushes the model's values through the helper's setMyInfo.
 */
package com.belrolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jingchen.timerpicker.PickerView;
import com.jingchen.timerpicker.PickerView.onSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ProfileSettingStep1 extends Activity {

	/**
	 * The model this screen reads its starting values from and writes every choice into.
	 */
	final BelroliaModel model = DemoApplication.getInstance().getBelroliaHelper()
			.getModel();

	/**
	 * Date parts stay at -1 until onResume decodes a stored date or setDateOfBirth fills in
	 * defaults; dateNumber holds the same date as yyyymmdd.
	 */
	int year = -1;
	int month = -1;
	int day = -1;
	int dateNumber = -1;
	/**
	 * Assigned in onResume, which runs before any click, so setDateOfBirth and its listeners can
	 * rely on it.
	 */
	TextView tv_dateofbirth;

	/**
	 * Only ever enables the next button, restyling it with white text and a right-hand arrow;
	 * nothing here disables it again. Sex counts as set at 0 or above, the date at above 0.
	 */
	final void checkCompletion() {
		if (model.getSettingSex() >= 0 && model.getSettingDateOfBirth() > 0) {
			Button button = (Button) findViewById(R.id.btn_setting_step1_next);
			button.setEnabled(true);
			button.setTextColor(getResources().getColor(R.color.white));
			Drawable drawable = getResources().getDrawable(
					R.drawable.btn_setting_arrow);
			// setCompoundDrawables draws with the bounds already set on the drawable, so the
			// bounds are sized to its minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			button.setCompoundDrawables(null, null, drawable, null);
		}
	}

	/**
	 * When the intent carries the step1fromreg extra, the move to step 2 waits for a confirmation
	 * dialog, and Cancel leaves the user here; otherwise the move happens at once. Either way step
	 * 2 is started, the settings are uploaded and this screen is finished, so it is not left
	 * behind step 2.
	 */
	public void nextStep(View view) {
		if (getIntent().getBooleanExtra("com.lovlov.step1fromreg", false)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(R.string.prompt);
			builder.setMessage(R.string.ppt_step_setsex);
			builder.setPositiveButton(R.string.btn_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(ProfileSettingStep1.this,
									ProfileSettingStep2.class));
							uploadSetting();
							finish();
						}
					});
			builder.setNegativeButton(R.string.btn_cancel, null);
			builder.show();
		} else {
			startActivity(new Intent(this, ProfileSettingStep2.class));
			uploadSetting();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_setting_step1);
	}

	/**
	 * Consumes the back key press and shows a notice instead, so the activity stays open; the OK
	 * button's empty listener only lets the dialog dismiss.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(R.string.prompt);
			builder.setMessage(R.string.ppt_step_cannotback);
			builder.setPositiveButton(R.string.btn_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.show();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	protected void onResume() {

		tv_dateofbirth = (TextView) findViewById(R.id.tv_settingstep1_dateofbirth);
		// 获取model里日期信息，更新界面显示
		dateNumber = model.getSettingDateOfBirth();
		// Decoding by division: 19950615 gives year 1995, month (19950615 - 19950000) / 100 = 6
		// and day 615 - 600 = 15. Each part is clamped into range, and the clamped year and month
		// are the values used in the later subtractions.
		if (dateNumber > 0) {
			year = dateNumber / 10000;// year range 1905-2015
			if (year > 2015) {
				year = 2015;
			} else if (year < 1905) {
				year = 1905;
			}
			month = (dateNumber - year * 10000) / 100; // month range 1-12
			if (month > 12) {
				month = 12;
			} else if (month <= 0) {
				month = 1;
			}
			day = dateNumber - year * 10000 - month * 100;
			if (day > 31) {
				day = 31;
			} else if (day <= 0) {
				day = 1;
			}
			tv_dateofbirth.setText(year + "/" + month + "/" + day);
		}

		TextView tv_wosha = (TextView) findViewById(R.id.tv_setting_wosha);
		SegmentedGroup radio_group = (SegmentedGroup) findViewById(R.id.segmentedGroup);
		// A known sex is shown as fixed text and cannot be changed here; any other value shows the
		// radio group so the user can choose.
		switch (model.getSettingSex()) {
		case BelroliaModel.SEX_NV:
			radio_group.setVisibility(View.GONE);
			tv_wosha.setVisibility(View.VISIBLE);
			tv_wosha.setText(getString(R.string.my_sex_nv));
			break;
		case BelroliaModel.SEX_NAN:
			radio_group.setVisibility(View.GONE);
			tv_wosha.setVisibility(View.VISIBLE);
			tv_wosha.setText(getString(R.string.my_sex_nan));
			break;
		default:
			tv_wosha.setVisibility(View.GONE);
			final RadioButton rb_nan = (RadioButton) findViewById(R.id.rb_nan);
			final RadioButton rb_nv = (RadioButton) findViewById(R.id.rb_nv);
			radio_group.setVisibility(View.VISIBLE);
			// Each choice marks the checked button with a tick, restores the other button's label,
			// stores the sex in the model and rechecks whether the next button may be enabled.
			radio_group
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							switch (checkedId) {
							case R.id.rb_nan:
								rb_nan.setText(getString(R.string.my_sex_nan)
										+ " √");
								rb_nv.setText(getString(R.string.my_sex_nv));
								model.setSettingSex(BelroliaModel.SEX_NAN);// 1为男
								break;
							case R.id.rb_nv:
								rb_nv.setText(getString(R.string.my_sex_nv)
										+ " √");
								rb_nan.setText(getString(R.string.my_sex_nan));
								model.setSettingSex(BelroliaModel.SEX_NV);// 0为女
								break;
							default:
								break;
							}
							checkCompletion();
						}
					});
			break;
		}
		// Runs on every resume, so a screen reopened with both values already in the model has its
		// button enabled.
		checkCompletion();
		super.onResume();
	}

	/**
	 * Opens a modal date picker with years 1915 to 2015, months 1 to 12 and days 1 to 31. With no
	 * date yet it preselects indexes 80, 5 and 14, which are 1995, 6 and 15. It writes the shown
	 * date into the model at once, before the user confirms.
	 */
	public void setDateOfBirth(View view) {
		View dialog_settingstep1_dateofbirth = getLayoutInflater().inflate(
				R.layout.dialog_settingstep1_dateofbirth, (ViewGroup) findViewById(R.id.dialog_settingstep1_dateofbirth));
		final PickerView pv_year = (PickerView) dialog_settingstep1_dateofbirth
				.findViewById(R.id.settingstep1_year);
		final PickerView pv_month = (PickerView) dialog_settingstep1_dateofbirth
				.findViewById(R.id.settingstep1_month);
		final PickerView pv_day = (PickerView) dialog_settingstep1_dateofbirth
				.findViewById(R.id.settingstep1_day);
		// 设置年份
		List<String> yearPickerData = new ArrayList<String>();
		for (int i = 1915; i <= 2015; i++) {
			yearPickerData.add(Integer.toString(i));
		}
		pv_year.setData(yearPickerData);
		if (year <= 0) {
			pv_year.setSelected(80);
			year = 1995;
		} else {
			pv_year.setSelected(yearPickerData.indexOf(Integer.toString(year)));
		}
		// 设置月份
		List<String> monthPickerData = new ArrayList<String>();
		for (int i = 1; i < 13; i++) {
			monthPickerData.add(Integer.toString(i));
		}
		pv_month.setData(monthPickerData);
		if (month <= 0) {
			pv_month.setSelected(5);
			month = 6;
		} else {
			pv_month.setSelected(month - 1);
			month = month - 1 + 1;
		}
		// 设置日期
		List<String> dayPickerData = new ArrayList<String>();
		for (int i = 1; i < 32; i++) {
			dayPickerData.add(Integer.toString(i));
		}
		pv_day.setData(dayPickerData);
		if (day <= 0) {
			pv_day.setSelected(14);
			day = 15;
		} else {
			pv_day.setSelected(day - 1);
			day = day - 1 + 1;
		}
		tv_dateofbirth.setText(year + "/" + month + "/" + day);
		// keep dateNumber in step so the pickers below edit the shown date
		dateNumber = year * 10000 + month * 100 + day;
		model.setSettingDateOfBirth(dateNumber);
		// 更新以上显示，设置监听以便更新变量
		pv_year.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				year = Integer.parseInt(text);
				dateNumber = dateNumber - dateNumber / 10000 * 10000 + year
						* 10000;
				tv_dateofbirth.setText(year + "/" + month + "/" + day);
				model.setSettingDateOfBirth(dateNumber);
				checkCompletion();
			}
		});
		pv_month.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				month = Integer.parseInt(text);
				// Keeps the day (dateNumber minus its value truncated to hundreds) and the year
				// part, then adds the new month: 19950615 with month 3 gives 15 + 19950000 + 300 =
				// 19950315.
				dateNumber = dateNumber - dateNumber / 100 * 100 + dateNumber
						/ 10000 * 10000 + month * 100;
				tv_dateofbirth.setText(year + "/" + month + "/" + day);
				model.setSettingDateOfBirth(dateNumber);
				checkCompletion();
			}
		});
		pv_day.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				day = Integer.parseInt(text);
				// Drops the last two digits and adds the day: 19950615 with day 3 gives 19950600 +
				// 3 = 19950603.
				dateNumber = dateNumber / 100 * 100 + day;
				tv_dateofbirth.setText(year + "/" + month + "/" + day);
				model.setSettingDateOfBirth(dateNumber);
				checkCompletion();
			}
		});
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setView(dialog_settingstep1_dateofbirth);
		final AlertDialog alertDialog = dialogBuilder.create();
		// Neither the back key nor a touch outside cancels the dialog, so it closes only through
		// the OK button below.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		Button btn_ok = (Button) dialog_settingstep1_dateofbirth
				.findViewById(R.id.btn_ok);
		// Rebuilds dateNumber from the three fields, which the listeners keep current, then stores
		// it, rechecks the button and dismisses the dialog.
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dateNumber = year * 10000 + month * 100 + day;
				model.setSettingDateOfBirth(dateNumber);
				checkCompletion();
				alertDialog.dismiss();
			}
		});

	}

	/**
	 * Sends the model's sex, birth date and hoped-for partner settings with a null first argument,
	 * the position where ProfileSettingStep2 passes the photo path.
	 */
	public void uploadSetting() {
		DemoApplication.getInstance().getBelroliaHelper()
				.setMyInfo(null, model.getSettingSex(), model.getSettingDateOfBirth()
						, model.getSettingHopeSex(), model.getSettingHopeAgeStart()
						, model.getSettingHopeAgeEnd());
	}

}
