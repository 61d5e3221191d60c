/*
 * Second setup step: the user picks a profile photo from a gallery or the camera and crops it to
 * 9:16. The result becomes the preview and is sent through the helper's setMyInfo. Control runs
 * through onActivityResult: a gallery pick or a camera shot is passed to CropImageActivity, and
 * the crop result leads to processPhotoUpdate. The cropped image is kept at myPhotoPath plus the
 * MD5 of the chat user name, a path the methods rebuild each time they need it. The model's photo
 * status gates the next button, and back returns to step 1.
 */
package com.belrolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.gallery.imageloader.SelectPicActivity;
import com.belrolia.utils.BelroliaUtils;
import com.belrolia.utils.MD5;
import com.squareup.picasso.Picasso;
import com.ticktick.imagecropper.CropImageActivity;

import java.io.File;
import java.io.IOException;

public class ProfileSettingStep2 extends Activity {

	final BelroliaModel model = DemoApplication.getInstance().getBelroliaHelper()
			.getModel();

	/**
	 * Directory prefix from BelroliaUtils.getPhotoPath, set in onCreate; most paths here append a
	 * file name to it by plain string concatenation.
	 */
	private String myPhotoPath = null;
	private static final String TEMP_CAMERA_FILE = "belrolia_camera_temp.jpg";
	/**
	 * Camera output location, saved in onSaveInstanceState and read back in onCreate.
	 */
	private Uri myPhotoUri;
	private AlertDialog dialog_upload_photo;

	/**
	 * Request codes that onActivityResult uses to tell the three result sources apart.
	 */
	private final int USE_GALLARY = 0;
	private final int USE_CAMERA = 1;
	private final int PHOTO_CROP = 2;
	public ImageView iv_preview;

	/**
	 * Enables the next button once the model holds any photo status other than PHOTO_NOT_SET;
	 * nothing here disables it again.
	 */
	private void checkCompletion() {
		if (model.getSettingPhotoUploaded() != BelroliaModel.PHOTO_NOT_SET) {
			Button button = (Button) findViewById(R.id.btn_setting_step2_next);
			button.setEnabled(true);
			button.setTextColor(getResources().getColor(R.color.white));
			Drawable drawable = getResources().getDrawable(
					R.drawable.btn_setting_arrow);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			button.setCompoundDrawables(null, null, drawable, null);
		}
	}

	/**
	 * Returns null when external storage isn't mounted. Otherwise it builds the path by
	 * concatenation, so myPhotoPath must end with a separator for the file to sit inside that
	 * directory. An IOException from createNewFile is ignored.
	 */
	private File getDestinationFile() {
		String file_name = MD5.encode(DemoApplication.getInstance()
				.getHXUserName());
		File cropFile = null;
		if (isSDCARDMounted()) {
			String filePath = new StringBuilder(String.valueOf(myPhotoPath))
					.append(file_name).toString();
			cropFile = new File(filePath);
			try {
				cropFile.createNewFile();
			} catch (IOException e) {
			}
		}
		return cropFile;
	}

	private Uri getDestinationUri() {
		return Uri.fromFile(getDestinationFile());
	}

	private boolean isSDCARDMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Runs after a crop. The Picasso cache entry is cleared first because each crop overwrites the
	 * same path, so an earlier image cached under that Uri is not reused. A model still at
	 * PHOTO_NOT_SET moves to PHOTO_NOT_UPLOADED, and any other status moves to PHOTO_NEW; that
	 * status then drives the upload.
	 */
	private void processPhotoUpdate() {
		String file_name = MD5.encode(DemoApplication.getInstance()
				.getHXUserName());
		String photoPath = myPhotoPath + file_name;

		if (BelroliaUtils.fileExists(photoPath)) {
			Uri photoUri = Uri.fromFile(new File(photoPath));
			Picasso.with(this).invalidate(photoUri);
			Picasso.with(this).load(photoUri).placeholder(R.drawable.male)
					.into(iv_preview);

			int photoStatus;
			if (model.getSettingPhotoUploaded() == BelroliaModel.PHOTO_NOT_SET)
				photoStatus = BelroliaModel.PHOTO_NOT_UPLOADED; // 还没上传过头像，0代表第一次需要联网上传头像
			else
				photoStatus = BelroliaModel.PHOTO_NEW; // 已经上传过头像，4代表重新上传头像
			model.setSettingPhotoUploaded(photoStatus);
			checkCompletion();
			uploadSetting(photoStatus);
		}
	}

	/**
	 * Crop output goes to the per-user destination file, with a 9:16 aspect ratio and at most 720
	 * by 1280 pixels.
	 */
	private void startCropImage(Uri uri) {
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.setData(uri);
		intent.putExtra("output", getDestinationUri());
		intent.putExtra("aspectX", 9);
		intent.putExtra("aspectY", 16);
		intent.putExtra("maxOutputX", 720);
		intent.putExtra("maxOutputY", 1280);
		startActivityForResult(intent, PHOTO_CROP);
	}

