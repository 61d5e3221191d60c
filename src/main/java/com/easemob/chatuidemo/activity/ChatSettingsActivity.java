/*
 * Shows two on/off switches for chat settings, speaker playback and sending on the Enter key, and
 * keeps them in step with the stored model. onCreate reads the model once to decide which of each
 * switch's two images is visible. After that, onClick treats the visible image as the current
 * value and flips it. The speaker switch writes to both the SDK chat options and the model, while
 * the Enter switch writes only to the model.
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

public class ChatSettingsActivity extends Activity implements View.OnClickListener{
	/**
	 * Each setting is drawn as a pair of images, one per state, and exactly one image of each pair
	 * is visible at a time; that visibility is the only in-memory record of the current value.
	 */
	private ImageView iv_switch_open_speaker,iv_switch_close_speaker,iv_switch_open_enter,iv_switch_close_enter;
	private RelativeLayout rl_switch_speaker,rl_switch_enter;
    private EMChatOptions chatOptions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_settings);
        rl_switch_speaker = (RelativeLayout) findViewById(R.id.rl_switch_speaker);
        iv_switch_open_speaker = (ImageView) findViewById(R.id.iv_switch_open_speaker);
        iv_switch_close_speaker = (ImageView) findViewById(R.id.iv_switch_close_speaker);
        
        rl_switch_enter = (RelativeLayout) findViewById(R.id.rl_switch_enter);
        iv_switch_open_enter = (ImageView) findViewById(R.id.iv_switch_open_enter);
        iv_switch_close_enter = (ImageView) findViewById(R.id.iv_switch_close_enter);
        
        rl_switch_speaker.setOnClickListener(this);
        rl_switch_enter.setOnClickListener(this);
        // Fetched once here and reused by onClick, which changes this same object and passes it
        // back to setChatOptions.
        chatOptions = EMChatManager.getInstance().getChatOptions();
        HXSDKModel model = HXSDKHelper.getInstance().getModel();
        // 扬声器
        if (model.getSettingMsgSpeaker()) {
        	iv_switch_open_speaker.setVisibility(View.VISIBLE);
        	iv_switch_close_speaker.setVisibility(View.INVISIBLE);
        }else {
        	iv_switch_open_speaker.setVisibility(View.INVISIBLE);
        	iv_switch_close_speaker.setVisibility(View.VISIBLE);
		}
        // 回车发送消息
        if (model.getSettingEnter()) {
        	iv_switch_open_enter.setVisibility(View.VISIBLE);
        	iv_switch_close_enter.setVisibility(View.INVISIBLE);
        }else {
        	iv_switch_open_enter.setVisibility(View.INVISIBLE);
        	iv_switch_close_enter.setVisibility(View.VISIBLE);
		}
    }
    
    
    /**
     * Closes the screen and saves nothing more, since every change was already written when its
     * switch was clicked.
     */
    public void back(View view) {
		finish();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_switch_speaker:
			// A visible "open" image means the speaker is on now, so this branch turns it off.
			if (iv_switch_open_speaker.getVisibility() == View.VISIBLE) {
				iv_switch_open_speaker.setVisibility(View.INVISIBLE);
				iv_switch_close_speaker.setVisibility(View.VISIBLE);
	            chatOptions.setUseSpeaker(false);
	            HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(false);
			}else {
				iv_switch_open_speaker.setVisibility(View.VISIBLE);
				iv_switch_close_speaker.setVisibility(View.INVISIBLE);
	            chatOptions.setUseSpeaker(true);
	            HXSDKHelper.getInstance().getModel().setSettingMsgSpeaker(true);
			}
			// Runs after either branch so the changed options object is always handed back to the
			// chat manager.
			EMChatManager.getInstance().setChatOptions(chatOptions);
			break;
		case R.id.rl_switch_enter:
			if (iv_switch_open_enter.getVisibility() == View.VISIBLE) {
				iv_switch_open_enter.setVisibility(View.INVISIBLE);
				iv_switch_close_enter.setVisibility(View.VISIBLE);
				// Only the model stores this setting; the chat options are not touched for the
				// Enter switch.
				HXSDKHelper.getInstance().getModel().setSettingEnter(false);
			}else {
				iv_switch_open_enter.setVisibility(View.VISIBLE);
				iv_switch_close_enter.setVisibility(View.INVISIBLE);
				HXSDKHelper.getInstance().getModel().setSettingEnter(true);
			}
			break;
		default:
			break;
		}
	}

}
