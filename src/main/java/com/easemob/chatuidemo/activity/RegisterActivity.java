/*
 * Checks the registration form, then posts the id and password, each encoded with DESUtil, to
 * /user/register. The answer body is decoded with DESUtil and parsed as JSON, and its status picks
 * the outcome. On status 1 the helper, the application and the model get the account details. The
 * first profile setting step then opens, and doHXLogin signs in to chat with the chat id and
 * password that came back. A failed request only shows a toast.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrolia.BelroliaHelper;
import com.belrolia.BelroliaModel;
import com.belrolia.DemoApplication;
import com.belrolia.ProfileSettingStep1;
import com.belrolia.R;
import com.belrolia.utils.DESUtil;
import com.belrolia.utils.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 注册页: a new id and password go to the server; on success the account is stored as a login
 * stores it, the profile wizard opens and the chat login finishes this screen.
 */
public class RegisterActivity extends BaseActivity {
	private EditText userNameEditText;
	private EditText passwordEditText;
	private EditText confirmPwdEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		userNameEditText = (EditText) findViewById(R.id.username);
		passwordEditText = (EditText) findViewById(R.id.password);
		confirmPwdEditText = (EditText) findViewById(R.id.confirm_password);
	}

	/**
	 * 注册
	 */
	public void register(View view) {
		// These are final because the response handler reads them after this method has returned.
		final String username = userNameEditText.getText().toString().trim();
		final String pwd = passwordEditText.getText().toString().trim();
		String confirm_pwd = confirmPwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(this, getResources().getString(R.string.User_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, getResources().getString(R.string.Password_cannot_be_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(confirm_pwd)) {
			Toast.makeText(this, getResources().getString(R.string.Confirm_password_cannot_be_empty), Toast.LENGTH_SHORT).show();
			return;
		}
		// This check runs after the three emptiness checks, so a blank confirmation gets its own
		// message rather than the mismatch message.
		if (!pwd.equals(confirm_pwd)) {
			Toast.makeText(this, getResources().getString(R.string.Two_input_password), Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParams params = new RequestParams();
		params.put("userkey", DESUtil.encode(username));
		params.put("userpwd", DESUtil.encode(pwd));
		HttpUtil.post("/user/register", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				JSONObject resultJson = JSON.parseObject(DESUtil.decode(new String(response)));
				// Only statuses 0 and 1 are handled; any other value leaves the screen as it is
				// with no message.
				switch (resultJson.getInteger("status")) {
				case 0:
					Toast.makeText(RegisterActivity.this, getResources().getString(R.string.User_already_exists), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					BelroliaHelper helper = DemoApplication.getInstance().getBelroliaHelper();
					// The helper keeps the id and password as typed, and the application keeps the
					// chat account the server made; the server's userpass goes separately to
					// setBelroliaPWD.
					helper.setBelroliaId(username);
					helper.setUserPWD(pwd);
					String hxId = resultJson.getString("username");
					String empass = resultJson.getString("empass");
					DemoApplication.getInstance().setHXUserName(hxId);
					DemoApplication.getInstance().setHXPassword(empass);
					helper.setBelroliaPWD(resultJson.getString("userpass"));
					BelroliaModel model = helper.getModel();
					// The share id and the FIRST_REG mark are stored in the model before the
					// wizard starts, so they are already in place when it opens.
					model.setSettingShareId(resultJson.getString("share"));
					model.setSettingIsFirst(BelroliaModel.FIRST_REG);
					Intent intent = new Intent(RegisterActivity.this, ProfileSettingStep1.class);
					intent.putExtra("com.lovlov.step1fromreg", true);
					startActivity(intent);
					// the chat login finishes this screen
					helper.doHXLogin(RegisterActivity.this, hxId, empass, true);
					break;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
				// A failed request or an unreachable server ends here with one general message,
				// and the form keeps its input for another try.
				Toast.makeText(RegisterActivity.this, getResources().getString(R.string.Registration_failed), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
