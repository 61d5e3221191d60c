/*
 * Settings screen for the lock screen, reading and writing the flags and the stored pattern or PIN
 * held by the model from DemoApplication's helper. onCreate binds the views and routes every row
 * click to onClick, which flips the three switches, writes each new value to the model at once,
 * and launches either the system lock chooser or a SettingsGuidesActivity. onResume re-reads the
 * model each time the screen returns, so changes made in the pattern or PIN setup screens show up.
 * It then rebuilds the lock-type choice and the visibility of the rows that depend on the enable
 * switch. A switch's on or off state lives only in which of its two paired images is visible.
 */
package com.belrolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrolia.utils.SafeSoftUtils;

/**
 * 
 * @项目名称 Belrolia
 * @包名 com.belrolia
 * @描述 锁屏设置界面
 * 
 */
public class LockscreenSettingsActivity extends Activity implements View.OnClickListener {

	/**
	 * Rows that act as the three toggles; each has an "open" and a "close" image declared below.
	 */
	private RelativeLayout rl_switch_enable, rl_switch_wifionly, rl_switch_statusbar;
	/**
	 * Each switch is drawn as two images with one visible at a time; onClick decides the current
	 * state from the open image's visibility rather than from the model.
	 */
	private ImageView iv_switch_open_enable, iv_switch_close_enable, iv_switch_open_wifionly, iv_switch_close_wifionly,
			iv_switch_open_statusbar, iv_switch_close_statusbar;
	private LinearLayout ll_radio_locktype;
	/**
	 * Divider lines: line1 to line4 go with rows shown whenever the feature is enabled, and line5
	 * to line15 each share the visibility of one link row.
	 */
	private View line1, line2, line3, line4, line5, line6, line7, line8, line9, line10, line11, line12, line13, line14, line15;

