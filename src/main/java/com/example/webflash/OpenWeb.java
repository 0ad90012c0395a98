/*
 * Shows a Flash movie in a WebView laid over the current activity, taking the movie path from the
 * first parameter. Each call replaces the WebView from the previous call, opens a blocking
 * progress dialog, and loads a small HTML page whose object and embed tags point at the path. The
 * dialog closes 500 ms after the page reports full progress. Any exception is only logged, and the
 * call always returns null.
 */
package com.example.webflash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class OpenWeb implements FREFunction {
	private ProgressDialog mProgressDialog;
	// The view the last call added; the next call removes and destroys it before adding its own.
	private WebView mWebView;
	public FREObject call(FREContext pContext, FREObject[] pParams) {
		try{
			Log.d("gjw", "call 1");
			// Sends status event "as3function" with code "0" to the ActionScript side before any
			// view work starts.
			pContext.dispatchStatusEventAsync("as3function", "0");
			
	    	Activity context=pContext.getActivity();

	    	
	    	String path=pParams[0].getAsString();
			Log.d("gjw", "path ---:"+path);	    	
			// Width 100 and height 100 at x 500, y 500, in pixels.
			AbsoluteLayout.LayoutParams params =
		    		new AbsoluteLayout.LayoutParams(100,100,500,500);
			
			if (mWebView != null) {
				ViewGroup parent = (ViewGroup) mWebView.getParent();
				if (parent != null)
					parent.removeView(mWebView);
				mWebView.destroy();
			}
			mWebView = new WebView(context);
		    
			context.addContentView(mWebView,params);
			
			mWebView.getSettings().setPluginsEnabled(true);
			mWebView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
			mWebView.getSettings().setAllowFileAccess(true);
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			
			mProgressDialog = ProgressDialog.show(context,   
		            "请稍等...", "加载flash中...", true);              

			// Links followed from the page load in this same WebView; returning true tells WebView
			// the client handled the navigation itself.
			mWebView.setWebViewClient(new WebViewClient(){  
                @Override  
                public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                	view.loadUrl(url); 
                	return true;
                }  
            }); 
			
			mWebView.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int progress){
					super.onProgressChanged(view, progress);
					Log.d("gjw:", String.valueOf(progress));
					// The Handler is bound to the looper of the thread that runs this callback, so
					// the dismiss runs there 500 ms after loading reaches 100.
					if(progress==100){
							final Handler handler = new Handler();  
					        handler.postDelayed(new Runnable() {  
					            @Override
					            public void run() {  
					              mProgressDialog.dismiss();              
					            }  
					        }, 500);   
						
					}
				}
			
			});
			
			try {
				// Waits 2000 ms before loading; an interrupt is only printed and loading goes on.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}  
			 
			Log.d("gjw:", path);
			// The path sits inside attribute values, so it is HTML-escaped; a double quote becomes
			// &quot;.
			String safeUrl = TextUtils.htmlEncode(path);
			String data = "<object width=\"100%\" height=\"100%\"> <param name=\"movie\" value=\""+ safeUrl
					+ "\"> <embed src=\""
					+ safeUrl + "\" width=\"100%\" height=\"100%\"> </embed> </object>";
			String mimeType = "text/html";
			String encoding = "utf-8";
			
			// Loads the HTML string with base URL "null" and an empty history URL.
			mWebView.loadDataWithBaseURL("null", data, mimeType,encoding,""); 		 
			
		} catch (Exception e) 
		{
			Log.d("gjw", "exception");
			e.printStackTrace();
			
		}
	 
		return null;
	}
}
