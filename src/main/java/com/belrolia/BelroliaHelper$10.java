package com.belrolia;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrolia.utils.DESUtil;
import com.easemob.chatuidemo.domain.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BelroliaHelper$10 extends AsyncHttpResponseHandler {
   private final BelroliaHelper helper;

   BelroliaHelper$10(BelroliaHelper helper) {
      this.helper = helper;
   }

   public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
   }

   public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      JSONObject resultJson = JSON.parseObject(DESUtil.decode(new String(responseBody)));
      if(resultJson.getIntValue("status") == 1) {
         JSONArray candidates = resultJson.getJSONArray("candidates");
         for(int i = 0; i < candidates.size(); i++) {
            JSONObject candidate = candidates.getJSONObject(i);
            User user = new User(candidate.getString("username"));
            user.setStatus(candidate.getIntValue("status"));
            user.setCreatedAt(candidate.getIntValue("createdat"));
            DemoApplication.getInstance().addContact(user, false);
         }

         // only the newest candidates are kept
         User old;
         while((old = this.helper.belroliaModel.getCandidateToDelete()) != null) {
            this.helper.belroliaModel.deleteContact(old);
         }

         this.helper.downWaitshowPic();
      }

   }
}
