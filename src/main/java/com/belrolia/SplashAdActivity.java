/*
 * Shows a full-screen, three-page swipeable splash in which each page is a fresh copy of the same
 * layout holding a WebView that loads an HTML page from the app's assets. The company string
 * resource chooses the asset folder. The page-change listener shows the start button only on the
 * last page, and tapping the button finishes the activity. On destroy, any bitmap background on
 * the three page views goes to DemoApplication.recycleBitmap.
 */
package com.belrolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class SplashAdActivity extends Activity{
	// ViewPager展示的ADView
	private View v_splash0;
	private View v_splash1;
	private View v_splash2;
	// ViewPager的适配器
	private InductionActivity.InductionPagerAdapter splashAdapter;
	// ViewPager类
	private ViewPager splashViewPager;
	Button startButton;
	/**
	 * wv and ws are reused for all three pages, so after onCreate they point at the third page's
	 * WebView and settings.
	 */
	WebView wv;
    WebSettings ws;

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, since Android rejects the
		// request once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_ad);
		String company = getString(R.string.company);
		// 获得LayoutInflater类对象，方便把layout下的一个xml中定义的layout文件读取出局
		LayoutInflater inflater = LayoutInflater.from(this);
		// 把layout文件中的内容读取并存放到View对象中去
		v_splash0 = inflater.inflate(R.layout.splash, null);
		wv = (WebView) v_splash0.findViewById(R.id.webView1);
		ws = wv.getSettings();
		// Wide viewport plus overview mode zoom the page out so its width fits the screen.
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		// 屏蔽长按事件
		wv.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the WebView's default long-press
				// handling does not run.
				return true;
			}
		});
		wv.loadUrl("file:///android_asset/"+company+"/splash0.html");

		// Each page needs its own inflated view because a View can have only one parent inside the
		// pager.
		v_splash1 = inflater.inflate(R.layout.splash, null);
		wv = (WebView) v_splash1.findViewById(R.id.webView1);
		ws = wv.getSettings();
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		wv.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		wv.loadUrl("file:///android_asset/"+company+"/splash1.html");

		v_splash2 = inflater.inflate(R.layout.splash, null);
		wv = (WebView) v_splash2.findViewById(R.id.webView1);
		ws = wv.getSettings();
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		wv.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		wv.loadUrl("file:///android_asset/"+company+"/splash2.html");

		splashViewPager = (ViewPager) findViewById(R.id.splash_viewpager);

		// List order sets page order: index 0, 1 and 2 show splash0, splash1 and splash2.
		List<View> views = new ArrayList<View>();
		views.add(v_splash0); // 向List集合中插入数据
		views.add(v_splash1);
		views.add(v_splash2);
		splashAdapter = new InductionActivity.InductionPagerAdapter(views); // 创建ViewPagerAdapter类对象

		splashViewPager.setAdapter(splashAdapter); // 关联ViewPager对象到适配器
		splashViewPager.setOnPageChangeListener(pageChangeListener); // 注册页面切换事件监听
		startButton = (Button) findViewById(R.id.btn_star);
		startButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// 清除View的背景drawable，防止内存溢出
		if (v_splash0 != null && v_splash0.getBackground() != null) {
			// The cast expects the background to be a BitmapDrawable.
			DemoApplication.recycleBitmap(((BitmapDrawable) v_splash0.getBackground()).getBitmap());
		}
		if (v_splash1 != null && v_splash1.getBackground() != null) {
			DemoApplication.recycleBitmap(((BitmapDrawable) v_splash1.getBackground()).getBitmap());
		}
		if (v_splash2 != null && v_splash2.getBackground() != null) {
			DemoApplication.recycleBitmap(((BitmapDrawable) v_splash2.getBackground()).getBitmap());
		}
		// The bitmap cleanup runs before the superclass teardown.
		super.onDestroy();
	}

	/**
	 * ViewPager的OnPageChangeListener动作事件响应类的对象，在此对象中实现页面切换事件
	 */
	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Index 2 is the last page, so swiping from page 1 to page 2 shows the button and
			// swiping back hides it.
			if (position == 2) {

				startButton.setVisibility(View.VISIBLE);
			}else{
				startButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	};
}
