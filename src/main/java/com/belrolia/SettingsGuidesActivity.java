/*
 * Shows a setup guide page chosen by the "com.belrolia.guides" intent extra and lets that page
 * open system screens or other apps. onCreate uses the extra twice: it picks the header string and
 * builds the asset path of the page loaded into the WebView. It then exposes the activity to page
 * scripts under the name "android", so the page can call the methods marked @JavascriptInterface
 * to open the app-details or permission-editor screen, or to launch a security app by package
 * name. The on-screen back handler and the hardware back key both just finish the activity.
 */
package com.belrolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class SettingsGuidesActivity extends Activity
{
    /**
     * Shows the guide page and carries the script bridge; it is set in onCreate before any bridge
     * method can be called.
     */
    private WebView webview;

    /**
     * The View parameter gives this the signature of a layout onClick handler; the view itself is
     * ignored.
     */
    public void back(View v)
    {
        finish();
    }

    /**
     * Only "floating_window" (in any letter case) does anything; any other value returns without
     * effect. It opens the app-details screen for com.belrolia through one fixed settings
     * component, and a missing component is caught and logged so the page call still returns
     * normally.
     */
    @JavascriptInterface
    public void huaweisetting(String _class)
    {
        if(_class.equalsIgnoreCase("floating_window"))
            {
               Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
               intent.setComponent(new ComponentName("com.android.settings","com.android.settings.applications.InstalledAppDetails"));
               intent.setData(Uri.fromParts("package", "com.belrolia", null));
               try
               {
                   startActivity(intent);
               }
               catch(Exception ex)
               {
                   ex.printStackTrace();
               }
            }
    }

    /**
     * The extra must be present, because equalsIgnoreCase is called on it directly. A name that
     * matches none of the branches keeps whatever header text the layout defines, but its guide
     * page is still requested.
     */
    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    @Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingsguides);
        this.webview = (WebView)this.findViewById(R.id.webView1);
        this.webview.getSettings().setJavaScriptEnabled(true);
		this.webview.setWebChromeClient(new WebChromeClient());
		String name = getIntent().getStringExtra("com.belrolia.guides");
		TextView header = (TextView)this.findViewById(R.id.textView1);
		if(name.equalsIgnoreCase("miui"))
		{
            header.setText(R.string.miui);
		}
		else if(name.equalsIgnoreCase("oppo"))
		{
            header.setText(R.string.oppo);
		}
		else if(name.equalsIgnoreCase("flyme"))
		{
            header.setText(R.string.flyme);
		}
		else if(name.equalsIgnoreCase("vivo"))
		{
            header.setText(R.string.vivo);
		}
		else if(name.equalsIgnoreCase("lenovo"))
		{
            header.setText(R.string.lenovo);
		}
		else if(name.equalsIgnoreCase("huawei"))
		{
            header.setText(R.string.huawei);
		}
		else if(name.equalsIgnoreCase("360"))
		{
            header.setText(R.string._360);
		}
		else if(name.equalsIgnoreCase("tencent"))
		{
            header.setText(R.string.tencent);
		}
		else if(name.equalsIgnoreCase("lbe"))
		{
            header.setText(R.string.lbe);
		}
		else if(name.equalsIgnoreCase("jinshan"))
		{
            header.setText(R.string.jinshan);
		}
		else if(name.equalsIgnoreCase("baidu"))
		{
            header.setText(R.string.baidu);
		}
        this.webview.loadUrl("file:///android_asset/" + name + "_settings/guide.html");
		// Setting any WebViewClient keeps links opened by the guide inside this WebView instead of
		// handing them to another app; onPageFinished adds nothing beyond the default.
		this.webview.setWebViewClient(new WebViewClient() 
		{
            @Override
            public void onPageFinished(WebView view, String url) 
			{
                super.onPageFinished(view, url);
			}
		});
		// Page scripts call the annotated methods through this name, for example
		// android.start360() or android.miuisetting("auto_start").
		this.webview.addJavascriptInterface(this, "android");
    }

	/**
	 * A back-key press finishes the activity and is consumed (true), so the WebView's own page
	 * history is never stepped back; every other key goes to the default handling.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			finish();
		}
		else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	/**
	 * Launches an installed app by package name. If that package is missing,
	 * getLaunchIntentForPackage returns null, and the failed start is caught and only logged.
	 */
	@JavascriptInterface
	public void start360()
	{
		Intent intent = this.getPackageManager().getLaunchIntentForPackage("com.qihoo360.mobilesafe");
        try
		{
        	this.startActivity(intent);
        }
		catch(Exception ex)
		{
        	ex.printStackTrace();
        }
	}
	
	/**
	 * Same launch pattern as start360, for a different package.
	 */
	@JavascriptInterface
	public void startLBE()
	{
		Intent intent = this.getPackageManager().getLaunchIntentForPackage("com.lbe.security");
		try
		{
        	this.startActivity(intent);
        }
		catch(Exception ex)
		{
        	ex.printStackTrace();
        }
	}
	
	/**
	 * Same launch pattern as start360, for a different package.
	 */
	@JavascriptInterface
	public void startLeAnQuan()
	{
		Intent intent = this.getPackageManager().getLaunchIntentForPackage("com.lenovo.safecenter");
		try
		{
        	this.startActivity(intent);
        }
		catch(Exception ex)
		{
        	ex.printStackTrace();
        }
	}
	
	/**
	 * Same launch pattern as start360, for a different package.
	 */
	@JavascriptInterface
	public void startTencent()
	{
		Intent intent = this.getPackageManager().getLaunchIntentForPackage("com.tencent.qqpimsecure");
		try
		{
        	this.startActivity(intent);
        }
		catch(Exception ex)
		{
        	ex.printStackTrace();
        }
	}
	
	/**
	 * Same launch pattern as start360, for a different package.
	 */
	@JavascriptInterface
	public void startbaiduguard()
	{
		Intent intent = this.getPackageManager().getLaunchIntentForPackage("cn.opda.a.phonoalbumshoushou");
		try
		{
			this.startActivity(intent);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

    /**
     * Handles two values: "floating_window" opens the same app-details screen as huaweisetting,
     * and "auto_start" opens a permission editor for this app's uid.
     */
    @JavascriptInterface
    public void miuisetting(String _class)
    {
        if(_class.equalsIgnoreCase("floating_window"))
        {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setComponent(new ComponentName("com.android.settings","com.android.settings.applications.InstalledAppDetails"));
            intent.setData(Uri.fromParts("package", "com.belrolia", null));
            try
            {
                startActivity(intent);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else if(_class.equalsIgnoreCase("auto_start"))
        {
            // The uid passed to the editor comes from this app's own PackageInfo.
            PackageManager pm = this.getPackageManager();
            PackageInfo packageInfo = null;

            try
            {
               packageInfo = pm.getPackageInfo(getPackageName(), 0);
            }
            catch (PackageManager.NameNotFoundException e)
            {
               e.printStackTrace();
            }
            //open the designated setting screen
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.android.settings","com.miui.securitycenter.permission.AppPermissionsEditor");
            // The editor is told which app to show by the extra_package_uid value, not by a
            // package URI.
            intent.putExtra("extra_package_uid", packageInfo.applicationInfo.uid);
            try
            {
               startActivity(intent);
            }
            catch(Exception ex)
            {
               ex.printStackTrace();
            }
        }
    }
}
