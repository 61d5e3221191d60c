/*
 * Reacts to screen-off and call broadcasts by starting or stopping LockScreenService, tracking
 * call state in DemoApplication's static flags isCalling and isLocking. onReceive does nothing
 * unless a chat user name is set and the enable setting is on; on the first such broadcast it
 * records FIRST_NOT and, on MIUI, opens the settings guide and skips the rest of that broadcast.
 * Phone-state broadcasts register the listener with TelephonyManager, and its callbacks then flip
 * isCalling and stop or restart the lock service around a call.
 */
package com.belrolia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belrolia.utils.SafeSoftUtils;

public class PhoneBroadcastReceiver extends BroadcastReceiver {
	

	/**
	 * Set in onReceive before the listener is registered, because the listener builds its service
	 * Intent from it.
	 */
	Context context;
	/**
	 * Resolved when a broadcast arrives, so DemoApplication must already be initialized by then.
	 */
	BelroliaModel model;
	
	private PhoneStateListener listener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// The same explicit Intent serves both startService and stopService.
			Intent intent = new Intent();
			intent.setClass(context, LockScreenService.class);
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			// 无任何状态时
			case TelephonyManager.CALL_STATE_IDLE:
				// Only the idle state clears isCalling, so screen-off broadcasts do not start the
				// lock until a call has ended.
				DemoApplication.isCalling = false;
				if(DemoApplication.isLocking)
					context.startService(intent);
				break;
			// 电话进来时
			case TelephonyManager.CALL_STATE_RINGING:
				DemoApplication.isCalling = true;
				
				 // The service stays stopped during the call and is started again by the idle
				 // case, but only while isLocking is still set.
				 if(DemoApplication.isLocking)
					 context.stopService(intent);
				break;
			// 接起电话时
			case TelephonyManager.CALL_STATE_OFFHOOK:
				
				DemoApplication.isCalling = true;
				
				break;
			}
		}
	};

	@Override
	public void onReceive(Context ctx, Intent intent) {
		model = DemoApplication.getInstance().getBelroliaHelper().getModel();
		if (!TextUtils.isEmpty(DemoApplication.getInstance().getHXUserName())&& model.getSettingEnable()) {
			// show the MIUI settings guide once
			if(model.getSettingIsFirst() != BelroliaModel.FIRST_NOT){
				model.setSettingIsFirst(BelroliaModel.FIRST_NOT);
				if(SafeSoftUtils.isMIUI()){
					Intent pIntent = new Intent(ctx, SettingsGuidesActivity.class); 
					pIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					pIntent.putExtra("com.belrolia.guides","miui");
					ctx.startActivity(pIntent);
				return;
				}
			}
			
			context = ctx;
			if (model.getSettingEnable()) {
				// getAction() is dereferenced directly, so every broadcast delivered here must
				// carry an action.
				if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
					DemoApplication.isCalling = true;
				} else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
					((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE))
							.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
				}
				else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
					// Starts the lock only when it is not already running, no call is in progress
					// and an account id is stored.
					if (!DemoApplication.isLocking && !DemoApplication.isCalling	&& !TextUtils.isEmpty(model.getBelroliaId())) {
						Intent pIntent = new Intent();
						pIntent.setClass(ctx, LockScreenService.class);
						ctx.startService(pIntent);
					}
				}
			}
		}
	}

}
