package com.belrolia;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrolia.utils.DESUtil;
import com.belrolia.utils.BelroliaUtils;
import com.belrolia.utils.MD5;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BelroliaHelper$4 extends AsyncHttpResponseHandler {
   private final BelroliaHelper helper;

   BelroliaHelper$4(BelroliaHelper helper) {
      this.helper = helper;
   }

   public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
   }

   public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      try {
         String result = new String(responseBody);
         JSONObject resultJson = JSON.parseObject(DESUtil.decode(result));
         if(resultJson.getInteger("status").intValue() == 1) {
            JSONObject userinfo = resultJson.getJSONObject("userinfo");
            if(userinfo.getInteger("hopesex") != null) {
               this.helper.belroliaModel.setSettingHopeSex(userinfo.getInteger("hopesex"));
            }

            if(userinfo.getInteger("sex") != null) {
               this.helper.belroliaModel.setSettingSex(userinfo.getInteger("sex"));
            }

            if(userinfo.getInteger("dateofbirth") != null) {
               this.helper.belroliaModel.setSettingDateOfBirth(userinfo.getInteger("dateofbirth"));
            }

            if(userinfo.getInteger("hope_age_start") != null) {
               this.helper.belroliaModel.setSettingHopeAgeStart(userinfo.getInteger("hope_age_start"));
            }

            if(userinfo.getInteger("hope_age_end") != null) {
               this.helper.belroliaModel.setSettingHopeAgeEnd(userinfo.getInteger("hope_age_end"));
            }

            String address = userinfo.getString("photourl");
            this.helper.belroliaModel.setSettingPhotoAddress(address);
            if(!TextUtils.isEmpty(address)) {
               this.helper.belroliaModel.setSettingPhotoUploaded(2);
            }

            userinfo.getString("psize");
            this.helper.belroliaModel.setSettingShareId(userinfo.getString("share"));
            String name = MD5.encode(DemoApplication.getInstance().getHXUserName());
            String file = BelroliaUtils.getPhotoPath(this.helper.appContext) + name;
            if(!BelroliaUtils.fileExists(file)) {
               this.helper.syncMyPhoto(address, DemoApplication.getInstance().getHXUserName());
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
