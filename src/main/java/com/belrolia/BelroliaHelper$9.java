package com.belrolia;

import android.net.Uri;

import com.easemob.chatuidemo.activity.BlacklistActivity;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.MainActivity;
import com.easemob.chatuidemo.domain.User;
import com.belrolia.utils.BelroliaUtils;
import com.belrolia.utils.MD5;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.Header;

class BelroliaHelper$9 extends BinaryHttpResponseHandler {
   private final BelroliaHelper helper;
   private final String url;
   private final String hxId;
   private final int type;

   BelroliaHelper$9(BelroliaHelper helper, String[] allowedContentTypes, String url, String hxId, int type) {
      super(allowedContentTypes);
      this.helper = helper;
      this.url = url;
      this.hxId = hxId;
      this.type = type;
   }

   public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
      this.helper.mTask.remove(this.url);
   }

   public void onProgress(int bytesWritten, int totalSize) {
      super.onProgress(bytesWritten, totalSize);
   }

   public void onRetry(int retryNo) {
      super.onRetry(retryNo);
   }

   public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
      this.helper.mTask.remove(this.url);
      String name = MD5.encode(this.hxId);
      String file = BelroliaUtils.getPhotoPath(this.helper.appContext) + name;
      File f = new File(file);

      try {
         if(f.exists()) {
            f.delete();
         }

         f.createNewFile();
         OutputStream stream = new FileOutputStream(f);
         try {
            stream.write(binaryData);
         } finally {
            stream.close();
         }
         Uri uri;
         User user;
         User contact;
         // the download type decides which screen gets refreshed with the new photo
         switch(this.type) {
         case 0:
            contact = DemoApplication.getInstance().getContact(this.hxId);
            contact.setPhoto(file);
            DemoApplication.getInstance().addContact(contact, true);
            if(MainActivity.activityInstance != null) {
               MainActivity.activityInstance.refreshUI();
            }

            if(ChatActivity.activityInstance != null && ChatActivity.activityInstance.getToChatUsername().equalsIgnoreCase(contact.getUsername())) {
               ChatActivity.activityInstance.refreshUI();
            }
            break;
         case 1:
         case 5:
         default:
            break;
         case 2:
            user = new User(this.hxId);
            user.setPhoto(file);
            DemoApplication.getInstance().addContact(user, false);
            if(LockScreenLayout.instance != null && LockScreenLayout.instance.ta != null && LockScreenLayout.instance.ta.getUsername().equalsIgnoreCase(user.getUsername()) && LockScreenLayout.instance.screenMain != null) {
               uri = Uri.fromFile(f);
               Picasso.with(LockScreenLayout.instance.context).load(uri).into(LockScreenLayout.instance.screenMain.backImageView);
            }
            break;
         case 3:
            user = new User(this.hxId);
            user.setPhoto(file);
            DemoApplication.getInstance().addContact(user, false);
            if(LockScreenLayout.instance != null && LockScreenLayout.instance.ta == null && LockScreenLayout.instance.adapter != null) {
               LockScreenLayout.instance.adapter.notifyDataSetChanged();
            }

            this.helper.downWaitshowPic();
            break;
         case 4:
            user = new User(this.hxId);
            user.setPhoto(file);
            DemoApplication.getInstance().addContact(user, false);
            if(BlacklistActivity.activityInstance != null) {
               BlacklistActivity.activityInstance.refreshUI();
            }
            break;
         case 6:
            if(ChatActivity.activityInstance != null) {
               ChatActivity.activityInstance.refreshUI();
            }

            if(ProfileSettingsActivity.activityInstance != null) {
               uri = Uri.fromFile(f);
               Picasso.with(ProfileSettingsActivity.activityInstance).load(uri).into(ProfileSettingsActivity.activityInstance.iv_preview);
            }

            if(LockScreenLayout.instance != null && LockScreenLayout.instance.screenPerson != null) {
               uri = Uri.fromFile(f);
               Picasso.with(LockScreenLayout.instance.context).load(uri).into(LockScreenLayout.instance.screenPerson.personImageView);
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

   }
}
