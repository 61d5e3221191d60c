/*
 * Shows three notification switches, for new-message notification, sound and vibration, each drawn
 * as an on/off image pair, and writes every toggle to both the SDK chat options and the stored
 * model. onCreate reads the model to set the starting images. onClick then reads the visible image
 * as the current value and flips it. The notification switch also decides whether the sound and
 * vibrate rows and two divider views are shown. While it is off they are GONE, so their stored
 * values remain but cannot be changed from this screen.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.belrolia.R;

public class NotificationSettingsActivity extends Activity implements View.OnClickListener{
	/**
	 * Each setting is a pair of images with exactly one visible; onClick reads the "open" image's
	 * visibility to know the current value.
	 */
	private ImageView iv_switch_open_notification,iv_switch_close_notification,iv_switch_open_sound,
	iv_switch_close_sound,iv_switch_open_vibrate,iv_switch_close_vibrate;
	private RelativeLayout rl_switch_notification, rl_switch_sound,rl_switch_vibrate;
    private EMChatOptions chatOptions;
    /**
     * Divider views that are hidden and shown together with the sound and vibrate rows.
     */
    private View line1,line2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        rl_switch_notification = (RelativeLayout) findViewById(R.id.rl_switch_notification);
        rl_switch_sound = (RelativeLayout) findViewById(R.id.rl_switch_sound);
        rl_switch_vibrate = (RelativeLayout) findViewById(R.id.rl_switch_vibrate);
        
        iv_switch_open_notification = (ImageView) findViewById(R.id.iv_switch_open_notification);
        iv_switch_close_notification = (ImageView) findViewById(R.id.iv_switch_close_notification);
        iv_switch_open_sound = (ImageView) findViewById(R.id.iv_switch_open_sound);
        iv_switch_close_sound = (ImageView) findViewById(R.id.iv_switch_close_sound);
        iv_switch_open_vibrate = (ImageView) findViewById(R.id.iv_switch_open_vibrate);
        iv_switch_close_vibrate = (ImageView) findViewById(R.id.iv_switch_close_vibrate);
        
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        
        rl_switch_notification.setOnClickListener(this);
        rl_switch_sound.setOnClickListener(this);
        rl_switch_vibrate.setOnClickListener(this);
        // Fetched once and shared by every onClick case, which changes this object and hands it
        // back to setChatOptions.
        chatOptions = EMChatManager.getInstance().getChatOptions();
        HXSDKModel model = HXSDKHelper.getInstance().getModel();
        //新消息提示
        if (model.getSettingMsgNotification()) {
        	iv_switch_open_notification.setVisibility(View.VISIBLE);
        	iv_switch_close_notification.setVisibility(View.INVISIBLE);
        	// GONE in the other branch removes the dependent rows from the layout so no blank
        	// space is left, while the image pairs use INVISIBLE, which keeps each switch's space.
        	rl_switch_sound.setVisibility(View.VISIBLE);
        	rl_switch_vibrate.setVisibility(View.VISIBLE);
        	line1.setVisibility(View.VISIBLE);
        	line2.setVisibility(View.VISIBLE);
        }else {
        	iv_switch_open_notification.setVisibility(View.INVISIBLE);
        	iv_switch_close_notification.setVisibility(View.VISIBLE);
        	rl_switch_sound.setVisibility(View.GONE);
        	rl_switch_vibrate.setVisibility(View.GONE);
        	line1.setVisibility(View.GONE);
        	line2.setVisibility(View.GONE);
		}
        
        // 声音提示
        if (model.getSettingMsgSound()) {
        	iv_switch_open_sound.setVisibility(View.VISIBLE);
        	iv_switch_close_sound.setVisibility(View.INVISIBLE);
        }else {
        	iv_switch_open_sound.setVisibility(View.INVISIBLE);
        	iv_switch_close_sound.setVisibility(View.VISIBLE);
		}
        //震动提示
        if (model.getSettingMsgVibrate()) {
        	iv_switch_open_vibrate.setVisibility(View.VISIBLE);
        	iv_switch_close_vibrate.setVisibility(View.INVISIBLE);
        }else {
        	iv_switch_open_vibrate.setVisibility(View.INVISIBLE);
        	iv_switch_close_vibrate.setVisibility(View.VISIBLE);
		}
    }
    
    
    /**
     * Closes the screen; nothing is pending, because each toggle is stored as it happens.
     */
    public void back(View view) {
		finish();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_switch_notification:
			// Turning notifications off only hides the sound and vibrate rows; their values in the
			// options and the model are left as they were.
			if (iv_switch_open_notification.getVisibility() == View.VISIBLE) {
				iv_switch_open_notification.setVisibility(View.INVISIBLE);
				iv_switch_close_notification.setVisibility(View.VISIBLE);
            	rl_switch_sound.setVisibility(View.GONE);
            	rl_switch_vibrate.setVisibility(View.GONE);
            	line1.setVisibility(View.GONE);
            	line2.setVisibility(View.GONE);
				// Each case changes the shared options object, hands it to the chat manager, then
				// stores the same value in the model, so both agree after every click.
				chatOptions.setNotificationEnable(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgNotification(false);
			}else {
				iv_switch_open_notification.setVisibility(View.VISIBLE);
				iv_switch_close_notification.setVisibility(View.INVISIBLE);
            	rl_switch_sound.setVisibility(View.VISIBLE);
            	rl_switch_vibrate.setVisibility(View.VISIBLE);
            	line1.setVisibility(View.VISIBLE);
            	line2.setVisibility(View.VISIBLE);
				chatOptions.setNotificationEnable(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgNotification(true);
			}
			break;
		case R.id.rl_switch_sound:
			// Reachable only while the sound row is visible, which onCreate and the notification
			// case allow only when notifications are on.
			if (iv_switch_open_sound.getVisibility() == View.VISIBLE) {
				iv_switch_open_sound.setVisibility(View.INVISIBLE);
				iv_switch_close_sound.setVisibility(View.VISIBLE);
				chatOptions.setNoticeBySound(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgSound(false);
			}else {
				iv_switch_open_sound.setVisibility(View.VISIBLE);
				iv_switch_close_sound.setVisibility(View.INVISIBLE);
				chatOptions.setNoticeBySound(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgSound(true);
			}
			break;
		case R.id.rl_switch_vibrate:
			if (iv_switch_open_vibrate.getVisibility() == View.VISIBLE) {
				iv_switch_open_vibrate.setVisibility(View.INVISIBLE);
				iv_switch_close_vibrate.setVisibility(View.VISIBLE);
				chatOptions.setNoticedByVibrate(false);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(false);
			}else {
				iv_switch_open_vibrate.setVisibility(View.VISIBLE);
				iv_switch_close_vibrate.setVisibility(View.INVISIBLE);
				chatOptions.setNoticedByVibrate(true);
				EMChatManager.getInstance().setChatOptions(chatOptions);
				HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(true);
			}
			break;
		default:
			break;
		}
	}

}
