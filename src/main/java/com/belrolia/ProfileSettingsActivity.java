/*
 * Edits the current user's profile settings on one screen: sex, date of birth, the sex and age
 * range they hope to meet, and a 9:16 photo. Picker dialogs and segmented groups write each change
 * straight into the shared BelroliaModel. The photo goes from the camera or gallery through a crop
 * screen into a file under myPhotoPath, named by the MD5 of the user name. onActivityResult drives
 * that chain by request code. uploadSetting sends the model values through the helper, with the
 * photo path when a photo is pending, after a crop and when the user leaves by back.
 */
package com.belrolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.gallery.imageloader.SelectPicActivity;
import com.jingchen.timerpicker.PickerView;
import com.jingchen.timerpicker.PickerView.onSelectListener;
import com.belrolia.utils.BelroliaUtils;
import com.belrolia.utils.MD5;
import com.squareup.picasso.Picasso;
import com.ticktick.imagecropper.CropImageActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProfileSettingsActivity extends Activity  {
    /**
     * App-wide settings store that every listener on this screen writes at once, so a value is
     * stored even if a dialog is just closed.
     */
    final BelroliaModel model = DemoApplication.getInstance()
	    .getBelroliaHelper().getModel();

    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists.
     */
    public static ProfileSettingsActivity activityInstance = null;
    
    public ImageView iv_preview;

    private AlertDialog dialog_upload_photo;

    private static final String TEMP_CAMERA_FILE = "belrolia_camera_temp.jpg";
    private String myPhotoPath = null;

    /**
     * -1 marks a value not yet loaded or chosen. dateNumber packs a birth date as yyyymmdd, e.g.
     * 19950615 for 1995/6/15.
     */
    public int year = -1, month = -1, day = -1, dateNumber = -1;
    /**
     * -1 means no range yet; setHopeAge and onResume treat any value at or below zero as unset.
     */
    public int hopeage_start = -1, hopeage_end = -1;

    public TextView tv_dateofbirth;

    public TextView tv_hopeage;
 
    private Uri myPhotoUri;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, and both
     * gallery routes share USE_GALLARY.
     */
    private final int USE_GALLARY = 0;
    private final int USE_CAMERA = 1;
    private final int PHOTO_CROP = 2;

    /**
     * Runs after the crop screen returns OK. The cropped image is already in the per-user file, so
     * this shows it and marks it for upload.
     */
    private void processPhotoUpdate() {
	String name = MD5.encode(DemoApplication.getInstance().getHXUserName());
	String destinalFileName = myPhotoPath + name;
	if (BelroliaUtils.fileExists(destinalFileName)) {
	    Uri photoUri = Uri.fromFile(new File(destinalFileName));
	    // The same file name is reused for every new photo, so Picasso's cached bitmap for this
	    // Uri must be dropped or the old picture would be shown.
	    Picasso.with(ProfileSettingsActivity.this).invalidate(photoUri);
	    Picasso.with(ProfileSettingsActivity.this).load(photoUri)
		    .placeholder(R.drawable.expression_19).into(iv_preview);
	    // A first photo (state PHOTO_NOT_SET) becomes PHOTO_NOT_UPLOADED, and any other prior
	    // state becomes PHOTO_NEW; either one makes uploadSetting send the file.
	    int settingPhotoUploaded = BelroliaModel.PHOTO_NOT_UPLOADED;
	    if (model.getSettingPhotoUploaded() == BelroliaModel.PHOTO_NOT_SET)
		settingPhotoUploaded = BelroliaModel.PHOTO_NOT_UPLOADED;
	    else
		settingPhotoUploaded = BelroliaModel.PHOTO_NEW;

	    model.setSettingPhotoUploaded(settingPhotoUploaded);
	    uploadSetting(settingPhotoUploaded);
	}
    }

    private boolean isSDCARDMounted() {
	return Environment.getExternalStorageState().equals(
		Environment.MEDIA_MOUNTED);
    }

    /**
     * Builds the same hashed per-user path as onResume and uploadSetting, and creates the empty
     * file as the crop target. It returns null when external storage is not mounted, and a failed
     * create is ignored.
     */
    private File getDestinationFile() {
	File targetFile = null;
	String name = MD5.encode(DemoApplication.getInstance().getHXUserName());
	String destinalFileName = myPhotoPath + name;
	if (isSDCARDMounted()) {
	    File targetPath = new File(destinalFileName);
	    targetFile = targetPath;
	    try {
		targetPath.createNewFile();
	    } catch (IOException e) {
	    }
	}

	return targetFile;
    }

    private Uri getDestinationUri() {
	return Uri.fromFile(getDestinationFile());
    }

    /**
     * Hands the picked image to the crop screen, which writes its result to the per-user
     * destination file.
     */
    private void startCropImage(Uri sourcePath) {
	// 启动裁剪程式
	Intent intent = new Intent(this, CropImageActivity.class);
	intent.setData(sourcePath);
	intent.putExtra("output", getDestinationUri());
	// 声明输出图片长宽大小
	intent.putExtra("aspectX", 9);
	intent.putExtra("aspectY", 16);
	intent.putExtra("maxOutputX", 720);
	intent.putExtra("maxOutputY", 1280);
	startActivityForResult(intent, PHOTO_CROP);
    }

    
    /**
     * Layout click handler; pushes the current settings before closing so edits made here reach
     * setMyInfo.
     */
    public void back(View v) {
	uploadSetting(model.getSettingPhotoUploaded());
	finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	// A cancelled camera, gallery or crop screen returns here with no effect, and the previous
	// photo stays.
	if (resultCode != RESULT_OK)
	    return;

	switch (requestCode) {
	case USE_CAMERA:
	    // myPhotoUri is the temp file the camera wrote to, restored from saved state if this
	    // screen was rebuilt.
	    startCropImage(myPhotoUri);

	    break;
	case USE_GALLARY:
	    try {
		// Takes the "path" extra that SelectPicActivity returns, else the content Uri of the system
		// picker. Any failure here is only logged and no crop starts.
		String path = data.getStringExtra("path");

		startCropImage(path != null ? Uri.fromFile(new File(path)) : data.getData());
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    break;
	case PHOTO_CROP:
	    processPhotoUpdate();
	    break;
	default:
	    break;
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_profile_settings);

	activityInstance = this;

	// Must be set before any photo path is built, since every destination name is this prefix plus
	// the hashed user name.
	myPhotoPath = BelroliaUtils.getPhotoPath(ProfileSettingsActivity.this);
	if (savedInstanceState != null)
	    myPhotoUri = savedInstanceState.getParcelable("myPhotoUri");

	iv_preview = ((ImageView) findViewById(R.id.iv_preview));

	  // The preview is a third of the screen width and 9:16 tall; the division by 9 truncates
	  // first, e.g. 1000/3 = 333, 333/9 = 37, height 37*16 = 592.
	  int screenWidth =
	  BelroliaUtils.getScreenWidthHeight(ProfileSettingsActivity.this)[0];
	  android.view.ViewGroup.LayoutParams ivPreviewParam =
	  iv_preview.getLayoutParams(); ivPreviewParam.width=screenWidth/3;
	  ivPreviewParam.height=ivPreviewParam.width/9*16;
	  iv_preview.setLayoutParams(ivPreviewParam);
	  
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// This screen can be rebuilt while the camera is open; USE_CAMERA reads the Uri back.
	outState.putParcelable("myPhotoUri", myPhotoUri);
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	activityInstance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back is not consumed: settings are pushed and the default handling then goes on, as in
	// back(View).
	if (keyCode == KeyEvent.KEYCODE_BACK
		&& event.getAction() == KeyEvent.ACTION_DOWN) {
	    uploadSetting(model.getSettingPhotoUploaded());
	}
	return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
	// Views and model values are read again on every resume, so values changed elsewhere are
	// shown.
	tv_dateofbirth = ((TextView) findViewById(R.id.tv_dateofbirth));
	tv_hopeage = ((TextView) findViewById(R.id.tv_hopeage));
	dateNumber = model.getSettingDateOfBirth();
	hopeage_start = model.getSettingHopeAgeStart();
	hopeage_end = model.getSettingHopeAgeEnd();
	// Unpacks yyyymmdd and clamps each part, e.g. 19950615 gives year 1995, month (19950615 -
	// 19950000) / 100 = 6, day 615 - 600 = 15. Month and day come from the clamped year, so a
	// clamped year changes them too.
	if (dateNumber > 0) {
	    year = dateNumber / 10000;
	    if (year > 2015)
		year = 2015;
	    else if (year < 1905)
		year = 1905;

	    month = (dateNumber - year * 10000) / 100;
	    if (month > 12)
		month = 12;
	    else if (month <= 0)
		month = 1;

	    day = dateNumber - year * 10000 - month * 100;
	    if (day > 31)
		day = 31;
	    else if (day <= 0)
		day = 1;

	    tv_dateofbirth.setText(year + "/" + month + "/" + day);
	}

	// The range is shown only when both ends are set, and only the upper bound is clamped, at 100.
	if (hopeage_start > 0 && hopeage_end > 0) {
	    if (hopeage_start > 100)
		hopeage_start = 100;

	    if (hopeage_end > 100)
		hopeage_end = 100;
	    tv_hopeage.setText(hopeage_start + getString(R.string.age) + " - "
		    + hopeage_end + getString(R.string.age));
	}

	
	TextView tv_sex = (TextView) findViewById(R.id.tv_sex);
	final SegmentedGroup sg_sex = (SegmentedGroup) findViewById(R.id.sg_sex);

	// Once sex is chosen it is only shown as text; the segmented group for choosing appears only
	// while it is unset.
	switch (model.getSettingSex()) {
	case BelroliaModel.SEX_NV:
	    sg_sex.setVisibility(View.GONE);
	    tv_sex.setVisibility(View.VISIBLE);
	    tv_sex.setText(getString(R.string.female));
	    break;
	case BelroliaModel.SEX_NAN:
	    sg_sex.setVisibility(View.GONE);
	    tv_sex.setVisibility(View.VISIBLE);
	    tv_sex.setText(getString(R.string.male));
	    break;
	default:
	    tv_sex.setVisibility(View.GONE);
	    sg_sex.setVisibility(View.VISIBLE);

	    final RadioButton male = (RadioButton) findViewById(R.id.rb_male);
	    final RadioButton female = (RadioButton) findViewById(R.id.rb_female);
	    // Each check writes the model at once and moves the check mark onto the chosen button's
	    // label.
	    sg_sex.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
		    switch (checkedId) {
		    case R.id.rb_male:
			male.setText(getString(R.string.male) + " \u221a");
			female.setText(getString(R.string.female));

			model.setSettingSex(BelroliaModel.SEX_NAN);
			break;
		    case R.id.rb_female:
			female.setText(getString(R.string.female) + " \u221a");
			male.setText(getString(R.string.male));
			model.setSettingSex(BelroliaModel.SEX_NV);
			break;
		    default:
			break;
		    }
		}
	    });
	    break;
	}
 

	RadioButton male = (RadioButton) findViewById(R.id.rb_hope_male);
	RadioButton female = (RadioButton) findViewById(R.id.rb_hope_female);
	RadioButton both = (RadioButton) findViewById(R.id.rb_hope_both);
	// Any hope value other than male or female, unset included, is shown as both.
	if (model.getSettingHopeSex() == BelroliaModel.HOPESEX_NAN) {
	    male.setChecked(true);
	    male.setText(getString(R.string.hope_male) + " \u221a");
	    female.setText(getString(R.string.hope_female));
	    both.setText(getString(R.string.both));
	} else if (model.getSettingHopeSex() == BelroliaModel.HOPESEX_NV) {
	    female.setChecked(true);
	    female.setText(getString(R.string.hope_female) + " \u221a");
	    male.setText(getString(R.string.hope_male));
	    both.setText(getString(R.string.both));
	} else {
	    both.setChecked(true);
	    both.setText(getString(R.string.both) + " \u221a");
	    female.setText(getString(R.string.hope_female));
	    male.setText(getString(R.string.hope_male));
	}
	final RadioButton hopeMale = male;
	final RadioButton hopeFemale = female;
	final RadioButton hopeBoth = both;
	SegmentedGroup sg_hope_sex = (SegmentedGroup) findViewById(R.id.sg_hope_sex);
	// Each change also calls loadCandidate(false), so candidates are loaded again for the new
	// choice.
	sg_hope_sex.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    @Override
	    public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_hope_male:
		    hopeMale.setText(getString(R.string.hope_male) + " \u221a");
		    hopeFemale.setText(getString(R.string.hope_female));
		    hopeBoth.setText(getString(R.string.both));
		    model.setSettingHopeSex(BelroliaModel.HOPESEX_NAN);

		    DemoApplication.getInstance().getBelroliaHelper().loadCandidate(false);
		    break;
		case R.id.rb_hope_female:
		    hopeFemale.setText(getString(R.string.hope_female) + " \u221a");
		    hopeMale.setText(getString(R.string.hope_male));
		    hopeBoth.setText(getString(R.string.both));
		    model.setSettingHopeSex(BelroliaModel.HOPESEX_NV);
		    DemoApplication.getInstance().getBelroliaHelper().loadCandidate(false);
		    break;
		case R.id.rb_hope_both:
		    hopeBoth.setText(getString(R.string.both) + " \u221a");
		    hopeFemale.setText(getString(R.string.hope_female));
		    hopeMale.setText(getString(R.string.hope_male));
		    model.setSettingHopeSex(BelroliaModel.HOPESEX_ALL);
		    DemoApplication.getInstance().getBelroliaHelper().loadCandidate(false);
		    break;
		default:
		    break;
		}
	    }
	});

	String name = MD5.encode(DemoApplication.getInstance().getHXUserName());
	String destinalFileName = myPhotoPath + name;
	// With no local photo file, the helper's syncMyInfo is called instead of loading a picture.
	if (BelroliaUtils.fileExists(destinalFileName)) {
	    Uri photoUri = Uri.fromFile(new File(destinalFileName));
	    Picasso.with(ProfileSettingsActivity.this).load(photoUri)
		    .placeholder(R.drawable.expression_19).into(iv_preview);
	}
	else{//照片不存在
	    DemoApplication.getInstance().getBelroliaHelper().syncMyInfo();
	}

	super.onResume();
    }

    /**
     * 拍照
     */
    public void paiZhaoClicked(View v) {
	// dialog_upload_photo is created in setPhoto, so this handler expects setPhoto to have run
	// first.
	dialog_upload_photo.dismiss();
	try {
	    Intent openCameraIntent = new Intent(
		    MediaStore.ACTION_IMAGE_CAPTURE);
	    // The camera writes to a fixed temp file; the Uri is kept in a field and in saved state
	    // for the USE_CAMERA result.
	    myPhotoUri = Uri.fromFile(new File(myPhotoPath, TEMP_CAMERA_FILE));
	    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, myPhotoUri);
	    startActivityForResult(openCameraIntent, USE_CAMERA);
	} catch (Exception e) {
	    e.printStackTrace();

	    Toast.makeText(ProfileSettingsActivity.this,
		    getString(R.string.no_camera_available), Toast.LENGTH_SHORT)
		    .show();
	}
    }

    /**
     * 设置出生日期
     */
    public void setDateOfBirth(View v) {
	View view = getLayoutInflater().inflate(R.layout.dialog_year_month_day,
		(ViewGroup) findViewById(R.id.ll_root));
	PickerView yearPv = (PickerView) view.findViewById(R.id.pv_year);
	PickerView monthPv = (PickerView) view.findViewById(R.id.pv_month);
	PickerView dayPv = (PickerView) view.findViewById(R.id.pv_day);
	List<String> yearList = new ArrayList<String>();

	// Years 1915 to 2015 make 101 entries; index 80 is 1995, the default year below.
	for (int i = 1915; i <= 2015; i++) {
	    yearList.add(Integer.toString(i));
	}

	yearPv.setData(yearList);
	int yearIdx = 80;
	if (year <= 0)
	    year = 1995;
	else
	    yearIdx = yearList.indexOf(Integer.toString(year));
	yearPv.setSelected(yearIdx);

	List<String> monthList = new ArrayList<String>();

	for (int i = 1; i < 13; i++) {
	    monthList.add(Integer.toString(i));
	}

	monthPv.setData(monthList);
	if (month <= 0)
	    month = 6;

	// Month and day lists start at 1, so value - 1 is the picker index; the defaults are month 6
	// and day 15.
	monthPv.setSelected(month - 1);
	month = month - 1 + 1;

	List<String> dayList = new ArrayList<String>();

	for (int i = 1; i < 32; i++) {
	    dayList.add(Integer.toString(i));
	}

	dayPv.setData(dayList);
	if (day <= 0)
	    day = 15;

	dayPv.setSelected(day - 1);
	day = day - 1 + 1;

	tv_dateofbirth.setText(year + "/" + month + "/" + day);
	// keep dateNumber in step so the pickers below edit the shown date
	dateNumber = year * 10000 + month * 100 + day;
	// The shown date is stored even if the user closes the dialog without moving a picker.
	model.setSettingDateOfBirth(dateNumber);

	yearPv.setOnSelectListener(new onSelectListener() {
	    @Override
	    public void onSelect(String text) {
		year = Integer.parseInt(text);
		// Keeps the mmdd part and replaces the year, e.g. 19950615 with 2000 gives 615 + 20000000
		// = 20000615.
		dateNumber = dateNumber - dateNumber / 10000 * 10000 + year
			* 10000;
		tv_dateofbirth.setText(year + "/" + month + "/" + day);

		model.setSettingDateOfBirth(dateNumber);
	    }
	});

	monthPv.setOnSelectListener(new onSelectListener() {
	    @Override
	    public void onSelect(String text) {
		month = Integer.parseInt(text);
		// The bracket isolates the month part, e.g. for 19950615 it is 19950600 - 19950000 = 600;
		// removing it and adding 9 * 100 gives 19950915.
		dateNumber = dateNumber - (dateNumber / 100 * 100 - dateNumber
			/ 10000 * 10000) + month * 100;
		tv_dateofbirth.setText(year + "/" + month + "/" + day);

		model.setSettingDateOfBirth(dateNumber);
	    }
	});

	dayPv.setOnSelectListener(new onSelectListener() {
	    @Override
	    public void onSelect(String text) {
		day = Integer.parseInt(text);
		// Drops the last two digits and adds the new day, e.g. 19950600 + 20 = 19950620.
		dateNumber = dateNumber / 100 * 100 + day;
		tv_dateofbirth.setText(year + "/" + month + "/" + day);

		model.setSettingDateOfBirth(dateNumber);
	    }
	});

	Builder builder = new Builder(this);
	builder.setView(view);
	final AlertDialog dialog = builder.create();
	// Not cancelable by back or outside touch; only the close button dismisses it.
	dialog.setCancelable(false);
	dialog.setCanceledOnTouchOutside(false);
	dialog.show();

	Button dialog_close_btn = (Button) view
		.findViewById(R.id.dialog_close_btn);
	dialog_close_btn.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		dialog.dismiss();
	    }
	});
    }

    /**
     * 设置邂逅年龄
     */
    public void setHopeAge(View v) {
	View view = getLayoutInflater().inflate(R.layout.dialog_hopeage_picker,
		(ViewGroup) findViewById(R.id.ll_hopeage_root));
	final PickerView pv_start = (PickerView) view
		.findViewById(R.id.pv_hopeage_start);
	final PickerView pv_end = (PickerView) view
		.findViewById(R.id.pv_hopeage_end);
	List<String> ageList = new ArrayList<String>();

	for (int i = 1; i <= 100; i++) {
	    ageList.add(Integer.toString(i));
	}

	pv_start.setData(ageList);
	pv_end.setData(ageList);

	// With no saved range but a known birth year, the default starts five years under the user's
	// age and spans ten years, e.g. age 30 gives 25 to 35.
	if (hopeage_start <= 0)
	{
	    if (year > 0) {
		hopeage_start = Calendar.getInstance().get(Calendar.YEAR) - year - 5;
		hopeage_end = hopeage_start + 10;
	    }
	}

	// Falls back to a start of 20, and below an end of 30, for whatever is still unset.
	if (hopeage_start <= 0)
	    hopeage_start = 20; // 默认20

	// Age n sits at picker index n - 1, since the list runs from 1 to 100.
	pv_start.setSelected(hopeage_start - 1);

	if (hopeage_end <= 0)
	    hopeage_end = 30;

	pv_end.setSelected(hopeage_end - 1);

	tv_hopeage.setText(hopeage_start + getString(R.string.age) + " - "
		+ hopeage_end + getString(R.string.age));
	model.setSettingHopeAgeStart(hopeage_start);
	model.setSettingHopeAgeEnd(hopeage_end);

	pv_start.setOnSelectListener(new onSelectListener() {
	    @Override
	    public void onSelect(String text) {
		int start = Integer.parseInt(text);
		// getSelected() + 1 is taken as the end age; a start above it swaps the ends, e.g. end 30
		// with start picked as 40 stores 30 to 40.
		if (start > pv_end.getSelected() + 1) {
		    hopeage_start = pv_end.getSelected() + 1;
		    hopeage_end = start;
		} else {
		    hopeage_start = start;
		}
		tv_hopeage.setText(hopeage_start + getString(R.string.age)
			+ " - " + hopeage_end + getString(R.string.age));

		model.setSettingHopeAgeStart(hopeage_start);
		model.setSettingHopeAgeEnd(hopeage_end);
	    }
	});

	pv_end.setOnSelectListener(new onSelectListener() {
	    @Override
	    public void onSelect(String text) {
		int end = Integer.parseInt(text);
		// Mirror of the start rule: an end below the start age swaps, e.g. start 25 with end
		// picked as 20 stores 20 to 25.
		if (end < pv_start.getSelected() + 1) {
		    hopeage_end = pv_start.getSelected() + 1;
		    hopeage_start = end;
		} else {
		    hopeage_end = end;
		}
		tv_hopeage.setText(hopeage_start + getString(R.string.age)
			+ " - " + hopeage_end + getString(R.string.age));

		model.setSettingHopeAgeStart(hopeage_start);
		model.setSettingHopeAgeEnd(hopeage_end);
	    }
	});

	Builder builder = new Builder(this);
	builder.setView(view);
	final AlertDialog dialog = builder.create();
	dialog.setCancelable(false);
	dialog.setCanceledOnTouchOutside(false);
	dialog.show();

	Button dialog_close_btn = (Button) view
		.findViewById(R.id.dialog_hopeage_close_btn);
	dialog_close_btn.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		dialog.dismiss();
	    }
	});
    }

    /**
     * Keeps the dialog in a field so paiZhaoClicked and xiangCeClicked can dismiss it.
     */
    public void setPhoto(View v) {
	Builder builder = new Builder(ProfileSettingsActivity.this);
	LayoutInflater inflater = getLayoutInflater();
	builder.setView(inflater.inflate(R.layout.dialog_upload_photo, null));

	dialog_upload_photo = builder.create();
	dialog_upload_photo.show();
    }

    /**
     * Sends the model settings through setMyInfo. For PHOTO_NOT_UPLOADED or PHOTO_NEW the per-user
     * file path goes along, and nothing is sent if that file does not exist; any other state sends
     * a null photo with the same settings.
     */
    public void uploadSetting(int uploadState) {
	String name = MD5.encode(DemoApplication.getInstance().getHXUserName());
	String destinalFileName = myPhotoPath + name;
	if (uploadState == BelroliaModel.PHOTO_NOT_UPLOADED
		|| uploadState == BelroliaModel.PHOTO_NEW) {
	    if (BelroliaUtils.fileExists(destinalFileName)) {
		DemoApplication.getInstance().getBelroliaHelper()
			.setMyInfo(destinalFileName, model.getSettingSex(),
				model.getSettingDateOfBirth(),
				model.getSettingHopeSex(),
				model.getSettingHopeAgeStart(),
				model.getSettingHopeAgeEnd());
	    }
	} else {
	    DemoApplication.getInstance().getBelroliaHelper()
		    .setMyInfo(null, model.getSettingSex(),
			    model.getSettingDateOfBirth(),
			    model.getSettingHopeSex(),
			    model.getSettingHopeAgeStart(),
			    model.getSettingHopeAgeEnd());
	}
    }

    /**
     * Tries the gallery screen and falls back to the system image picker if starting it throws.
     * Both routes use USE_GALLARY, so the result handler accepts either form of result.
     */
    public void xiangCeClicked(View v) {
	dialog_upload_photo.dismiss();
	// 从相册选择
	try {
	    Intent intent = new Intent();
	    intent.setClass(this, SelectPicActivity.class);
	    startActivityForResult(intent, USE_GALLARY);

	} catch (Exception e) {
	    Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);

	    openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);
	    openAlbumIntent.setType("image/*");
	    startActivityForResult(openAlbumIntent, USE_GALLARY);
	    e.printStackTrace();
	}
    }
}
