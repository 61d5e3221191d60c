// Stand-in for the gallery image loader's SelectPicActivity: lists the jpg, jpeg and png files
// under the device's DCIM and Pictures folders; a tap returns the file's path in the "path" extra.
package com.gallery.imageloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPicActivity extends Activity {
	private List<File> pictures = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		if (pictures.isEmpty()) {
			TextView empty = new TextView(this);
			empty.setText("No pictures found");
			setContentView(empty);
			return;
		}
		List<String> names = new ArrayList<String>();
		for (File picture : pictures) {
			names.add(picture.getName());
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("path", pictures.get(position).getAbsolutePath());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		setContentView(list);
	}

	private void findPictures(File dir) {
		// listFiles gives null for a folder that does not exist or cannot be read.
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory())
				findPictures(file);
			else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
				pictures.add(file);
		}
	}
}
