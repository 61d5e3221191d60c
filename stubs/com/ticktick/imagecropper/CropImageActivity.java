// Stand-in for the ticktick image cropper's CropImageActivity: shows the largest centre crop of
// the source image at the asked aspect, with Save and Discard. Save writes the crop as JPEG,
// scaled down to fit the asked maximum, to the "output" Uri.
package com.ticktick.imagecropper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends Activity {
	private Bitmap crop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap source = BitmapFactory.decodeFile(getIntent().getData().getPath());
		if (source == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int aspectX = getIntent().getIntExtra("aspectX", 1);
		int aspectY = getIntent().getIntExtra("aspectY", 1);
		int width = source.getWidth();
		int height = source.getHeight();
		int cropWidth = width;
		int cropHeight = width * aspectY / aspectX;
		if (cropHeight > height) {
			cropWidth = height * aspectX / aspectY;
			cropHeight = height;
		}
		// The crop region is fixed at the centre and cannot be moved or resized in this stub,
		// unlike the library's cropper, where the user drags and resizes a crop frame over the
		// image before saving.
		crop = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
				cropWidth, cropHeight);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(crop);
		root.addView(image, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		Button save = new Button(this);
		save.setText("Save");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		buttons.addView(save, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button discard = new Button(this);
		discard.setText("Discard");
		discard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		buttons.addView(discard, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private void save() {
		int maxX = getIntent().getIntExtra("maxOutputX", crop.getWidth());
		int maxY = getIntent().getIntExtra("maxOutputY", crop.getHeight());
		// Scaled down to fit maxX x maxY, never up.
		float scale = Math.min(1f, Math.min((float) maxX / crop.getWidth(),
				(float) maxY / crop.getHeight()));
		Bitmap out = crop;
		if (scale < 1f)
			out = Bitmap.createScaledBitmap(crop, Math.round(crop.getWidth() * scale),
					Math.round(crop.getHeight() * scale), true);
		Uri output = (Uri) getIntent().getParcelableExtra("output");
		try {
			FileOutputStream stream = new FileOutputStream(output.getPath());
			out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			stream.close();
			setResult(RESULT_OK);
		} catch (IOException e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