	/**
	 * Restarts step 1 without extras, so the next button there skips its confirmation dialog; the
	 * new screen slides in from the right.
	 */
	public void back(View view) {
		startActivity(new Intent(this, ProfileSettingStep1.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	public void nextStep(View view) {
		startActivity(new Intent(this, ProfileSettingStep3.class));
		finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results fall through with no action.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case USE_GALLARY:
				try {
					// SelectPicActivity returns a "path" extra; the system picker returns a content Uri.
					String path = data.getStringExtra("path");
					Uri photoUri = path != null ? Uri.fromFile(new File(path)) : data.getData();
					startCropImage(photoUri);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PHOTO_CROP:
				processPhotoUpdate();
				break;
			case USE_CAMERA:
				startCropImage(myPhotoUri);
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_setting_step2);
		myPhotoPath = BelroliaUtils.getPhotoPath(this);
		if (savedInstanceState != null)
			myPhotoUri = savedInstanceState.getParcelable("myPhotoUri");

		iv_preview = (ImageView) findViewById(R.id.step2_preview);
		ViewGroup.LayoutParams mParams = iv_preview.getLayoutParams();
		// The preview is a third of the screen width and 16/9 as tall, matching the crop ratio: a
		// 1080-pixel-wide screen gives 360 wide and (360 / 9) << 4 = 640 high.
		mParams.width = BelroliaUtils.getScreenWidthHeight(this)[0] / 3;
		mParams.height = (mParams.width / 9) << 4;
		iv_preview.setLayoutParams(mParams);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This screen can be rebuilt while the camera is open; USE_CAMERA reads the Uri back.
		outState.putParcelable("myPhotoUri", myPhotoUri);
	}

	/**
	 * Handles the back key the same way as back(View): step 1 is restarted with the slide
	 * animation and this screen is finished.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			startActivity(new Intent(this, ProfileSettingStep1.class));
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reloads the preview from the per-user file if a crop already produced one, then rechecks the
	 * next button.
	 */
	protected void onResume() {
		String file_name = MD5.encode(DemoApplication.getInstance()
				.getHXUserName());
		String photoPath = myPhotoPath + file_name;
		if (BelroliaUtils.fileExists(photoPath)) {
			Uri photoUri = Uri.fromFile(new File(photoPath));
			Picasso.with(this).load(photoUri).placeholder(R.drawable.male)
					.into(iv_preview);
		}
		checkCompletion();
		super.onResume();
	}

	/**
	 * Must follow setPhoto, which creates the dialog dismissed here. The camera writes to a fixed
	 * temp file under myPhotoPath, and its Uri is kept in a field so the USE_CAMERA result can
	 * crop it. If the intent can't be started, a toast is shown.
	 */
	public void paiZhaoClicked(View view) {
		dialog_upload_photo.dismiss();
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			myPhotoUri = Uri.fromFile(new File(myPhotoPath, TEMP_CAMERA_FILE));
			intent.putExtra("output", myPhotoUri);
			startActivityForResult(intent, USE_CAMERA);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.prompt_nophotoandroid),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Creates the chooser dialog that paiZhaoClicked and xiangCeClicked later dismiss; its layout
	 * is inflated with no parent.
	 */
	public void setPhoto(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(getLayoutInflater().inflate(R.layout.dialog_uploadphoto,
				null));
		dialog_upload_photo = builder.create();
		dialog_upload_photo.show();
	}

	/**
	 * For the two upload statuses the photo path is sent only when the cropped file exists, and
	 * nothing is sent otherwise. Any other status sends the profile fields with a null path.
	 */
	public void uploadSetting(int photoStatus) {
		String path_currentUser = null;
		String file_name = MD5.encode(DemoApplication.getInstance()
				.getHXUserName());
		path_currentUser = myPhotoPath + file_name;
		if (photoStatus == BelroliaModel.PHOTO_NOT_UPLOADED || photoStatus == BelroliaModel.PHOTO_NEW) {
			if (BelroliaUtils.fileExists(path_currentUser)) {
				DemoApplication.getInstance().getBelroliaHelper()
						.setMyInfo(path_currentUser, model.getSettingSex(), model.getSettingDateOfBirth(),
								model.getSettingHopeSex(), model.getSettingHopeAgeStart(),
								model.getSettingHopeAgeEnd());
			}
		} else {
			DemoApplication.getInstance().getBelroliaHelper()
					.setMyInfo(null, model.getSettingSex(), model.getSettingDateOfBirth(),
							model.getSettingHopeSex(), model.getSettingHopeAgeStart(),
							model.getSettingHopeAgeEnd());
		}
	}

	/**
	 * Tries the bundled SelectPicActivity first. If starting it throws, the system content picker
	 * for images is used under the same request code, and onActivityResult handles both result
	 * shapes.
	 */
	public void xiangCeClicked(View view) {
		dialog_upload_photo.dismiss();
		try {
			Intent intent = new Intent();
			intent.setClass(this, SelectPicActivity.class);
			startActivityForResult(intent, USE_GALLARY);
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, USE_GALLARY);
			e.printStackTrace();
		}
	}

}
