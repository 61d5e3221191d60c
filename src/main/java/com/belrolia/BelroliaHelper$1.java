package com.belrolia;

import android.content.DialogInterface;

class BelroliaHelper$1 implements DialogInterface.OnCancelListener {
   private final BelroliaHelper helper;

   BelroliaHelper$1(BelroliaHelper helper) {
      this.helper = helper;
   }

   public void onCancel(DialogInterface dialog) {
      this.helper.progressShow = false;
   }
}
