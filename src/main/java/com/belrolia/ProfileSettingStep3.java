/*
 * Runs the last profile-setup step, where the user picks which sex they want to be matched with
 * and an age range; the choices are stored in the shared BelroliaModel and sent to the server when
 * leaving. onResume rebuilds the screen from the model and attaches the sex listener, and
 * setHopeAge opens a dialog with two 1 to 100 pickers whose listeners keep start no greater than
 * end. checkCompletion enables the next button once both ages are positive. Going back, by key or
 * button, uploads and returns to ProfileSettingStep2, while done uploads, reloads candidates from
 * the network and opens MainActivity.
 */
package com.belrolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.MainActivity;
import com.jingchen.timerpicker.PickerView;
import com.jingchen.timerpicker.PickerView.onSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProfileSettingStep3 extends Activity {
	final BelroliaModel model = DemoApplication.getInstance().getBelroliaHelper().getModel();
	public TextView tv_hopeage;
	/**
	 * A value of -1 or any value of 0 or less means no age is set yet; onResume overwrites both
	 * fields from the model, and setHopeAge treats values of 0 or less as unset.
	 */
	public int hopeage_start = -1;
	public int hopeage_end = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_setting_step_3);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Only the back key's down event triggers this; other keys fall through to the default
		// handling untouched.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Uploads the current settings before finishing, so choices made here reach the server
			// even without pressing done.
			startActivity(new Intent(ProfileSettingStep3.this, ProfileSettingStep2.class));
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			uploadSetting();
			finish();
		}
		// Still returns the default result, so the framework's own back handling also runs.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		// tv_hopeage is looked up here rather than in onCreate; setHopeAge and its listeners
		// depend on this having run first.
		tv_hopeage = (TextView) findViewById(R.id.tv_hopeage);
		hopeage_start = model.getSettingHopeAgeStart();
		hopeage_end = model.getSettingHopeAgeEnd();
		// When either stored age is 0 or less, the label keeps its layout text. Values above 100
		// are capped only for display, so 120 shows as 100.
		if (hopeage_start > 0 && hopeage_end > 0) {
			if (hopeage_start > 100) hopeage_start = 100;
			if (hopeage_end > 100) hopeage_end = 100;
			tv_hopeage.setText(hopeage_start + getString(R.string.suishi) + " - " +
					hopeage_end + getString(R.string.suishi));
		}
		final RadioButton button_nan = (RadioButton) findViewById(R.id.button_nan);
		final RadioButton button_nv = (RadioButton) findViewById(R.id.button_nv);
		final RadioButton button_gg = (RadioButton) findViewById(R.id.button_gg);
		// Any stored value other than HOPESEX_NAN or HOPESEX_NV selects button_gg. The check mark
		// is appended to the selected label by hand.
		if (model.getSettingHopeSex() == BelroliaModel.HOPESEX_NAN) {
			button_nan.setChecked(true);
			button_nan.setText(getString(R.string.nan) + " √");
			button_nv.setText(getString(R.string.nv));
			button_gg.setText(getString(R.string.gg));
		} else if (model.getSettingHopeSex() == BelroliaModel.HOPESEX_NV) {
			button_nv.setChecked(true);
			button_nv.setText(getString(R.string.nv) + " √");
			button_nan.setText(getString(R.string.nan));
			button_gg.setText(getString(R.string.gg));
		} else {
			button_gg.setChecked(true);
			button_gg.setText(getString(R.string.gg) + " √");
			button_nv.setText(getString(R.string.nv));
			button_nan.setText(getString(R.string.nan));
		}
		SegmentedGroup group = (SegmentedGroup) findViewById(R.id.segmented2);
		// Attached after the initial setChecked calls above, so restoring the saved choice does
		// not fire this listener. Each later change rewrites all three labels and saves the sex to
		// the model right away.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		      @Override
			  public void onCheckedChanged(RadioGroup group, int checkedId) {
		         switch (checkedId) {
		         case R.id.button_nan:
		            button_nan.setText(getString(R.string.nan) + " √");
		            button_nv.setText(getString(R.string.nv));
		            button_gg.setText(getString(R.string.gg));
		            model.setSettingHopeSex(BelroliaModel.HOPESEX_NAN);
		            break;
		         case R.id.button_nv:
			            button_nv.setText(getString(R.string.nv) + " √");
			            button_nan.setText(getString(R.string.nan));
			            button_gg.setText(getString(R.string.gg));
			            model.setSettingHopeSex(BelroliaModel.HOPESEX_NV);
		            break;
		         case R.id.button_gg:
			            button_gg.setText(getString(R.string.gg) + " √");
			            button_nv.setText(getString(R.string.nv));
			            button_nan.setText(getString(R.string.nan));
			            model.setSettingHopeSex(BelroliaModel.HOPESEX_ALL);
		            break;
		         }
		      }
		   });
		checkCompletion();
		super.onResume();
	}

	/**
	 * Only enables the button and never disables it, so once both ages are positive the button
	 * stays enabled for the life of this screen.
	 */
	final void checkCompletion() {
		if (model.getSettingHopeAgeStart() > 0
				&& model.getSettingHopeAgeEnd() > 0) {
			Button btn_next = (Button) findViewById(R.id.btn_next2);
			btn_next.setEnabled(true);
			btn_next.setTextColor(getResources().getColor(R.color.white));

		}
	}

	public void back(View view) {
		startActivity(new Intent(ProfileSettingStep3.this, ProfileSettingStep2.class));
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		uploadSetting();
		finish();
	}
	
	/**
	 * The network reload of candidates follows the upload, so the candidates are fetched after the
	 * new preferences have been sent.
	 */
	public void done(View view) {
		startActivity(new Intent(ProfileSettingStep3.this, MainActivity.class));
		uploadSetting();
		boolean reloadFromNetwork = true;
		DemoApplication.getInstance().getBelroliaHelper().loadCandidate(reloadFromNetwork);
		finish();
	}
	
	/**
	 * Picker entries are the strings "1" to "100", so entry index i stands for age i + 1 and an
	 * age a is selected with index a - 1.
	 */
	public void setHopeAge(View view) {
		LayoutInflater inflater = getLayoutInflater();  
		View vp = inflater.inflate(R.layout.dialog_setting_4,(ViewGroup) findViewById(R.id.dialog));
        final PickerView pv_step2_start = (PickerView) vp.findViewById(R.id.pv_step2_start);
        final PickerView pv_step2_end = (PickerView) vp.findViewById(R.id.pv_step2_end);
        List<String> data = new ArrayList<String>();
        for (int i=1; i<=100; i++) {
        	data.add(Integer.toString(i));
        }
        pv_step2_start.setData(data);
        pv_step2_end.setData(data);
        
        // default range around the user's own age
        int birth_year = model.getSettingDateOfBirth() / 10000;
        // With no saved range, the range is set to five years on either side of the user's age. A
        // user turning 30 this year gets 25 to 35.
        if (hopeage_start <= 0 && birth_year > 0) {
        	Calendar c = Calendar.getInstance();
        	hopeage_start = c.get(Calendar.YEAR) - birth_year - 5;
        	hopeage_end = hopeage_start + 10;
        }
        // Fallback of 20 to 30 when there is neither a saved range nor a birth year.
        if (hopeage_start <= 0) hopeage_start = 20;
        pv_step2_start.setSelected(hopeage_start - 1);
        if (hopeage_end <= 0) hopeage_end = 30;
        pv_step2_end.setSelected(hopeage_end - 1);
        tv_hopeage.setText(hopeage_start + getString(R.string.suishi) + " - " + 
        		hopeage_end + getString(R.string.suishi));
        // The default range is saved as soon as the dialog opens, before the user touches a
        // picker.
        this.model.setSettingHopeAgeStart(hopeage_start);
        this.model.setSettingHopeAgeEnd(hopeage_end);
        pv_step2_start.setOnSelectListener(new onSelectListener(){
        	@Override
        	public void onSelect(String text) {
        		// If the chosen start is above the end picker's age, the two are swapped. With the
        		// end at 30, picking 40 gives 30 to 40. The pickers themselves are not moved.
        		int start = Integer.parseInt(text);
        		if (start > pv_step2_end.getSelected() + 1) {
        			hopeage_start = pv_step2_end.getSelected() + 1;
        			hopeage_end = start;
        		} else {
        			hopeage_start = start;
        		}
        		tv_hopeage.setText(hopeage_start + getString(R.string.suishi) + " - " + hopeage_end + getString(R.string.suishi));
        		model.setSettingHopeAgeStart(hopeage_start);
                model.setSettingHopeAgeEnd(hopeage_end);
                checkCompletion();
        	}
        });
        pv_step2_end.setOnSelectListener(new onSelectListener(){
        	@Override
        	public void onSelect(String text) {
        		// Mirror of the start listener: an end below the start picker's age becomes the
        		// start, and that age becomes the end.
        		int end = Integer.parseInt(text);
        		if (end < pv_step2_start.getSelected() + 1) {
        			hopeage_end = pv_step2_start.getSelected() + 1;
        			hopeage_start = end;
        		} else {
        			hopeage_end = end;
        		}
        		tv_hopeage.setText(hopeage_start + getString(R.string.suishi) + " - " + hopeage_end + getString(R.string.suishi));
        		model.setSettingHopeAgeStart(hopeage_start);
                model.setSettingHopeAgeEnd(hopeage_end);
                checkCompletion();
        	}
        });
  		AlertDialog.Builder builder = new AlertDialog.Builder(this);
  		builder.setView(vp);
  		final AlertDialog dialog = builder.create();
  		// The dialog cannot be cancelled by back or by an outside tap, so btn_confirm is the only
  		// way to close it.
  		dialog.setCancelable(false);
  		dialog.setCanceledOnTouchOutside(false);
  		dialog.show();
  		Button btn_confirm = (Button) vp.findViewById(R.id.btn_confirm);
  		btn_confirm.setOnClickListener(new View.OnClickListener(){
  			@Override
			public void onClick(View v) {
  				// Saves the current range again and rechecks completion before closing.
  				model.setSettingHopeAgeStart(hopeage_start);
                model.setSettingHopeAgeEnd(hopeage_end);
  				checkCompletion();
  				dialog.dismiss();
			}
      	});
	}
	
	public void uploadSetting() {
		// The first argument is null; all the other values come from the model.
		DemoApplication.getInstance().getBelroliaHelper().setMyInfo(null,
				model.getSettingSex(), model.getSettingDateOfBirth(), 
				model.getSettingHopeSex(), model.getSettingHopeAgeStart(), 
				model.getSettingHopeAgeEnd());
	}
}
