/*
 * Full-screen first-run walkthrough that shows three local HTML pages in a ViewPager, each inside
 * its own WebView. The asset subfolder for the pages comes from a string resource. The start
 * button is shown only while the third page is selected. Tapping it opens RegisterActivity and
 * finishes this activity, so Back does not return to the walkthrough. The adapter holds the three
 * prebuilt views and adds or removes them as the pager asks.
 */
package com.belrolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.easemob.chatuidemo.activity.RegisterActivity;

import java.util.ArrayList;
import java.util.List;

public class InductionActivity extends Activity {
	private ViewPager splashViewPager;
	Button startButton;
	// 滑动页面的适配器
	private InductionPagerAdapter splashAdapter;
	private View v_splash0, v_splash1, v_splash2;
	/**
	 * The same field is reused for each page, so after onCreate it points to the last page's
	 * WebView.
	 */
	WebView webview;
	WebSettings websettings;
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_induction);
		String url=getString(R.string.induction);
		// 初始化页面
		LayoutInflater inflater = LayoutInflater.from(this);
		v_splash0 = inflater.inflate(R.layout.contracts_view, null);
		webview = (WebView) v_splash0.findViewById(R.id.webView1);
		websettings = webview.getSettings();
		// A wide viewport plus overview mode lays the page out at its own viewport width and then
		// zooms out to fit the WebView.
		websettings.setUseWideViewPort(true);
		websettings.setLoadWithOverviewMode(true);
		// Returning true consumes the long press, so the WebView's default long-press handling
		// never starts.
		webview.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		webview.loadUrl("file:///android_asset/"+url+"/splash0.html");
		
		v_splash1 = inflater.inflate(R.layout.contracts_view, null);
		webview = (WebView) v_splash1.findViewById(R.id.webView1);
		websettings = webview.getSettings();
		websettings.setUseWideViewPort(true);
		websettings.setLoadWithOverviewMode(true);
		webview.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		webview.loadUrl("file:///android_asset/"+url+"/splash1.html");
		

		v_splash2 = inflater.inflate(R.layout.contracts_view, null);
		webview = (WebView) v_splash2.findViewById(R.id.webView1);
		websettings = webview.getSettings();
		websettings.setUseWideViewPort(true);
		websettings.setLoadWithOverviewMode(true);
		webview.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		webview.loadUrl("file:///android_asset/"+url+"/splash2.html");
		// The three pages are added in order, so list index 0 to 2 matches pager position 0 to 2.
		splashViewPager=(ViewPager)findViewById(R.id.splash_viewpager);
		List<View> views = new ArrayList<View>();
		views.add(v_splash0);
		views.add(v_splash1);
		views.add(v_splash2);

		// 创建ViewPager的适配器
		splashAdapter = new InductionPagerAdapter(views);
		splashViewPager.setAdapter(splashAdapter);
		// Visibility changes only when a page is selected, so the button's state on the first page
		// comes from the layout.
		splashViewPager.setOnPageChangeListener(pageChangeListener);
		startButton = (Button) findViewById(R.id.start_button);
		startButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(InductionActivity.this, RegisterActivity.class));
				InductionActivity.this.finish();

			}
		});

	
	}

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Position 2 is the last page only because exactly three views were added. Adding
			// pages means changing this index.
			if (position == 2) {
				startButton.setVisibility(View.VISIBLE);
			} else {
				startButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Static nested class, so it keeps no reference to the activity and works only from the list
	 * it is given.
	 */
	static class InductionPagerAdapter extends PagerAdapter {

		private List<View> views;

		public InductionPagerAdapter(List<View> views) {
			this.views = views;
		}

		/**
		 * 获得页面数量
		 */
		public int getCount() {
			// A null list yields zero pages instead of throwing.
			return views == null ? 0 : views.size();
		}

		/**
		 * 判断是否由对象生成界面
		 */
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity check is
			// enough.
			return (view == object);
		}

		/**
		 * 销毁一个itemView（pageView）
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		/**
		 * 实例化一个itemView,这里显示ViewPager中的页卡项view
		 */
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			// The same view object is returned as the key that isViewFromObject later compares.
			return views.get(position);
		}
	}
	
}
