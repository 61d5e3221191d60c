package com.belrolia;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chatuidemo.domain.User;
import com.belrolia.utils.DESUtil;
import com.belrolia.utils.BelroliaUtils;
import com.belrolia.utils.MD5;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BelroliaHelper$8 extends AsyncHttpResponseHandler {
   private final BelroliaHelper helper;
   private final User user;
   private final int syncType;

   BelroliaHelper$8(BelroliaHelper helper, User user, int syncType) {
      this.helper = helper;
      this.user = user;
      this.syncType = syncType;
   }

   public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
   }

   public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      try {
         String result = new String(responseBody);
         JSONObject resultJson = JSON.parseObject(DESUtil.decode(result));
         if(resultJson.getIntValue("status") == 1) {
            String photoUrl = resultJson.getString("photourl");
            int psize = resultJson.getIntValue("psize");
            String userkey = resultJson.getString("userkey");
            int dateofbirth = resultJson.getIntValue("dateofbirth");
            int sex = resultJson.getIntValue("sex");
            double latitude = resultJson.getDoubleValue("latitude");
            double longitude = resultJson.getDoubleValue("longitude");
            if(TextUtils.isEmpty(photoUrl)) {
               this.helper.belroliaModel.deleteContact(this.user);
            } else {
               this.user.setAvatar(photoUrl);
               this.user.setSex(sex);
               this.user.setPsize(psize);
               this.user.setBelroliaId(userkey);
               this.user.setDateOfBirth(dateofbirth);
               this.user.setLatitude(latitude);
               this.user.setLongitude(longitude);
               if(this.syncType == 0) {
                  DemoApplication.getInstance().addContact(this.user, true);
               } else {
                  DemoApplication.getInstance().addContact(this.user, false);
               }

               String name = MD5.encode(this.user.getUsername());
               String file = BelroliaUtils.getPhotoPath(this.helper.appContext) + name;
               if(!BelroliaUtils.fileExists(file)) {
                  this.helper.downloadFile(photoUrl, this.user.getUsername(), this.syncType);
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
