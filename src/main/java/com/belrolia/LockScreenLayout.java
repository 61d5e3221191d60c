/*
 * Builds the full-screen lock view that a LockScreenService shows: a live clock, a two-page
 * ViewPager and a draggable key. Dragging the key down onto the unlock icon removes the view
 * through the service. Dragging it up onto the like icon plays an animation that sends or accepts
 * a friend request for the displayed user, then removes the view the same way. When the model
 * holds a pattern or PIN, the like/unlock box stays hidden behind a pattern grid or keypad until
 * an entry matches. A Timer thread posts to a Handler once a second to redraw the time, and each
 * page change is saved back to the model.
 */
package com.belrolia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;
import com.belrolia.utils.BelroliaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the click listener for the PIN keypad buttons wired in initPin.
 */
public class LockScreenLayout extends RelativeLayout implements View.OnClickListener {
	private View view;
	BelroliaModel model;
	public Context context;

	public static LockScreenLayout instance = null;

	LinearLayout btn_box;
	RelativeLayout rl_page_indicator, time_box, like_box;
	TextView tv_clock, tv_date, tv_clock_shadow, tv_date_shadow;
	ImageView iv_key, iv_unlock, iv_like;
	/**
	 * Candidate shown on the main page; it may be null, and each dereference in this class checks
	 * for that.
	 */
	public User ta;
	ImageView iv_like_arrow, iv_unlike_arrow;
	ViewPager viewPager;
	public ScreenMain screenMain;
	public ScreenPerson screenPerson;

	private List<View> viewList;
	public InductionActivity.InductionPagerAdapter adapter;
	LockScreenService service;

	private int[] screenWidthHeight;

	/**
	 * One dot per ViewPager page; currentPage indexes this array, so the saved page must be 0 or
	 * 1.
	 */
	ImageView[] iv_pageIndicators = new ImageView[2];

