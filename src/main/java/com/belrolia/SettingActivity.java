/*
 * A settings screen for a lock-screen app: it loads saved values from the shared LockApplication
 * object into segmented radio groups and a spinner, and each change is written back to that object
 * and to shared preferences. A photo can come from the camera or a gallery picker; it is cropped
 * to 9:16 into a per-user file named by the MD5 of the username, then uploaded or followed by a
 * profile update. The screen-off spinner reads and writes the system SCREEN_OFF_TIMEOUT setting.
 * Leaving through uploadSetting(true) sends pending changes to the server before finishing.
 */
package com.belrolia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallery.imageloader.SelectPic;
import com.belrolia.utils.FlymeUtils;
import com.belrolia.utils.MIUIUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ticktick.imagecropper.CropImageActivity;

import org.apache.http.Header;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class SettingActivity extends ActionBarActivity {
	/**
	 * Shared application state; onCreate takes it from getApplicationContext and stores this
	 * activity in its settingActivity field until onDestroy.
	 */
	LockApplication lockApplication;
	/**
	 * Time of the last back press that showed the exit toast; zero means none yet.
	 */
	private long exitTime = 0;
	@SuppressLint("SdCardPath")
	ImageView imagePreview;
	/**
	 * Request codes that onActivityResult uses to tell the gallery, camera, crop and system-lock
	 * results apart.
	 */
	private final int USE_GALLARY = 0;
	private final int USE_CAMERA = 1;
	private final int PHOTO_CROP = 2;
	private final int SYS_LOCK = 3;
	/**
	 * Camera output Uri; it is saved in onSaveInstanceState so the camera result can still find
	 * the photo after the activity is recreated.
	 */
	private Uri myPhotoUri;
	// set while the spinner shows a system timeout that is not one of its items
	private boolean screenOffUnlisted = false;
	private static final String TEMP_CAMERA_FILE = "belrolia_camera_temp.jpg";
	/**
	 * Created in setPhoto; the camera and gallery handlers dismiss it, so they must run after
	 * setPhoto.
	 */
	private UploadDialog dialog;

	/**
	 * Starts the camera with its output going to a fixed temp file under photoPath; does nothing
	 * if getApplicationFilePath reports false, and shows a toast if no camera app can be started.
	 */
	public void paiZhaoClicked(View view) {
		dialog.dismiss();
		if (lockApplication.getApplicationFilePath() == false)
			return;
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			myPhotoUri = Uri.fromFile(new File(lockApplication.photoPath,
					TEMP_CAMERA_FILE));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, myPhotoUri);
			startActivityForResult(intent, USE_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
			LockApplication.showToast(lockApplication,
					getString(R.string.camera_not_found), true);
		}
	}

	public void xiangCeClicked(View view) {
		dialog.dismiss();
		if (lockApplication.getApplicationFilePath() == false)
			return;
		try {
			Intent intent = new Intent();
			intent.setClass(lockApplication, SelectPic.class);
			startActivityForResult(intent, USE_GALLARY);
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, USE_GALLARY);
			e.printStackTrace();
		}
	}

	/**
	 * Opens the system lock settings screen by component name; if it cannot be started, an info
	 * dialog with an OK button is shown instead.
	 */
	public void setSysLock(View view) {
		Intent intent = new Intent("/");
		ComponentName cm = new ComponentName("com.android.settings",
				"com.android.settings.ChooseLockGeneric");
		try {
			intent.setComponent(cm);
			startActivityForResult(intent, SYS_LOCK);
		} catch (Exception e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.setTitle(R.string.noSettingsTitle);
			builder.setMessage(R.string.noSettingsMsg);
			builder.setPositiveButton(R.string.ok, null);
			builder.show();
		}
	}

	/**
	 * Crop target: photoPath plus the MD5 of the username, the same path that processPhotoUpdate,
	 * onResume and uploadSetting read. Returns null when external storage is not mounted.
	 */
	private File getDestinationFile() {
		String fileName = MD5.encode(lockApplication.username);
		File file = null;
		String photoFile = lockApplication.photoPath + fileName;
		if (isSDCARDMounted()) {
			file = new File(photoFile);
			try {
				// Creates an empty file so the crop has a target; an IOException is ignored and
				// the File is still returned.
				file.createNewFile();
			} catch (IOException e) {
			}
		}
		return file;
	}

	private Uri getDestinationUri() {
		return Uri.fromFile(getDestinationFile());
	}

	/**
	 * Reads the system screen-off timeout in milliseconds; returns 0 if the read fails, which
	 * onCreate then treats as an unlisted value.
	 */
	private int getScreenOffTime() {
		int screenOffTime = 0;
		try {
			screenOffTime = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Exception e) {
		}
		return screenOffTime;
	}

	/**
	 * Writes the timeout in milliseconds; errors are only printed.
	 */
	final void setScreenOffTime(int screenOffTime) {
		try {
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, screenOffTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isSDCARDMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Called after a successful crop. It clears the loader's entry for the photo path so the new
	 * file is shown, not a stale image. If the file exists, photoUploaded moves from PHOTO_NOT_SET
	 * to PHOTO_NOT_UPLOADED, or from any other state to PHOTO_NEW. The new state is saved, and
	 * uploadSetting(false) sends the photo without closing the screen.
	 */
	final private void processPhotoUpdate() {
		String fileName = MD5.encode(lockApplication.username);
		String filePath = lockApplication.photoPath + fileName;
		LockApplication.pl.clear(filePath);
		if (LockApplication.fileExists(filePath) == true) {
			LockApplication.pl.load(filePath, 1, imagePreview);
			if (lockApplication.photoUploaded == BelroliaModel.PHOTO_NOT_SET)
				lockApplication.photoUploaded = BelroliaModel.PHOTO_NOT_UPLOADED;
			else
				lockApplication.photoUploaded = BelroliaModel.PHOTO_NEW;
			lockApplication.putSharedPrefInt("photoUploaded",
					lockApplication.photoUploaded);
			uploadSetting(false);
		}
	}

	/**
	 * Starts CropImageActivity with a 9:16 aspect ratio and output capped at 720x1280, writing to
	 * the per-user file; its result arrives as PHOTO_CROP.
	 */
	private void startCropImage(Uri path) {
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.setData(path);
		intent.putExtra("output", getDestinationUri());
		intent.putExtra("aspectX", 9);
		intent.putExtra("aspectY", 16);
		intent.putExtra("maxOutputX", 720);
		intent.putExtra("maxOutputY", 1280);
		startActivityForResult(intent, PHOTO_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so a cancelled crop leaves the previous photo
		// in place.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case USE_GALLARY:
			try {
				// SelectPicActivity returns a "path" extra; the system picker returns a content Uri.
				String img_path = data.getStringExtra("path");
				startCropImage(img_path != null ? Uri.fromFile(new File(img_path)) : data.getData());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case USE_CAMERA:
			// Crops the temp file that paiZhaoClicked told the camera to write.
			startCropImage(myPhotoUri);
			break;
		case PHOTO_CROP:
			processPhotoUpdate();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the screen. Listeners are attached before the stored values are applied with
	 * setChecked, so restoring a button also runs its listener: it saves the value again and may
	 * start the service or call it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// Restores the camera Uri when the activity was recreated while the camera was open.
		if (savedInstanceState != null)
			myPhotoUri = savedInstanceState.getParcelable("myPhotoUri");
		lockApplication = (LockApplication) getApplicationContext();
		lockApplication.settingActivity = SettingActivity.this;

		getSupportActionBar().setTitle(R.string.settings);

		// First launch only: shows the splash screen, saves isFirst=1 so this block runs once, and
		// on MIUI or Flyme also opens the alert screen.
		if (lockApplication.isFirst == 0) {
			Intent intent = new Intent(this, SplashAdActivity.class);
			startActivity(intent);

			lockApplication.isFirst = 1;
			lockApplication.putSharedPrefInt("isFirst", 1);
			if (MIUIUtils.isMIUI() == true || FlymeUtils.isFlyme() == true) {
				startMiuiFlymeAlert();
			}
		}

		// The help link stays in its layout default state unless one of the two vendor systems is
		// detected; then it is shown with the matching label.
		TextView miuiFlyme = ((TextView) findViewById(R.id.miuiFlyme));
		if (MIUIUtils.isMIUI()) {
			miuiFlyme.setVisibility(View.VISIBLE);
			miuiFlyme.setText("小米手机设置帮助");
		} else if (FlymeUtils.isFlyme()) {
			miuiFlyme.setVisibility(View.VISIBLE);
			miuiFlyme.setText("魅族手机设置帮助");
		}

		final SegmentedGroup group1 = (SegmentedGroup) findViewById(R.id.segmented1);
		// Lock type: button11 clears both pattern and password. button12 keeps only the pattern
		// and button13 keeps only the password, each opening its setup screen when that secret is
		// empty. So at most one of the two is ever left non-empty.
		group1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.button11:
					lockApplication.pattern = "";
					lockApplication.putSharedPrefString("pattern",
							lockApplication.pattern);
					lockApplication.password = "";
					lockApplication.putSharedPrefString("password",
							lockApplication.password);
					break;
				case R.id.button12:
					lockApplication.password = "";
					lockApplication.putSharedPrefString("password",
							lockApplication.password);
					if ("".equals(lockApplication.pattern)) {
						Intent intent = new Intent();
						intent.setClass(SettingActivity.this,
								LockPatternActivity.class);
						startActivity(intent);
					}
					break;
				case R.id.button13:
					lockApplication.pattern = "";
					lockApplication.putSharedPrefString("pattern",
							lockApplication.pattern);
					if ("".equals(lockApplication.password)) {
						Intent intent = new Intent();
						intent.setClass(SettingActivity.this,
								LockPassActivity.class);
						startActivity(intent);
					}
					break;
				default:
					break;
				}
			}
		});

		final SegmentedGroup group2 = (SegmentedGroup) findViewById(R.id.segmented2);
		group2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.button21:
					lockApplication.sex = 1;
					break;
				case R.id.button22:
					lockApplication.sex = 0;
					break;
				default:
					break;
				}
				lockApplication.putSharedPrefInt("sex", lockApplication.sex);
			}
		});

		final SegmentedGroup group3 = (SegmentedGroup) findViewById(R.id.segmented3);
		group3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.button31:
					// cleanWaitshow runs only when the value actually changes, so re-checking the
					// current button during restore does not call it; choosing button33 never
					// calls it.
					if (lockApplication.hopesex != 1) {
						lockApplication.hopesex = 1;
						lockApplication.lockScreenService.cleanWaitshow(0);
					}
					break;
				case R.id.button32:
					if (lockApplication.hopesex != 0) {
						lockApplication.hopesex = 0;
						lockApplication.lockScreenService.cleanWaitshow(1);
					}
					break;
				case R.id.button33:
					lockApplication.hopesex = 2;
					break;
				default:
					break;
				}
				lockApplication.putSharedPrefInt("hopesex",
						lockApplication.hopesex);
			}
		});

		final SegmentedGroup group4 = (SegmentedGroup) findViewById(R.id.segmented4);
		group4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.button41:
					lockApplication.wifiAnd3g = 0;
					break;
				case R.id.button42:
					lockApplication.wifiAnd3g = 1;
					// Choosing button42 starts LoadFriend right away when the service is running;
					// button41 only stores 0.
					if (lockApplication.lockScreenService != null)
						lockApplication.lockScreenService.LoadFriend();
					break;
				default:
					break;
				}
				lockApplication.putSharedPrefInt("wifi",
						lockApplication.wifiAnd3g);
			}
		});

		final SegmentedGroup group51 = (SegmentedGroup) findViewById(R.id.segmented51);
		group51.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.button52:
					lockApplication.statusBar = 1;
					break;
				case R.id.button51:
					lockApplication.statusBar = 0;
					break;
				default:
					break;
				}
				lockApplication.putSharedPrefInt("statusBar",
						lockApplication.statusBar);
			}
		});

		final SegmentedGroup group52 = (SegmentedGroup) findViewById(R.id.segmented52);
		group52.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.button53:
					lockApplication.sysLock = 0;
					break;
				case R.id.button54:
					lockApplication.sysLock = 1;
					break;
				default:
					break;
				}
				lockApplication.putSharedPrefInt("syslock",
						lockApplication.sysLock);
				// After saving, the service reapplies the keyguard setting so the change takes
				// effect at once.
				if (lockApplication.lockScreenService != null)
					lockApplication.lockScreenService.setKeyguard();
			}
		});

		final TextView sysLock54 = (TextView) findViewById(R.id.segmented54);
		// When the keyguard permission check passes, the lock group replaces the text view and
		// sysLock is forced to 1. The restore below then checks button54, saving syslock=1 and
		// calling setKeyguard.
		if (lockApplication.checkDisableKeyGuardPermission() == true) {
			group52.setVisibility(View.VISIBLE);
			sysLock54.setVisibility(View.GONE);
			lockApplication.sysLock = 1;
		}

		final Spinner spinner6 = (Spinner) findViewById(R.id.segmented6);
		String[] array = getResources().getStringArray(R.array.screenoff_arrays);
		List<String> spinnerItems = new ArrayList<String>();
		spinnerItems = Arrays.asList(array);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.textviewspinner, spinnerItems);
		dataAdapter.setDropDownViewResource(R.layout.spinnertextitem);
		spinner6.setAdapter(dataAdapter);
		// Maps the spinner position to a timeout: 0..5 give 15 s, 30 s, 1, 2, 5 and 10 minutes,
		// and any other position gives 30 minutes. For example, position 3 writes 120000.
		spinner6.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Without this flag, the selection made in onCreate for an unlisted timeout would
				// overwrite the system value with 1800000.
				if (screenOffUnlisted) {
					// the last item only stands for the unlisted system timeout, which is kept
					screenOffUnlisted = false;
					return;
				}
				// Spinner position to screen-off timeout in milliseconds
				int timeoutMillis = 15000;
				switch (position) {
				case 0:
					timeoutMillis = 15000;
					break;
				case 1:
					timeoutMillis = 30000;
					break;
				case 2:
					timeoutMillis = 60000;
					break;
				case 3:
					timeoutMillis = 120000;
					break;
				case 4:
					timeoutMillis = 300000;
					break;
				case 5:
					timeoutMillis = 600000;
					break;
				default:
					timeoutMillis = 1800000;
					break;
				}
				setScreenOffTime(timeoutMillis);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		final LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.layoutsetting1);
		final LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.layoutsetting2);
		final LinearLayout photoUpdate = (LinearLayout) findViewById(R.id.photoUpdate);
		imagePreview = (ImageView) findViewById(R.id.imagePreview);

		final SegmentedGroup group0 = (SegmentedGroup) findViewById(R.id.segmented0);
		// Enable switch: button01 shows the option rows and starts LockScreenService. button02
		// hides them, stops the service and removes its view. Groups become INVISIBLE and keep
		// their space, while the layouts and preview become GONE. The lock group is touched only
		// when the text view is not shown.
		group0.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.button01:
					lockApplication.enable = 1;
					group1.setVisibility(View.VISIBLE);
					group2.setVisibility(View.VISIBLE);
					group3.setVisibility(View.VISIBLE);
					group4.setVisibility(View.VISIBLE);
					linearLayout1.setVisibility(View.VISIBLE);
					linearLayout2.setVisibility(View.VISIBLE);
					imagePreview.setVisibility(View.VISIBLE);
					group51.setVisibility(View.VISIBLE);
					if (sysLock54.getVisibility() != View.VISIBLE)
						group52.setVisibility(View.VISIBLE);
					Intent intent = new Intent();
					intent.setClass(SettingActivity.this,
							LockScreenService.class);
					startService(intent);
					break;
				case R.id.button02:
					lockApplication.enable = 0;
					group1.setVisibility(View.INVISIBLE);
					group2.setVisibility(View.INVISIBLE);
					group3.setVisibility(View.INVISIBLE);
					group4.setVisibility(View.INVISIBLE);
					linearLayout1.setVisibility(View.GONE);
					linearLayout2.setVisibility(View.GONE);
					imagePreview.setVisibility(View.GONE);
					group51.setVisibility(View.INVISIBLE);
					if (sysLock54.getVisibility() != View.VISIBLE)
						group52.setVisibility(View.INVISIBLE);
					if (lockApplication.lockScreenService != null)
						lockApplication.lockScreenService.stopSelf();
					if (lockApplication.screenView != null)
						lockApplication.lockScreenService.removeView();
					break;
				default:
					break;
				}
				lockApplication.putSharedPrefInt("enable",
						lockApplication.enable);
			}
		});

		// Restoring enable runs the listener above, so an enabled setup starts the service every
		// time this screen is created.
		if (lockApplication.enable == 1) {
			((RadioButton) findViewById(R.id.button01)).setChecked(true);
		} else if (lockApplication.enable == 0) {
			((RadioButton) findViewById(R.id.button02)).setChecked(true);
		}

		if (!"".equals(lockApplication.pattern)) {
			((RadioButton) findViewById(R.id.button12)).setChecked(true);
		} else if (!"".equals(lockApplication.password)) {
			((RadioButton) findViewById(R.id.button13)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.button11)).setChecked(true);
		}

		if (lockApplication.sex == 1) {
			((RadioButton) findViewById(R.id.button21)).setChecked(true);
		} else if (lockApplication.sex == 0) {
			((RadioButton) findViewById(R.id.button22)).setChecked(true);
		}

		if (lockApplication.hopesex == 1) {
			((RadioButton) findViewById(R.id.button31)).setChecked(true);
		} else if (lockApplication.hopesex == 0) {
			((RadioButton) findViewById(R.id.button32)).setChecked(true);
		} else if (lockApplication.hopesex == 2) {
			((RadioButton) findViewById(R.id.button33)).setChecked(true);
		}

		if (lockApplication.wifiAnd3g == 0) {
			((RadioButton) findViewById(R.id.button41)).setChecked(true);
		} else if (lockApplication.wifiAnd3g == 1) {
			((RadioButton) findViewById(R.id.button42)).setChecked(true);
		}

		if (lockApplication.statusBar == 0) {
			((RadioButton) findViewById(R.id.button51)).setChecked(true);
		} else if (lockApplication.statusBar == 1) {
			((RadioButton) findViewById(R.id.button52)).setChecked(true);
		}

		// Unlike the other groups, any value other than 1 checks button53, so the listener always
		// saves a syslock value.
		if (lockApplication.sysLock == 1) {
			((RadioButton) findViewById(R.id.button54)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.button53)).setChecked(true);
		}

		// Converts to seconds and picks the matching spinner position. Example: 45000 ms gives 45,
		// which has no case, so position 6 is shown and screenOffUnlisted is set. 1800000 also
		// falls to the default, because 1800 has no case.
		int screenOffTime = getScreenOffTime();
		screenOffTime /= 1000;
		int spinnerPosition = 6;
		switch (screenOffTime) {
		case 15:
			spinnerPosition = 0;
			break;
		case 30:
			spinnerPosition = 1;
			break;
		case 60:
			spinnerPosition = 2;
			break;
		case 120:
			spinnerPosition = 3;
			break;
		case 300:
			spinnerPosition = 4;
			break;
		case 600:
			spinnerPosition = 5;
			break;
		default:
			spinnerPosition = 6;
			screenOffUnlisted = true;
			break;
		}
		// For listed values, the callback that follows writes the same timeout back; for unlisted
		// ones, the flag makes it skip the write.
		spinner6.setSelection(spinnerPosition);

		// Falls back to the stored photoPath when the application object has none, because every
		// photo path here is built from it.
		if (lockApplication.photoPath == null)
			lockApplication.photoPath = lockApplication.sharedPref.getString(
					"photoPath", null);
		// Tapping the photo row sends pending changes and closes the screen.
		photoUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadSetting(true);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This screen can be rebuilt while the camera is open; USE_CAMERA reads the Uri back.
		outState.putParcelable("myPhotoUri", myPhotoUri);
	}

	/**
	 * Clears the back-reference so the application object does not keep a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		lockApplication.settingActivity = null;
		super.onDestroy();
	}

	/**
	 * Back needs two presses within 2000 ms. Example: a press at 10000 (exitTime 0) shows the
	 * toast and stores 10000; a press at 11500 sees a 1500 ms gap, so uploadSetting(true) sends
	 * the settings and finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				LockApplication.showToast(lockApplication,
						getString(R.string.press_again_exit), false);
				exitTime = System.currentTimeMillis();
			} else {
				uploadSetting(true);
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Re-syncs the lock-type buttons after returning from the pattern or password screen. If setup
	 * was abandoned and both are still empty, button11 is checked and its listener clears both
	 * again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!"".equals(lockApplication.pattern)) {
			((RadioButton) findViewById(R.id.button12)).setChecked(true);
		} else if (!"".equals(lockApplication.password)) {
			((RadioButton) findViewById(R.id.button13)).setChecked(true);
		} else {
			((RadioButton) findViewById(R.id.button11)).setChecked(true);
		}

		// If the photo file is missing and a userpass is stored, the user's info is fetched from
		// the server; otherwise the local photo is shown in the preview.
		if (lockApplication.getApplicationFilePath()) {
			String fileName = MD5.encode(lockApplication.username);
			String filePath = lockApplication.photoPath + fileName;
			if (LockApplication.fileExists(filePath) == false) {
				// No local photo yet: fetch the user's info from the server
				if (!"".equals(lockApplication.userpass))
					lockApplication.syncUserInfo();
			} else {
				LockApplication.pl.load(filePath, 1, imagePreview);
			}
		}
	}

	/**
	 * Re-applies sex and hopesex to their buttons, which also saves them through the listeners,
	 * and reloads the photo if it exists locally.
	 */
	public void resetSetting() {
		if (lockApplication.sex == 1) {
			((RadioButton) findViewById(R.id.button21)).setChecked(true);
		} else if (lockApplication.sex == 0) {
			((RadioButton) findViewById(R.id.button22)).setChecked(true);
		}

		if (lockApplication.hopesex == 1) {
			((RadioButton) findViewById(R.id.button31)).setChecked(true);
		} else if (lockApplication.hopesex == 0) {
			((RadioButton) findViewById(R.id.button32)).setChecked(true);
		} else if (lockApplication.hopesex == 2) {
			((RadioButton) findViewById(R.id.button33)).setChecked(true);
		}

		String fileName = MD5.encode(lockApplication.username);
		String filePath = lockApplication.photoPath + fileName;
		if (LockApplication.fileExists(filePath) == true) {
			LockApplication.pl.load(filePath, 1, imagePreview);
		}
	}

	/**
	 * Posts sex and hopesex with DES-encoded credentials to /user/modify; both handlers are empty,
	 * so the result does not reach the screen.
	 */
	private void setUserInfo(final int sex, final int hopesex) {
		RequestParams params = new RequestParams();
		params.put("username", DESUtil.encode(lockApplication.username));
		params.put("userpass", DESUtil.encode(lockApplication.userpass));
		params.put("hopesex", hopesex);
		params.put("sex", sex);
		HttpUtil.post("/user/modify", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}
		});
	}

	/**
	 * Nothing is sent unless enable is 1. If the photo is in state NOT_UPLOADED or NEW, the
	 * service uploads the file with sex and hopesex, but only when the file exists and the service
	 * is running. Otherwise only the profile fields go out through setUserInfo.
	 */
	public void uploadSetting(boolean bExit) {
		String fileName = MD5.encode(lockApplication.username);
		String filePath = lockApplication.photoPath + fileName;
		if (lockApplication.enable == 1) {
			if (lockApplication.photoUploaded == BelroliaModel.PHOTO_NOT_UPLOADED
					|| lockApplication.photoUploaded == BelroliaModel.PHOTO_NEW) {
				if (LockApplication.fileExists(filePath) == true
						&& lockApplication.lockScreenService != null)
					lockApplication.lockScreenService.uploadFile(filePath,
							lockApplication.sex, lockApplication.hopesex);
			} else {
				setUserInfo(lockApplication.sex, lockApplication.hopesex);
			}
		}
		// Finishing happens whether or not anything was sent.
		if (bExit) {
			finish();
		}
	}

	/**
	 * Asks the running service to add its lock view so the current setup can be previewed.
	 */
	public void doPreview(View view) {
		lockApplication.lockScreenService.addView();
	}

	/**
	 * Shows the dialog whose camera and gallery actions call paiZhaoClicked and xiangCeClicked.
	 */
	public void setPhoto(View view) {
		dialog = new UploadDialog();
		dialog.show(getSupportFragmentManager(), "UploadDialog");
	}

	private void startMiuiFlymeAlert() {
		Intent intent = new Intent();
		intent.setClass(this, MiuiFlymeAlertActivity.class);
		startActivity(intent);
	}

	/**
	 * Click handler for the help link, which opens the same alert screen as the first launch.
	 */
	public void miui_flyme_alert(View v) {
		startMiuiFlymeAlert();
	}
}
