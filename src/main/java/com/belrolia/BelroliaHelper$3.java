package com.belrolia;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.activity.MainActivity;
import com.belrolia.utils.DESUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BelroliaHelper$3 extends AsyncHttpResponseHandler {
   private final BelroliaHelper helper;
   private final Context context;
   private final String belroliaId;
   private final String userPwd;

   BelroliaHelper$3(BelroliaHelper helper, Context context, String belroliaId, String userPwd) {
      this.helper = helper;
      this.context = context;
      this.belroliaId = belroliaId;
      this.userPwd = userPwd;
   }

   public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
      Toast.makeText(this.context, this.context.getString(R.string.request_failed), 0).show();
   }

   public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      JSONObject resultJson = JSON.parseObject(DESUtil.decode(new String(responseBody)));
      switch(resultJson.getInteger("status").intValue()) {
      case 0:
         Toast.makeText(this.context, this.context.getString(R.string.user_nonexistence), 0).show();
         break;
      case 1:
         this.helper.setBelroliaId(this.belroliaId);
         this.helper.setUserPWD(this.userPwd);
         String result = resultJson.getString("username");
         String empass = resultJson.getString("empass");
         String userpass = resultJson.getString("userpass");
         String share = resultJson.getString("share");
         DemoApplication.getInstance().setHXUserName(result);
         DemoApplication.getInstance().setHXPassword(empass);
         this.helper.setBelroliaPWD(userpass);
         this.helper.belroliaModel.setSettingShareId(share);
         this.context.startActivity(new Intent(this.context, MainActivity.class));
         this.helper.doHXLogin(this.context, result, empass, false);
         this.helper.syncMyInfo();
         break;
      case 2:
         Toast.makeText(this.context, this.context.getString(R.string.user_status_disabled), 0).show();
         break;
      case 3:
         Toast.makeText(this.context, this.context.getString(R.string.wrong_password), 0).show();
      }

   }
}