	/**
	 * Rows that open further settings screens; apart from the block-system-lock row, each is shown
	 * only when its check in SafeSoftUtils passes.
	 */
	private RelativeLayout rl_link_blocksyslock, rl_link_miui_settings, rl_link_oppo_settings, rl_link_vivo_settings, rl_link_lenovo_settings,
			rl_link_huawei_settings, rl_link_meizu_settings, rl_link_360_settings, rl_link_tencent_settings, rl_link_lbe_settings,
			rl_link_jinshan_settings, rl_link_baidu_settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.loklv_activity_settings);

		rl_switch_enable = (RelativeLayout) this.findViewById(R.id.rl_switch_enable);
		ll_radio_locktype = (LinearLayout) this.findViewById(R.id.ll_radio_locktype);
		rl_switch_wifionly = (RelativeLayout) this.findViewById(R.id.rl_switch_wifionly);
		rl_switch_statusbar = (RelativeLayout) this.findViewById(R.id.rl_switch_statusbar);

		iv_switch_open_enable = (ImageView) this.findViewById(R.id.iv_switch_open_enable);
		iv_switch_close_enable = (ImageView) this.findViewById(R.id.iv_switch_close_enable);
		iv_switch_open_wifionly = (ImageView) this.findViewById(R.id.iv_switch_open_wifionly);
		iv_switch_close_wifionly = (ImageView) this.findViewById(R.id.iv_switch_close_wifionly);
		iv_switch_open_statusbar = (ImageView) this.findViewById(R.id.iv_switch_open_statusbar);
		iv_switch_close_statusbar = (ImageView) this.findViewById(R.id.iv_switch_close_statusbar);

		line1 = this.findViewById(R.id.line1);
		line2 = this.findViewById(R.id.line2);
		line3 = this.findViewById(R.id.line3);
		line4 = this.findViewById(R.id.line4);
		line5 = this.findViewById(R.id.line5);
		line6 = this.findViewById(R.id.line6);
		line7 = this.findViewById(R.id.line7);
		line8 = this.findViewById(R.id.line8);
		line9 = this.findViewById(R.id.line9);
		line10 = this.findViewById(R.id.line10);
		line11 = this.findViewById(R.id.line11);
		line12 = this.findViewById(R.id.line12);
		line13 = this.findViewById(R.id.line13);
		line14 = this.findViewById(R.id.line14);
		line15 = this.findViewById(R.id.line15);

		// All clicks on these rows go to onClick, which tells them apart by view id.
		rl_switch_enable.setOnClickListener(this);
		rl_switch_wifionly.setOnClickListener(this);
		rl_switch_statusbar.setOnClickListener(this);

		rl_link_blocksyslock = (RelativeLayout) this.findViewById(R.id.rl_link_blocksyslock);
		rl_link_blocksyslock.setOnClickListener(this);

		rl_link_miui_settings = (RelativeLayout) this.findViewById(R.id.rl_link_miui_settings);
		rl_link_miui_settings.setOnClickListener(this);

		rl_link_meizu_settings = (RelativeLayout) this.findViewById(R.id.rl_link_meizu_settings);
		rl_link_meizu_settings.setOnClickListener(this);

		rl_link_oppo_settings = (RelativeLayout) this.findViewById(R.id.rl_link_oppo_settings);
		rl_link_oppo_settings.setOnClickListener(this);

		rl_link_vivo_settings = (RelativeLayout) this.findViewById(R.id.rl_link_vivo_settings);
		rl_link_vivo_settings.setOnClickListener(this);

		rl_link_lenovo_settings = (RelativeLayout) this.findViewById(R.id.rl_link_lenovo_settings);
		rl_link_lenovo_settings.setOnClickListener(this);

		rl_link_huawei_settings = (RelativeLayout) this.findViewById(R.id.rl_link_huawei_settings);
		rl_link_huawei_settings.setOnClickListener(this);

		rl_link_360_settings = (RelativeLayout) this.findViewById(R.id.rl_link_360_settings);
		rl_link_360_settings.setOnClickListener(this);

		rl_link_tencent_settings = (RelativeLayout) this.findViewById(R.id.rl_link_tencent_settings);
		rl_link_tencent_settings.setOnClickListener(this);

		rl_link_lbe_settings = (RelativeLayout) this.findViewById(R.id.rl_link_lbe_settings);
		rl_link_lbe_settings.setOnClickListener(this);

		rl_link_jinshan_settings = (RelativeLayout) this.findViewById(R.id.rl_link_jinshan_settings);
		rl_link_jinshan_settings.setOnClickListener(this);

		rl_link_baidu_settings = (RelativeLayout) this.findViewById(R.id.rl_link_baidu_settings);
		rl_link_baidu_settings.setOnClickListener(this);

		TextView tv_settings_txt = (TextView) this.findViewById(R.id.tv_settings_txt);
		// The explanatory text is replaced only when SafeSoftUtils.isMIUI() is true; the isFlyme()
		// branch is empty, so on those devices the layout's own text stays.
		if (SafeSoftUtils.isMIUI()) {
			tv_settings_txt.setText(R.string.belrolia_setting_txt_miui);
		} else if (SafeSoftUtils.isFlyme()) {
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_switch_enable:
			// An on switch shows its open image; turning it off hides every dependent row with
			// GONE, so the rows also give up their space, and then stores false.
			if (iv_switch_open_enable.getVisibility() == View.VISIBLE) {
				iv_switch_open_enable.setVisibility(View.INVISIBLE);
				iv_switch_close_enable.setVisibility(View.VISIBLE);
				ll_radio_locktype.setVisibility(View.GONE);
				rl_switch_wifionly.setVisibility(View.GONE);
				rl_switch_statusbar.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				line3.setVisibility(View.GONE);
				line4.setVisibility(View.GONE);
				rl_link_blocksyslock.setVisibility(View.GONE);
				rl_link_miui_settings.setVisibility(View.GONE);
				line5.setVisibility(View.GONE);
				rl_link_oppo_settings.setVisibility(View.GONE);
				line6.setVisibility(View.GONE);
				rl_link_vivo_settings.setVisibility(View.GONE);
				line7.setVisibility(View.GONE);
				rl_link_lenovo_settings.setVisibility(View.GONE);
				line8.setVisibility(View.GONE);
				rl_link_huawei_settings.setVisibility(View.GONE);
				line9.setVisibility(View.GONE);
				rl_link_meizu_settings.setVisibility(View.GONE);
				line10.setVisibility(View.GONE);
				rl_link_360_settings.setVisibility(View.GONE);
				line11.setVisibility(View.GONE);
				rl_link_tencent_settings.setVisibility(View.GONE);
				line12.setVisibility(View.GONE);
				rl_link_lbe_settings.setVisibility(View.GONE);
				line13.setVisibility(View.GONE);
				rl_link_jinshan_settings.setVisibility(View.GONE);
				line14.setVisibility(View.GONE);
				rl_link_baidu_settings.setVisibility(View.GONE);
				line15.setVisibility(View.GONE);
				// Only the model is updated here; the running LockScreenService is not told of the
				// change.
				DemoApplication.getInstance().getBelroliaHelper().getModel().setSettingEnable(false);
			} else {
				// Turning on shows the common rows unconditionally and gates each link row on its
				// check, in the same way as onResume.
				iv_switch_open_enable.setVisibility(View.VISIBLE);
				iv_switch_close_enable.setVisibility(View.INVISIBLE);
				ll_radio_locktype.setVisibility(View.VISIBLE);
				rl_switch_wifionly.setVisibility(View.VISIBLE);
				rl_switch_statusbar.setVisibility(View.VISIBLE);
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
				line3.setVisibility(View.VISIBLE);
				line4.setVisibility(View.VISIBLE);
				rl_link_blocksyslock.setVisibility(View.VISIBLE);

				// Each check shows one row together with its divider; a row whose check fails is
				// left as it is, which after a turn-off is GONE.
				if (SafeSoftUtils.isMIUI()) {
					rl_link_miui_settings.setVisibility(View.VISIBLE);
					line5.setVisibility(View.VISIBLE);
				}

				if (SafeSoftUtils.isOppo()) {
					rl_link_oppo_settings.setVisibility(View.VISIBLE);
					line6.setVisibility(View.VISIBLE);
				}

				if (SafeSoftUtils.isVivo()) {
					rl_link_vivo_settings.setVisibility(View.VISIBLE);
					line7.setVisibility(View.VISIBLE);
				}

				if (SafeSoftUtils.hasLeAnQuan(this)) {
					rl_link_lenovo_settings.setVisibility(View.VISIBLE);
					line8.setVisibility(View.VISIBLE);
				}

				if (SafeSoftUtils.isHuawei()) {
					rl_link_huawei_settings.setVisibility(View.VISIBLE);
					line9.setVisibility(View.VISIBLE);
				}

				if (SafeSoftUtils.isFlyme()) {
					rl_link_meizu_settings.setVisibility(View.VISIBLE);
					line10.setVisibility(View.VISIBLE);
				}

				if (SafeSoftUtils.has360(this)) {
					rl_link_360_settings.setVisibility(View.VISIBLE);
					line11.setVisibility(View.VISIBLE);
				}

				if (SafeSoftUtils.hasTencent(this)) {
					rl_link_tencent_settings.setVisibility(View.VISIBLE);
					line12.setVisibility(View.VISIBLE);
				}

				if (SafeSoftUtils.hasLBE(this)) {
					rl_link_lbe_settings.setVisibility(View.VISIBLE);
					line13.setVisibility(View.VISIBLE);
				}

				if (SafeSoftUtils.hasJinshan(this)) {
					rl_link_jinshan_settings.setVisibility(View.VISIBLE);
					line14.setVisibility(View.VISIBLE);
				}

				if (SafeSoftUtils.hasBaidu(this)) {
					rl_link_baidu_settings.setVisibility(View.VISIBLE);
					line15.setVisibility(View.VISIBLE);
				}

				DemoApplication.getInstance().getBelroliaHelper().getModel().setSettingEnable(true);
			}
			break;
		case R.id.rl_switch_wifionly:
			// The wifi-only switch only flips its image pair and stores the flag; no rows depend
			// on it.
			if (iv_switch_open_wifionly.getVisibility() == View.VISIBLE) {
				iv_switch_open_wifionly.setVisibility(View.INVISIBLE);
				iv_switch_close_wifionly.setVisibility(View.VISIBLE);
				DemoApplication.getInstance().getBelroliaHelper().getModel().setSettingWifiOnly(false);
			} else {
				iv_switch_open_wifionly.setVisibility(View.VISIBLE);
				iv_switch_close_wifionly.setVisibility(View.INVISIBLE);
				DemoApplication.getInstance().getBelroliaHelper().getModel().setSettingWifiOnly(true);
			}
			break;
		case R.id.rl_switch_statusbar:
			// LockScreenService reads this flag only when it attaches its view, so the new value
			// applies from the next time the lock view is added.
			if (iv_switch_open_statusbar.getVisibility() == View.VISIBLE) {
				iv_switch_open_statusbar.setVisibility(View.INVISIBLE);
				iv_switch_close_statusbar.setVisibility(View.VISIBLE);
				DemoApplication.getInstance().getBelroliaHelper().getModel().setSettingStatusBar(false);
			} else {
				iv_switch_open_statusbar.setVisibility(View.VISIBLE);
				iv_switch_close_statusbar.setVisibility(View.INVISIBLE);
				DemoApplication.getInstance().getBelroliaHelper().getModel().setSettingStatusBar(true);
			}
			break;
		case R.id.rl_link_blocksyslock:
			// On the isMIUI() branch this intent is replaced by the development-settings action;
			// on the other two branches it keeps its action and gets an explicit settings
			// component, which decides the screen that opens.
			Intent mIntent = new Intent("/");
			if (SafeSoftUtils.isMIUI()) {
				mIntent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
			} else if (SafeSoftUtils.isFlyme()) {
				mIntent.setComponent(new ComponentName("com.flymeos.settings", "com.flymeos.settings.ChooseLockGeneric"));
			} else {
				mIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric"));
			}
			// A device without the chosen component makes startActivity throw; any exception from
			// the launch is caught and shown as an info dialog whose single button only closes it.
			try {
				startActivity(mIntent);
			} catch (Exception e) {
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
				mBuilder.setIcon(android.R.drawable.ic_dialog_info);
				mBuilder.setTitle(R.string.belrolia_data_error);
				mBuilder.setMessage(R.string.belrolia_other_error);
				mBuilder.setPositiveButton(R.string.belrolia_button_sure, null);
				mBuilder.show();
			}
			break;
		case R.id.rl_link_miui_settings:
			// The "com.belrolia.guides" extra is the only thing that tells these guide launches
			// apart, and each row passes its own fixed value.
			Intent miIntent = new Intent(this, SettingsGuidesActivity.class);
			miIntent.putExtra("com.belrolia.guides", "miui");
			startActivity(miIntent);
			break;
		case R.id.rl_link_meizu_settings:
			Intent meIntent = new Intent(this, SettingsGuidesActivity.class);
			meIntent.putExtra("com.belrolia.guides", "flyme");
			startActivity(meIntent);
			break;
		case R.id.rl_link_oppo_settings:
			Intent opIntent = new Intent(this, SettingsGuidesActivity.class);
			opIntent.putExtra("com.belrolia.guides", "oppo");
			startActivity(opIntent);
			break;
		case R.id.rl_link_vivo_settings:
			Intent viIntent = new Intent(this, SettingsGuidesActivity.class);
			viIntent.putExtra("com.belrolia.guides", "vivo");
			startActivity(viIntent);
			break;
		case R.id.rl_link_lenovo_settings:
			Intent leIntent = new Intent(this, SettingsGuidesActivity.class);
			leIntent.putExtra("com.belrolia.guides", "lenovo");
			startActivity(leIntent);
			break;
		case R.id.rl_link_huawei_settings:
			Intent huIntent = new Intent(this, SettingsGuidesActivity.class);
			huIntent.putExtra("com.belrolia.guides", "huawei");
			startActivity(huIntent);
			break;
		case R.id.rl_link_360_settings:
			Intent zhushouIntent = new Intent(this, SettingsGuidesActivity.class);
			zhushouIntent.putExtra("com.belrolia.guides", "360");
			startActivity(zhushouIntent);
			break;
		case R.id.rl_link_tencent_settings:
			Intent tencentIntent = new Intent(this, SettingsGuidesActivity.class);
			tencentIntent.putExtra("com.belrolia.guides", "tencent");
			startActivity(tencentIntent);
			break;
		case R.id.rl_link_lbe_settings:
			Intent lbeIntent = new Intent(this, SettingsGuidesActivity.class);
			lbeIntent.putExtra("com.belrolia.guides", "lbe");
			startActivity(lbeIntent);
			break;
		case R.id.rl_link_jinshan_settings:
			Intent jinshanIntent = new Intent(this, SettingsGuidesActivity.class);
			jinshanIntent.putExtra("com.belrolia.guides", "jinshan");
			startActivity(jinshanIntent);
			break;
		case R.id.rl_link_baidu_settings:
			Intent baiduIntent = new Intent(this, SettingsGuidesActivity.class);
			baiduIntent.putExtra("com.belrolia.guides", "baidu");
			startActivity(baiduIntent);
			break;
		// Ids not listed above are ignored.
		default:
			break;
		}
	}

	@Override
	protected void onResume() {

		// The model is fetched once per resume and captured as final so the listener below can use
		// it.
		final BelroliaModel mModel = DemoApplication.getInstance().getBelroliaHelper().getModel();
		
		final RadioButton rb_setting_pattern = (RadioButton) this.findViewById(R.id.rb_setting_pattern);
		final RadioButton rb_setting_pin = (RadioButton) this.findViewById(R.id.rb_setting_pin);
		final RadioButton rb_setting_none = (RadioButton) this.findViewById(R.id.rb_setting_none);

		// A stored pattern takes priority over a stored PIN, and "none" is chosen only when both
		// are empty; if both a pattern and a PIN are stored, the pattern button is checked. The
		// chosen option gets a " √" suffix while the other two are reset to their plain labels, so
		// only one shows the mark.
		if (!TextUtils.isEmpty(mModel.getSettingPattern())) {
			rb_setting_pattern.setChecked(true);
			rb_setting_pattern.setText(getString(R.string.belrolia_pattern) + " √");
			rb_setting_pin.setText(getString(R.string.belrolia_pin));
			rb_setting_none.setText(getString(R.string.belrolia_none));
		} else if (!TextUtils.isEmpty(mModel.getSettingPin())) {
			rb_setting_pin.setChecked(true);
			rb_setting_pin.setText(getString(R.string.belrolia_pin) + " √");
			rb_setting_pattern.setText(getString(R.string.belrolia_pattern));
			rb_setting_none.setText(getString(R.string.belrolia_none));
		} else {
			rb_setting_none.setChecked(true);
			rb_setting_none.setText(getString(R.string.belrolia_none) + " √");
			rb_setting_pin.setText(getString(R.string.belrolia_pin));
			rb_setting_pattern.setText(getString(R.string.belrolia_pattern));
		}

		SegmentedGroup segmented3 = (SegmentedGroup) this.findViewById(R.id.segmented3);
		// A new listener is set on every resume and replaces the previous one.
		segmented3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_setting_pattern:
					// Choosing pattern clears the stored PIN first and opens pattern setup only
					// when no pattern is stored. If setup ends with nothing stored, the next
					// onResume finds both values empty and checks "none".
					mModel.setSettingPin(null);
					if(TextUtils.isEmpty(mModel.getSettingPattern())){
						Intent intP = new Intent(LockscreenSettingsActivity.this, LockPatternSettingsActivity.class);
						startActivity(intP);
					}
					break;
				case R.id.rb_setting_pin:
					// Same as the pattern case with the roles swapped: the pattern is cleared and
					// PIN setup opens only when no PIN is stored.
					mModel.setSettingPattern(null);
					if(TextUtils.isEmpty(mModel.getSettingPin())){
						Intent intP = new Intent(LockscreenSettingsActivity.this, LockPinSettingsActivity.class);
						startActivity(intP);
					}
					break;
				// Only this choice moves the " √" mark here; for pattern and PIN the mark is set
				// by the onResume that runs on returning from the setup screen.
				case R.id.rb_setting_none:
					mModel.setSettingPattern(null);
					mModel.setSettingPin(null);
					rb_setting_none.setText(getString(R.string.belrolia_none) + " √");
					rb_setting_pin.setText(getString(R.string.belrolia_pin));
					rb_setting_pattern.setText(getString(R.string.belrolia_pattern));
					break;
				}
			}
		});

		// Applies the stored enable flag with the same row visibilities that onClick sets when
		// toggling, so the screen matches the model each time it returns.
		if (mModel.getSettingEnable()) {
			iv_switch_open_enable.setVisibility(View.VISIBLE);
			iv_switch_close_enable.setVisibility(View.INVISIBLE);
			ll_radio_locktype.setVisibility(View.VISIBLE);
			rl_switch_wifionly.setVisibility(View.VISIBLE);
			rl_switch_statusbar.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
			line4.setVisibility(View.VISIBLE);
			rl_link_blocksyslock.setVisibility(View.VISIBLE);

			if (SafeSoftUtils.isMIUI()) {
				rl_link_miui_settings.setVisibility(View.VISIBLE);
				line5.setVisibility(View.VISIBLE);
			}

			if (SafeSoftUtils.isOppo()) {
				rl_link_oppo_settings.setVisibility(View.VISIBLE);
				line6.setVisibility(View.VISIBLE);
			}

			if (SafeSoftUtils.isVivo()) {
				rl_link_vivo_settings.setVisibility(View.VISIBLE);
				line7.setVisibility(View.VISIBLE);
			}

			if (SafeSoftUtils.hasLeAnQuan(this)) {
				rl_link_lenovo_settings.setVisibility(View.VISIBLE);
				line8.setVisibility(View.VISIBLE);
			}

			if (SafeSoftUtils.isHuawei()) {
				rl_link_huawei_settings.setVisibility(View.VISIBLE);
				line9.setVisibility(View.VISIBLE);
			}

			if (SafeSoftUtils.isFlyme()) {
				rl_link_meizu_settings.setVisibility(View.VISIBLE);
				line10.setVisibility(View.VISIBLE);
			}

			if (SafeSoftUtils.has360(this)) {
				rl_link_360_settings.setVisibility(View.VISIBLE);
				line11.setVisibility(View.VISIBLE);
			}

			if (SafeSoftUtils.hasTencent(this)) {
				rl_link_tencent_settings.setVisibility(View.VISIBLE);
				line12.setVisibility(View.VISIBLE);
			}

			if (SafeSoftUtils.hasLBE(this)) {
				rl_link_lbe_settings.setVisibility(View.VISIBLE);
				line13.setVisibility(View.VISIBLE);
			}

			if (SafeSoftUtils.hasJinshan(this)) {
				rl_link_jinshan_settings.setVisibility(View.VISIBLE);
				line14.setVisibility(View.VISIBLE);
			}

			if (SafeSoftUtils.hasBaidu(this)) {
				rl_link_baidu_settings.setVisibility(View.VISIBLE);
				line15.setVisibility(View.VISIBLE);
			}
		} else {
			iv_switch_open_enable.setVisibility(View.INVISIBLE);
			iv_switch_close_enable.setVisibility(View.VISIBLE);
			ll_radio_locktype.setVisibility(View.GONE);
			rl_switch_wifionly.setVisibility(View.GONE);
			rl_switch_statusbar.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			line4.setVisibility(View.GONE);
			rl_link_blocksyslock.setVisibility(View.GONE);
			rl_link_miui_settings.setVisibility(View.GONE);
			line5.setVisibility(View.GONE);
			rl_link_oppo_settings.setVisibility(View.GONE);
			line6.setVisibility(View.GONE);
			rl_link_vivo_settings.setVisibility(View.GONE);
			line7.setVisibility(View.GONE);
			rl_link_lenovo_settings.setVisibility(View.GONE);
			line8.setVisibility(View.GONE);
			rl_link_huawei_settings.setVisibility(View.GONE);
			line9.setVisibility(View.GONE);
			rl_link_meizu_settings.setVisibility(View.GONE);
			line10.setVisibility(View.GONE);
			rl_link_360_settings.setVisibility(View.GONE);
			line11.setVisibility(View.GONE);
			rl_link_tencent_settings.setVisibility(View.GONE);
			line12.setVisibility(View.GONE);
			rl_link_lbe_settings.setVisibility(View.GONE);
			line13.setVisibility(View.GONE);
			rl_link_jinshan_settings.setVisibility(View.GONE);
			line14.setVisibility(View.GONE);
			rl_link_baidu_settings.setVisibility(View.GONE);
			line15.setVisibility(View.GONE);
		}

		// The wifi-only and status-bar image pairs are set from the model here, since onClick
		// relies on these images showing the stored state.
		if (mModel.getSettingWifiOnly()) {
			iv_switch_open_wifionly.setVisibility(View.VISIBLE);
			iv_switch_close_wifionly.setVisibility(View.INVISIBLE);
		} else {
			iv_switch_open_wifionly.setVisibility(View.INVISIBLE);
			iv_switch_close_wifionly.setVisibility(View.VISIBLE);
		}

		if (mModel.getSettingStatusBar()) {
			iv_switch_open_statusbar.setVisibility(View.VISIBLE);
			iv_switch_close_statusbar.setVisibility(View.INVISIBLE);
		} else {
			iv_switch_open_statusbar.setVisibility(View.INVISIBLE);
			iv_switch_close_statusbar.setVisibility(View.VISIBLE);
		}

		super.onResume();
	}

	/***
	 * 返回按钮
	 * 
	 * @param view
	 */
	public void back(View view) {
		// Closing the screen saves nothing, because every change was written to the model at the
		// moment it was made.
		this.finish();
	}

}
