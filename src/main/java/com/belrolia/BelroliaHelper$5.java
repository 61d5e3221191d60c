package com.belrolia;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrolia.utils.DESUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class BelroliaHelper$5 extends AsyncHttpResponseHandler {
   private final BelroliaHelper helper;
   private final String qiniuFileName;

   BelroliaHelper$5(BelroliaHelper helper, String qiniuFileName) {
      this.helper = helper;
      this.qiniuFileName = qiniuFileName;
   }

   public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
   }

   public void onProgress(int bytesWritten, int totalSize) {
      super.onProgress(bytesWritten, totalSize);
   }

   public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
      if(this.qiniuFileName != null) {
         String result = new String(responseBody);
         JSONObject resultJson = JSON.parseObject(DESUtil.decode(result));
         if(resultJson.getIntValue("status") == 1) {
            this.helper.belroliaModel.setSettingPhotoUploaded(1);
         }
      }

   }
}