	public LockScreenLayout(Context context) {
		super(context);
		this.context = context;
		// The context must be the LockScreenService itself or this cast throws; the service is
		// asked to removeView on unlock and at the end of the like animation.
		service = (LockScreenService) context;
		LockScreenLayout.instance = this;
		model = DemoApplication.getInstance().getBelroliaHelper().getModel();
		LayoutInflater inflater = LayoutInflater.from(this.context);
		view = inflater.inflate(R.layout.lock_screen_layout, this);
		// Restores the page last viewed; onPageSelected writes it back.
		currentPage = model.getSettingCurrentPage();

		// Set back to false on both exit paths: the unlock drop and the end of the like animation.
		DemoApplication.isLocking = true;
		
		btn_box = (LinearLayout) view.findViewById(R.id.btn_box);
		rl_page_indicator = (RelativeLayout) view.findViewById(R.id.rl_page_indicator);
		time_box = (RelativeLayout) view.findViewById(R.id.time_box);
		like_box = (RelativeLayout) view.findViewById(R.id.like_box);
		
		tv_clock = (TextView) view.findViewById(R.id.tv_clock);
		tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_clock_shadow = (TextView) view.findViewById(R.id.tv_clock_shadow);
		tv_date_shadow = (TextView) view.findViewById(R.id.tv_date_shadow);
		Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), "font/bauhausl.ttf");
		tv_clock.setTypeface(typeface);
		tv_date.setTypeface(typeface);
		tv_clock_shadow.setTypeface(typeface);
		tv_date_shadow.setTypeface(typeface);

		iv_key = (ImageView) view.findViewById(R.id.iv_key);
		iv_unlock = (ImageView) view.findViewById(R.id.iv_unlock);
		iv_like = (ImageView) view.findViewById(R.id.iv_like);

		ta = model.getDisplayCandidate(model.getSettingHopeSex());

		iv_like_arrow = (ImageView) view.findViewById(R.id.iv_like_arrow);
		iv_unlike_arrow = (ImageView) view.findViewById(R.id.iv_unlike_arrow);

		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		screenMain = new ScreenMain(this.context, ta);

		screenPerson = new ScreenPerson(this.context);

		viewList = new ArrayList<View>();
		viewList.add(screenMain);
		viewList.add(screenPerson);

		adapter = new InductionActivity.InductionPagerAdapter(viewList);
		viewPager.setAdapter(adapter);

		viewPager.setCurrentItem(currentPage);

		iv_pageIndicators[0] = (ImageView) findViewById(R.id.iv0);
		iv_pageIndicators[1] = (ImageView) findViewById(R.id.iv1);
		iv_pageIndicators[currentPage].setImageResource(R.drawable.page_selected);
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		// A positive status picks the like icon's base image level; while dragging, 2 is added to
		// it when the key overlaps the icon.
		if(ta!=null && ta.getStatus()>0){
			iv_like.setImageLevel(ta.getStatus());
		}

		iv_key.setOnTouchListener(new OnTouchListener() {
			// lastL..lastB keep the key's ACTION_DOWN bounds for snapping back on release; lastY
			// holds the previous raw Y, so each move applies only the change since the last event.
			int lastY, lastL, lastT, lastR, lastB;
			int initialY;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(final View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					initialY = (int) event.getRawY();
					lastY = initialY;
					lastL = view.getLeft();
					lastT = view.getTop();
					lastR = view.getRight();
					lastB = view.getBottom();

					iv_key.setImageLevel(1);

					break;
				case MotionEvent.ACTION_UP:

					// Released with the key's bottom below the unlock icon's top: the lock screen
					// is dismissed.
					if (iv_unlock.getTop() < view.getBottom()) {
						viewPager.setVisibility(View.INVISIBLE);
						btn_box.setVisibility(View.INVISIBLE);
						rl_page_indicator.setVisibility(View.INVISIBLE);
						time_box.setVisibility(View.INVISIBLE);
						
						// Unlocking from the candidate page without liking deletes the shown
						// candidate from the model's contacts.
						if (ta != null && currentPage == BelroliaModel.PAGE_CANDIDATE) {
							DemoApplication.getInstance().getBelroliaHelper().getModel().deleteContact(ta);
						}
						service.removeView();
						DemoApplication.isLocking = false;
						DemoApplication.getInstance().getBelroliaHelper().loadCandidate(false);
												
					} else if (iv_like.getBottom() > view.getTop()) {
						// Otherwise, a key whose top has risen above the like icon's bottom starts
						// the like animation, which dismisses the lock screen when it ends.
						likeAnim(ta);
					}
					iv_key.setImageLevel(0);
					// Whatever the outcome, the key returns to where it was pressed.
					view.layout(lastL, lastT, lastR, lastB);
					viewPager.requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_MOVE:
					// Stops the ViewPager from taking the vertical drag as a page swipe; ACTION_UP
					// allows interception again.
					viewPager.requestDisallowInterceptTouchEvent(true);

					int val = 0;
					if (ta != null && ta.getStatus() > 0) {
						val = ta.getStatus();
					}

					int dy = (int) event.getRawY() - lastY;

					// Off the candidate page, once the key sits above its starting top, every
					// further move is ignored until release, so it can't travel up to the like
					// icon.
					if (view.getTop() - lastT < 0 && currentPage != BelroliaModel.PAGE_CANDIDATE) {
						break;
					}

					// Example: a status of 1 shows level 3 while the key overlaps the like icon
					// and level 1 otherwise.
					if (iv_like.getBottom() > view.getTop()) {
						iv_like.setImageLevel(val + 2);
					} else {
						iv_like.setImageLevel(val);
					}

					if (iv_unlock.getTop() < view.getBottom()) {
						iv_unlock.setImageLevel(1);
					} else {
						iv_unlock.setImageLevel(0);
					}

					// 新位置只用于本次移动，按下时的位置保留用于松开后复位
					int left = view.getLeft();
					int right = view.getRight();
					int top = view.getTop() + dy;
					int bottom = view.getBottom() + dy;

					// The key stops once its bottom is past the unlock icon's bottom and only
					// resumes when the drag turns upward.
					if (view.getBottom() > iv_unlock.getBottom() && dy > 0) {
						top = view.getTop();
						bottom = view.getBottom();
					}
					// In the same way, upward travel stops once the key's top is above the like
					// icon's top.
					if (view.getTop() < iv_like.getTop() && dy < 0) {
						top = view.getTop();
						bottom = view.getBottom();
					}

					view.layout(left, top, right, bottom);
					// Updated only after a move is applied, so the next dy is measured from here.
					lastY = (int) event.getRawY();
					break;
				}
				// Every event is consumed, so the key receives the whole gesture.
				return true;
			}
		});

		screenWidthHeight = BelroliaUtils.getScreenWidthHeight(this.context);
		RelativeLayout.LayoutParams lp_iv_key = (RelativeLayout.LayoutParams) iv_key.getLayoutParams();
		// The key, unlock and like icons are all squares one sixth of the screen width, e.g. 180
		// px on a 1080 px wide screen.
		lp_iv_key.width = screenWidthHeight[0] / 6;
		lp_iv_key.height = lp_iv_key.width;
		iv_key.setLayoutParams(lp_iv_key);

		RelativeLayout.LayoutParams lp_iv_unlock = (RelativeLayout.LayoutParams) iv_unlock.getLayoutParams();
		lp_iv_unlock.width = screenWidthHeight[0] / 6;
		lp_iv_unlock.height = lp_iv_unlock.width;
		iv_unlock.setLayoutParams(lp_iv_unlock);

		RelativeLayout.LayoutParams lp_iv_like = (RelativeLayout.LayoutParams) iv_like.getLayoutParams();
		lp_iv_like.width = screenWidthHeight[0] / 6;
		lp_iv_like.height = lp_iv_like.width;
		iv_like.setLayoutParams(lp_iv_like);
		
		String str_clock = new SimpleDateFormat("HH:mm").format(new Date());
		String str_date = new SimpleDateFormat("MM/dd").format(new Date());
		int padding_clock = BelroliaUtils.dp2px(this.context, 15);
		int padding_date = BelroliaUtils.dp2px(this.context, 10);
		// When the outer test passes, the inner one passes too. So the clock gets 15dp left
		// padding when the hour doesn't start with 1 and the month does, e.g. 09:30 on 11/05. In
		// every other case the date gets 10dp, e.g. 14:00 on 03/02.
		if (!str_clock.substring(0, 1).equals("1") && str_date.substring(0, 1).equals("1")) {
			if (!str_clock.substring(0, 1).equals("1") || str_date.substring(0, 1).equals("1")) {
				tv_clock.setPadding(padding_clock, 0, 0, 0);
				tv_clock_shadow.setPadding(padding_clock, 0, 0, 0);
			}
		} else {
			tv_date.setPadding(padding_date, 0, 0, 0);
			tv_date_shadow.setPadding(padding_date, 0, 0, 0);
		}
		tv_clock.setText(str_clock);
		tv_clock_shadow.setText(str_clock);
		tv_date.setText(str_date);
		tv_date_shadow.setText(str_date);
		// ClockHandler already exists here, because field initializers run before the constructor
		// body.
		StartTimer();
		
		time_box.setVisibility(View.VISIBLE);
		// On the candidate page both arrows pulse and the like icon shows; otherwise only the
		// unlike arrow pulses.
		if (currentPage == BelroliaModel.PAGE_CANDIDATE) {

			iv_like.setVisibility(View.VISIBLE);

			iv_like_arrow.setVisibility(View.VISIBLE);
			AnimationSet alphaAni = (AnimationSet) AnimationUtils.loadAnimation(this.context, R.anim.alpha_animation);
			iv_like_arrow.startAnimation(alphaAni);
			iv_unlike_arrow.startAnimation(alphaAni);
		} else {
			AnimationSet alphaAni = (AnimationSet) AnimationUtils.loadAnimation(this.context, R.anim.alpha_animation);
			iv_unlike_arrow.startAnimation(alphaAni);
		}

		viewPager.setVisibility(View.VISIBLE);
		btn_box.setVisibility(View.VISIBLE);
		rl_page_indicator.setVisibility(View.VISIBLE);
		time_box.setVisibility(View.VISIBLE);

		// The pattern check is set up before the PIN check; if both are set, a match on either one
		// reveals like_box.
		initPattern();
		
		// pin_box must be assigned before initPin, which dereferences it when a PIN is set.
		pin_box = (RelativeLayout) view.findViewById(R.id.pin_box);
		initPin();
	}

	/**
	 * First fires after one second, then every second, on the Timer's own thread; it touches no
	 * view and only posts a message to ClockHandler.
	 */
	private void StartTimer() {
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				ClockHandler.sendMessage(message);
			}
		};
		timer.schedule(task, 1000, 1000);
	}

	@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
	Handler ClockHandler = new Handler() {
		public void handleMessage(Message message) {
			String str_clock = new SimpleDateFormat("HH:mm").format(new Date());
			String str_date = new SimpleDateFormat("MM/dd").format(new Date());
			int padding_clock = BelroliaUtils.dp2px(context, 15);
			int padding_date = BelroliaUtils.dp2px(context, 10);
			if (!str_clock.substring(0, 1).equals("1") && str_date.substring(0, 1).equals("1")) {
				if (!str_clock.substring(0, 1).equals("1") || str_date.substring(0, 1).equals("1")) {
					tv_clock.setPadding(padding_clock, 0, 0, 0);
					tv_clock_shadow.setPadding(padding_clock, 0, 0, 0);
				}
			} else {
				tv_date.setPadding(padding_date, 0, 0, 0);
				tv_date_shadow.setPadding(padding_date, 0, 0, 0);
			}
			tv_clock.setText(str_clock);
			tv_clock_shadow.setText(str_clock);
			tv_date.setText(str_date);
			tv_date_shadow.setText(str_date);

			super.handleMessage(message);
		}
	};

	private Timer timer;
	private TimerTask task;

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				iv_pageIndicators[0].setImageResource(R.drawable.page_selected);
				iv_pageIndicators[1].setImageResource(R.drawable.page_no_select);

				iv_like.setVisibility(View.VISIBLE);

				iv_like_arrow.setVisibility(View.VISIBLE);
				// Clears the unlike arrow's running animation so both arrows restart the shared
				// AnimationSet together.
				iv_unlike_arrow.clearAnimation();
				AnimationSet alphaAni = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.alpha_animation);
				iv_like_arrow.startAnimation(alphaAni);
				iv_unlike_arrow.startAnimation(alphaAni);

				break;
			case 1:
				iv_pageIndicators[1].setImageResource(R.drawable.page_selected);
				iv_pageIndicators[0].setImageResource(R.drawable.page_no_select);

				iv_like.setVisibility(View.INVISIBLE);

				iv_like_arrow.clearAnimation();
				iv_like_arrow.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			// Saved on every selection, so the next lock screen opens on this page.
			currentPage = position;
			model.setSettingCurrentPage(currentPage);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	int currentPage = 0;

	/**
	 * Hides the page content and flies a copy of the like icon up and left while it shrinks to
	 * nothing over 500 ms. At the end, it acts on the user's friend status and dismisses the lock
	 * screen.
	 */
	final void likeAnim(final User user) {
		final ImageView likeView = (ImageView) view.findViewById(R.id.like_anim);
		RelativeLayout.LayoutParams lp_iv_like = (RelativeLayout.LayoutParams) iv_like.getLayoutParams();
		// Passes iv_like's own LayoutParams object, so likeView has the same size, a sixth of the
		// screen width.
		likeView.setLayoutParams(lp_iv_like);

		viewPager.setVisibility(View.INVISIBLE);
		btn_box.setVisibility(View.INVISIBLE);
		rl_page_indicator.setVisibility(View.INVISIBLE);
		time_box.setVisibility(View.INVISIBLE);
		likeView.setVisibility(View.VISIBLE);

		int[] locationLike = new int[2];
		iv_like.getLocationOnScreen(locationLike);

		RelativeLayout.LayoutParams lp_likeView = (RelativeLayout.LayoutParams) likeView.getLayoutParams();
		// Example: on a 1080x1920 screen, likeView is 180 px wide. With iv_like at screen (450,
		// 1500), x = 450 - 540 + 90 = 0 and y = 1500 - 90 = 1410. The copy then moves by 54 px
		// left and 192 px up.
		int x = locationLike[0] - screenWidthHeight[0] / 2 + lp_likeView.width / 2;
		int y = locationLike[1] - lp_likeView.height / 2;

		int toX = screenWidthHeight[0] / 20;
		int toY = screenWidthHeight[1] / 10;

		AnimationSet set = new AnimationSet(true);
		// Without a pivot, the scale shrinks toward the view's top-left corner.
		ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
		scale.setDuration(500);

		TranslateAnimation translate = new TranslateAnimation(x, x - toX, y, y - toY);
		translate.setDuration(500);

		set.addAnimation(scale);
		set.addAnimation(translate);
		// The listener sits on the translate step, which has the same 500 ms length as the scale,
		// so onAnimationEnd fires when the whole set finishes.
		translate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				likeView.setVisibility(View.GONE);

				if (user != null) {
					// A stranger gets a friend request; a user who already likes this one is added
					// directly; other statuses send nothing.
					if (user.getStatus() == BelroliaModel.STATUS_STRANGER) {
						DemoApplication.getInstance().getBelroliaHelper().requestAddFriend(user);
					} else if (user.getStatus() == BelroliaModel.STATUS_LIKEME) {
						DemoApplication.getInstance().getBelroliaHelper().addFriend(user);
					}
				}
				service.removeView();
				DemoApplication.isLocking = false;
				DemoApplication.getInstance().getBelroliaHelper().loadCandidate(false);
			}
		});

		likeView.startAnimation(set);

	}

	/**
	 * Does nothing when no timer is running; clearing the field makes repeated calls no-ops.
	 */
	void StopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	/**
	 * An empty or null stored pattern leaves like_box as it is; otherwise it is hidden and the
	 * pattern grid shown until a matching pattern is drawn.
	 */
	void initPattern() {
		final String settingPattern = model.getSettingPattern();

		if (!(TextUtils.isEmpty(settingPattern))) {
			final Button btn_unlockByPattern = (Button) view.findViewById(R.id.btn_unlockByPattern);
			final RelativeLayout pattern_box = (RelativeLayout) view.findViewById(R.id.pattern_box);
			final LockPatternView lock_pattern_view = (LockPatternView) view.findViewById(R.id.lock_pattern_view);
			lock_pattern_view.clearPattern();
			like_box.setVisibility(View.INVISIBLE);
			pattern_box.setVisibility(View.VISIBLE);
			btn_unlockByPattern.setVisibility(View.VISIBLE);
			if(screenPerson!=null && screenPerson.rl_centerBox!=null){
				screenPerson.rl_centerBox.setVisibility(View.INVISIBLE);
			}
			
			lock_pattern_view.setOnPatternListener(new LockPatternView.OnPatternListener() {

				@Override
				public void onPatternStart() {

				}

				@Override
				public void onPatternDetected(List<LockPatternView.Cell> pattern) {
					// The stored setting is compared with the drawn cell list's toString form, so
					// it must be saved in that same form.
					if (settingPattern.equals(pattern.toString())) {
						like_box.setVisibility(View.VISIBLE);
						pattern_box.setVisibility(View.GONE);
						btn_unlockByPattern.setVisibility(View.GONE);
						
						if(screenPerson!=null && screenPerson.rl_centerBox!=null){
							screenPerson.rl_centerBox.setVisibility(View.VISIBLE);
						}
					} else {
						// A mismatch only marks the grid as wrong; the grid stays up for another
						// try.
						lock_pattern_view.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					}
				}

				@Override
				public void onPatternCleared() {

				}

				@Override
				public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

				}
			});
		}
	}

	/**
	 * Digits typed so far on the keypad; onClick edits it and compares it with the stored PIN.
	 */
	private String password="";
	private RelativeLayout pin_box;

	void initPin() {
		String settingPin = model.getSettingPin();
		if (!(TextUtils.isEmpty(settingPin))) {
			// Starts each setup with an empty entry and field.
			password="";
			
			EditText editText_password = (EditText) view.findViewById(R.id.editText_password);
			editText_password.setText("");

			Button btn_0 = (Button) view.findViewById(R.id.button_0);
			Button btn_1 = (Button) view.findViewById(R.id.button_1);
			Button btn_2 = (Button) view.findViewById(R.id.button_2);
			Button btn_3 = (Button) view.findViewById(R.id.button_3);
			Button btn_4 = (Button) view.findViewById(R.id.button_4);
			Button btn_5 = (Button) view.findViewById(R.id.button_5);
			Button btn_6 = (Button) view.findViewById(R.id.button_6);
			Button btn_7 = (Button) view.findViewById(R.id.button_7);
			Button btn_8 = (Button) view.findViewById(R.id.button_8);
			Button btn_9 = (Button) view.findViewById(R.id.button_9);
			ImageButton btn_backspace = (ImageButton) view.findViewById(R.id.button_backspace);
			ImageButton btn_clear = (ImageButton) view.findViewById(R.id.button_clear);

			btn_0.setOnClickListener(this);
			btn_1.setOnClickListener(this);
			btn_2.setOnClickListener(this);
			btn_3.setOnClickListener(this);
			btn_4.setOnClickListener(this);
			btn_5.setOnClickListener(this);
			btn_6.setOnClickListener(this);
			btn_7.setOnClickListener(this);
			btn_8.setOnClickListener(this);
			btn_9.setOnClickListener(this);

			btn_backspace.setOnClickListener(this);
			btn_clear.setOnClickListener(this);
			
			// The PIN path shows and hides the same btn_unlockByPattern button as the pattern
			// path.
			final Button btn_unlockByPin = (Button) view.findViewById(R.id.btn_unlockByPattern);
			like_box.setVisibility(View.INVISIBLE);
			pin_box.setVisibility(View.VISIBLE);
			btn_unlockByPin.setVisibility(View.VISIBLE);
			if(screenPerson!=null && screenPerson.rl_centerBox!=null){
				screenPerson.rl_centerBox.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_0:
			password += "0";
			break;
		case R.id.button_1:
			password += "1";
			break;
		case R.id.button_2:
			password += "2";
			break;
		case R.id.button_3:
			password += "3";
			break;
		case R.id.button_4:
			password += "4";
			break;
		case R.id.button_5:
			password += "5";
			break;
		case R.id.button_6:
			password += "6";
			break;
		case R.id.button_7:
			password += "7";
			break;
		case R.id.button_8:
			password += "8";
			break;
		case R.id.button_9:
			password += "9";
			break;
		case R.id.button_backspace:
			if (password.length() > 0) {
				password = password.substring(0, password.length() - 1);
			}
			break;
		case R.id.button_clear:
			password = "";
			break;
		}

		EditText editText = (EditText) findViewById(R.id.editText_password);
		editText.setText(password);
		// Example with PIN 1234: pressing 1, 2, 3, 4 reveals like_box. After 1, 2, 5 the entry can
		// only match once backspace or clear removes the wrong digit.
		if (password.equals(model.getSettingPin())) {
			Button btn_unlockByPin = (Button) view.findViewById(R.id.btn_unlockByPattern);
			like_box.setVisibility(View.VISIBLE);
			pin_box.setVisibility(View.GONE);
			btn_unlockByPin.setVisibility(View.GONE);
			
			if(screenPerson!=null && screenPerson.rl_centerBox!=null){
				screenPerson.rl_centerBox.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The listed keys return true and are consumed without action; all other keys fall through
		// to the default handling.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME: // 主页键
		case KeyEvent.KEYCODE_BACK: // 返回键
		case KeyEvent.KEYCODE_CALL: // 拨号键
		case KeyEvent.KEYCODE_STAR: // 星号键
		case KeyEvent.KEYCODE_SYM: // 符号键
		case KeyEvent.KEYCODE_MENU: // 菜单键
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
