package com.belrolia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

class BelroliaHelper$2 implements EMCallBack {
   private final BelroliaHelper helper;
   private final String hxId;
   private final String hxPwd;
   private final boolean isRegistering;
   private final Context context;
   private final ProgressDialog progressDialog;

   BelroliaHelper$2(BelroliaHelper helper, String hxId, String hxPwd, boolean isRegistering, Context context, ProgressDialog progressDialog) {
      this.helper = helper;
      this.hxId = hxId;
      this.hxPwd = hxPwd;
      this.isRegistering = isRegistering;
      this.context = context;
      this.progressDialog = progressDialog;
   }

   public void onError(int code, final String message) {
      if(this.helper.progressShow) {
         ((Activity) this.context).runOnUiThread(new Runnable() {
            public void run() {
               BelroliaHelper$2.this.progressDialog.dismiss();
               Toast.makeText(BelroliaHelper$2.this.context, BelroliaHelper$2.this.context.getString(R.string.Login_failed) + message, 0).show();
            }
         });
      }

   }

   public void onProgress(int progress, String status) {
   }

   public void onSuccess() {
      if(this.helper.progressShow) {
         DemoApplication.getInstance().setHXUserName(this.hxId);
         DemoApplication.getInstance().setHXPassword(this.hxPwd);
         if(!this.isRegistering) {
            ((Activity) this.context).runOnUiThread(new Runnable() {
               public void run() {
                  BelroliaHelper$2.this.progressDialog.setMessage(BelroliaHelper$2.this.context.getString(R.string.list_is_received));
               }
            });
         }

         try {
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
         } catch (Exception e) {
            e.printStackTrace();
            if(!this.isRegistering) {
               ((Activity) this.context).runOnUiThread(new Runnable() {
                  public void run() {
                     BelroliaHelper$2.this.progressDialog.dismiss();
                     Toast.makeText(BelroliaHelper$2.this.context, BelroliaHelper$2.this.context.getString(R.string.Login_failed), 0).show();
                  }
               });
            }

            return;
         }

         EMChatManager.getInstance().updateCurrentUserNick(this.helper.getBelroliaId());
         if(!this.isRegistering && !((Activity) this.context).isFinishing()) {
            this.progressDialog.dismiss();
         }

         ((Activity) this.context).finish();
      }

   }
}
