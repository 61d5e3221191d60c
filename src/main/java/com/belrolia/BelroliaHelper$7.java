package com.belrolia;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrolia.utils.DESUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

class BelroliaHelper$7 extends AsyncHttpResponseHandler {
   private final BelroliaHelper helper;
   private final String myPhoto;
   private final int sex;
   private final int dateOfBirth;
   private final int hopeSex;
   private final int hopeAgeStart;
   private final int hopeAgeEnd;

   BelroliaHelper$7(BelroliaHelper helper, String myPhoto, int sex, int dateOfBirth, int hopeSex, int hopeAgeStart, int hopeAgeEnd) {
      this.helper = helper;
      this.myPhoto = myPhoto;
      this.sex = sex;
      this.dateOfBirth = dateOfBirth;
      this.hopeSex = hopeSex;
      this.hopeAgeStart = hopeAgeStart;
      this.hopeAgeEnd = hopeAgeEnd;
   }

   public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
   }

   public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      File file = new File(this.myPhoto);
      int psize = (int)file.length();
      String result = new String(responseBody);
      JSONObject resultJson = JSON.parseObject(DESUtil.decode(result));
      if(resultJson.getIntValue("status") == 1) {
         String filename = resultJson.getString("filename");
         String token = resultJson.getString("token");
         this.helper.qiniuUpload(filename, token, this.sex, this.dateOfBirth, this.hopeSex, psize, this.hopeAgeStart, this.hopeAgeEnd);
      }

   }
}
