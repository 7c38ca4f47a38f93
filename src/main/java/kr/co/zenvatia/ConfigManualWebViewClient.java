/*
 * Keeps link navigation inside the manual screen's WebView: each clicked URL loads in the same
 * view, and returning true stops the system handling it.
 */
package kr.co.zenvatia;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ConfigManualWebViewClient extends WebViewClient
{
	final ConfigManualContentsActivity activity;
	ConfigManualWebViewClient(ConfigManualContentsActivity activity) { this.activity = activity; }
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		view.loadUrl(url);  
		return true;                
	}  
}
