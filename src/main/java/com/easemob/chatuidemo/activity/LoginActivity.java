/*
 * Checks that the trimmed id and password are not empty and toasts the first one that is missing.
 * It then hands both to BelroliaHelper.login together with this activity, and the rest follows
 * from the helper's answer.
 */
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belrolia.DemoApplication;
import com.belrolia.R;

/**
 * 登陆页面: the id and password go to the server through BelroliaHelper.login, whose answer opens
 * the main screen and signs in to chat.
 */
public class LoginActivity extends BaseActivity {
	private EditText usernameEditText;
	private EditText passwordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		usernameEditText = (EditText) findViewById(R.id.username);
		passwordEditText = (EditText) findViewById(R.id.password);
	}

	/**
	 * 登陆
	 */
	public void login(View view) {
		// Both fields are trimmed, so input made only of spaces counts as empty, and leading or
		// trailing spaces never reach the server.
		String username = usernameEditText.getText().toString().trim();
		String pwd = passwordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(this, getResources().getString(R.string.User_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, getResources().getString(R.string.Password_cannot_be_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		DemoApplication.getInstance().getBelroliaHelper().login(this, username, pwd);
	}
}
