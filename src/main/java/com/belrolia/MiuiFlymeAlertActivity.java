/*
 * Shows a screen of device-specific setup steps, choosing the title and text from two vendor
 * checks in `SafeSoftUtils` and `FlymeUtils`, and closes when the back button is pressed.
 */
package com.belrolia;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrolia.utils.FlymeUtils;
import com.belrolia.utils.SafeSoftUtils;

/**
 * Explain of rules for some Mobile Phone Producers
 */
public class MiuiFlymeAlertActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explain_miui_rules);
		// Assumes the layout's theme supplies an action bar, since `getSupportActionBar()` is used
		// without a null check here and below.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		TextView descriptionView = (TextView) findViewById(R.id.description);
		// The first check wins, so if both report true only the first text is shown; if neither
		// does, the layout's own title and text stay.
		if (SafeSoftUtils.isMIUI()) {
			getSupportActionBar().setTitle("偷心锁屏-小米用户特别设置:");
			descriptionView.setText("1.为了保证锁屏功能正常启动:\n\n"
					+ "  \t请到小米自带的安全中心 -> 授权管理 -> 应用权限管理 -> 应用管理, 找到偷心锁屏, 在偷心锁屏的权限管理中>开启显示悬浮窗\n\n"
					+ "2. 为了保证手机重启后,偷心锁屏仍然可以使用\n\n"
					+ "  \t请到小米自带的安全中心 -> 授权管理 -> 自启动管理, 找到偷心锁屏, 开启偷心锁屏的自启动权限");
		} else if (FlymeUtils.isFlyme()){
			getSupportActionBar().setTitle("偷心锁屏-魅族用户特别设置: ");
			descriptionView.setText("1.为了保证锁屏功能正常启动: \n\n"
					+ "  \t请到魅族自带的安全中心 -> 权限管理 -> 通知, 找到偷心锁屏, 在偷心锁屏的权限管理中>开启弹框消息权限\n\n"
					+ "2. 为了保证手机重启后,偷心锁屏仍然可以使用\n\n"
					+ "  \t请到魅族自带的安全中心 -> 权限管理 -> 自启动, 找到偷心锁屏, 开启偷心锁屏的自启动权限");
		}
		
		Button backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns the user to whichever screen started this one.
				finish();
			}
		});

	}

}
