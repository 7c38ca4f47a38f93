/*
 * Keeps link navigation inside the FAQ screen's WebView: each clicked URL loads in the same view,
 * and returning true stops the system handling it.
 */
package kr.co.zenvatia;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ConfigFaqWebViewClient extends WebViewClient
{
	final ConfigFAQContentsActivity activity;
	ConfigFaqWebViewClient(ConfigFAQContentsActivity activity) { this.activity = activity; }
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		view.loadUrl(url);  
		return true;                
	}  
}
