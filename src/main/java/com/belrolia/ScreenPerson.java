/*
 * Builds the lock-screen page for the user's own profile: their photo, their like count and a
 * share box. The photo file is named by the MD5 of the user name inside the app's photo directory.
 * If the model says no photo was uploaded, a refresh panel leads to ProfileSettingsActivity and
 * the center and share boxes are hidden. The like count is shown from the model at once, then
 * replaced by the server's value when the rank request succeeds. Sharing and the refresh button
 * both close the lock screen through the LockScreenService that must be passed as the context.
 */
package com.belrolia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrolia.utils.DESUtil;
import com.belrolia.utils.HttpUtil;
import com.belrolia.utils.BelroliaUtils;
import com.belrolia.utils.MD5;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import org.apache.http.Header;

import java.io.File;

public class ScreenPerson extends RelativeLayout {
	private View view;
	public ImageView personImageView;
	ImageView iv_share;
	public RelativeLayout rl_centerBox;
	public RelativeLayout rl_shareBox;
	TextView tv_likes_count;
	TextView tv_likes_count_shadow;

	@SuppressLint("InflateParams")
	public ScreenPerson(final Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		view = (RelativeLayout) inflater.inflate(R.layout.activity_my_person, this);
		personImageView = (ImageView) view.findViewById(R.id.iv_lockscreen_my_person_bg);
		iv_share = (ImageView) view.findViewById(R.id.iv_my_person_share);
		rl_centerBox = (RelativeLayout) view.findViewById(R.id.rl_my_person_center_box);
		int[] screenWidthHeight = BelroliaUtils.getScreenWidthHeight(context);
		// The share and heart icons are made square, one twelfth of the screen width; a
		// 1080-pixel-wide screen gives 90 by 90.
		LayoutParams params = (LayoutParams) iv_share.getLayoutParams();
		params.width = screenWidthHeight[0] / 12;
		params.height = params.width;
		iv_share.setLayoutParams(params);
		ImageView iv_heart = (ImageView) view.findViewById(R.id.iv_my_person_heart);
		LayoutParams params_heart = (LayoutParams) iv_heart.getLayoutParams();
		params_heart.width = screenWidthHeight[0] / 12;
		params_heart.height = params_heart.width;
		iv_heart.setLayoutParams(params_heart);
		tv_likes_count = (TextView) view.findViewById(R.id.tv_my_person_likes_count);
		tv_likes_count_shadow = (TextView) view.findViewById(R.id.tv_my_person_likes_count_shadow);
		rl_shareBox = (RelativeLayout) view.findViewById(R.id.ll_my_person_share_box);
		rl_shareBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare(context);
			}
		});
		
		String emchatPhotoName = MD5.encode(DemoApplication.getInstance().getHXUserName());
		String photoPath = BelroliaUtils.getPhotoPath(context) + emchatPhotoName;
		Uri imgUri = Uri.fromFile(new File(photoPath));
		
		// A setting of 0 or more counts as uploaded. If the local file is missing, syncMyInfo is
		// called instead of loading a picture, so the background stays empty on this pass.
		if (DemoApplication.getInstance().getBelroliaHelper().getModel().getSettingPhotoUploaded() >= 0) {
			if (BelroliaUtils.fileExists(photoPath))
				Picasso.with(context)
					.load(imgUri)
					.into(personImageView);
			else
				DemoApplication.getInstance().getBelroliaHelper().syncMyInfo();
		} else {
			LinearLayout ll_refresh = (LinearLayout) view.findViewById(R.id.ll_refresh);
			ll_refresh.setVisibility(View.VISIBLE);
			Button btn_nav = (Button) view.findViewById(R.id.btn_nav);
			btn_nav.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((LockScreenService) context).removeView();
					DemoApplication.isLocking = false;
					Intent dialogIntent = new Intent(context, ProfileSettingsActivity.class);
				    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    context.startActivity(dialogIntent);	
				}
			});
			// The like count and share box are hidden while no photo is uploaded.
			rl_centerBox.setVisibility(View.INVISIBLE);
			rl_shareBox.setVisibility(View.INVISIBLE);
		}
		ranking_and_favCount(DemoApplication.getInstance().getHXUserName());
	}
	
	private void ranking_and_favCount(String hxName) {
		final BelroliaModel model = DemoApplication.getInstance().getBelroliaHelper().getModel();
		// The cached count is shown first, so the screen has a value even if the request below
		// fails or never returns.
		int stars = model.getSettingLikes();
		tv_likes_count.setText(" " + stars);
		tv_likes_count_shadow.setText(" " + stars);
		
		RequestParams params = new RequestParams();
		// Both the user name and the password are DES-encoded before posting.
		params.put("username", DESUtil.encode(DemoApplication.getInstance().getHXUserName()));
		params.put("userpass", DESUtil.encode(model.getBelroliaPWD()));
		HttpUtil.post("/user/get_rank", params, new AsyncHttpResponseHandler() {
			
		    @Override
		    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		    	try {
		    		// The response body is DES-decoded before JSON parsing. Only status 1 updates
		    		// the views and the cached like count; any parse or field error is caught and
		    		// logged.
		    		JSONObject jsonObject = JSON.parseObject(DESUtil.decode(new String(response)));
		    		int status = jsonObject.getIntValue("status");    
		    		if (status == 1) {
		    			int stars = jsonObject.getJSONObject("data").getIntValue("stars"); 
		    			tv_likes_count.setText(" " + stars);
		    			tv_likes_count_shadow.setText(" " + stars);
		    			model.setSettingLikes(stars);
		    		}
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
		    }

		    // Failures are ignored, leaving the cached count on screen.
		    @Override
		    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
		    }
		});
	}
	
	final void showShare(Context context) {
		BelroliaModel model = DemoApplication.getInstance().getBelroliaHelper().getModel();
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(context.getString(R.string.BelroliaName));
		// The share text is the prefix string, the cached like count and the suffix string joined
		// together.
		oks.setText(context.getString(R.string.share_content_prefix) + 
				model.getSettingLikes() + context.getString(R.string.share_content_subfix));
		String url = "http://www.share-site.example/user/share/" + model.getSettingShareId();
		oks.setTitleUrl(url);
		oks.setUrl(url);
		oks.setComment(context.getString(R.string.share_body));
		oks.setSite(context.getString(R.string.BelroliaName));
		oks.setSiteUrl(url);
		// The share box is hidden before the view is passed to setViewToShare, so it is not part
		// of the shared view.
		rl_shareBox.setVisibility(View.GONE);
		oks.setViewToShare(view);
		((LockScreenService) context).removeView();
		DemoApplication.isLocking = false;
		oks.show(context);
	}
}
