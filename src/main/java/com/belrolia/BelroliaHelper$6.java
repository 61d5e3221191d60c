package com.belrolia;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class BelroliaHelper$6 implements UpCompletionHandler {
   private final BelroliaHelper helper;
   private final String qiniuFileName;
   private final int sex;
   private final int dateOfBirth;
   private final int hopeSex;
   private final int psize;
   private final int hopeAgeStart;
   private final int hopeAgeEnd;

   BelroliaHelper$6(BelroliaHelper helper, String qiniuFileName, int sex, int dateOfBirth, int hopeSex, int psize, int hopeAgeStart, int hopeAgeEnd) {
      this.helper = helper;
      this.qiniuFileName = qiniuFileName;
      this.sex = sex;
      this.dateOfBirth = dateOfBirth;
      this.hopeSex = hopeSex;
      this.psize = psize;
      this.hopeAgeStart = hopeAgeStart;
      this.hopeAgeEnd = hopeAgeEnd;
   }

   public void complete(String key, ResponseInfo info, JSONObject response) {
      if(info.isOK()) {
         this.helper.belroliaModel.setSettingPhotoAddress(key);
         this.helper.uploadMyInfo(this.qiniuFileName, this.sex, this.dateOfBirth, this.hopeSex, this.psize, this.hopeAgeStart, this.hopeAgeEnd);
      }

   }
}
