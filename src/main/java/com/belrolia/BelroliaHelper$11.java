package com.belrolia;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrolia.utils.DESUtil;
import com.easemob.chatuidemo.domain.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BelroliaHelper$11 extends AsyncHttpResponseHandler {
   private final User user;
   private final int status;

   BelroliaHelper$11(User user, int status) {
      this.user = user;
      this.status = status;
   }

   public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
   }

   public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      JSONObject resultJson = JSON.parseObject(DESUtil.decode(new String(responseBody)));
      if(resultJson.getIntValue("status") == 1) {
         this.user.setStatus(this.status);
         // a friend (both like) is also kept among the friends in memory
         DemoApplication.getInstance().addContact(this.user, this.status == BelroliaModel.STATUS_LIKEBOTH);
      }

   }
}
