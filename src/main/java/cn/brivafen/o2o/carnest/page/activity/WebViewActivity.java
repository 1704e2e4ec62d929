/*
 * Abstract portrait activity that shows web content in a WebView and swaps it for no-network and
 * load-failure panels as connectivity changes. onCreate runs initView, setWebview and
 * handleKeyClick in that order: views are looked up first, then the clients and a connectivity
 * receiver are attached, then key and refresh listeners are added. Subclasses load pages through
 * loadWebView and must implement reconnection, which offNetword and the refresh button call. The
 * receiver registered during setup is unregistered in onDestroy.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.db.UriUtils;
import cn.brivafen.o2o.carnest.engine.http.utils.NetStatus;
import cn.brivafen.o2o.carnest.entity.JavaScript;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.util.LogUtils;

@SuppressLint({ "HandlerLeak", "SetJavaScriptEnabled", "JavascriptInterface" })
public abstract class WebViewActivity extends ProgressBarActivity {

	private WebView webView;                // WEB 显示控件
	private MyWebChromeClient chromeClient; // WEB 样式修改
	private MyWebViewClient webViewClient;  // WEB 事件处理
	
	protected String title;
	
	private NetStatus netReceiver;          // 网络监听器
	
	ViewGroup mNavigation;              // 标题内容
	ViewGroup noNetView;                // 没有网络提示
	ViewGroup networdFail;              // 网络异常提示 
	
	/**
	 * 消息处理器
	 */
	private Handler handler = new Handler() {
		// Any message posted here hides the loading cover one second later. It does not wait for
		// the page to finish.
		public void handleMessage(Message msg) {
			this.postDelayed(new Runnable() {
				@Override
				public void run() {
					AnimationUtils.hideProgress(mCover);
				}
			}, 1000);
			
		};
	};

	protected WebView getWebView() {
		return webView;
	}
	
	protected void setWebView(WebView webView) {
		this.webView = webView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carnest_webview_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 只允许竖向屏幕
		initial();
	}
	
	/**
	 * 载入初始化
	 */
	private void initial() {
		// initView must run first, because setWebview and handleKeyClick use the views it finds.
		initView();
		setWebview();
		handleKeyClick();
	}
	
	/**
	 * 设置WEB
	 */
	private void setWebview() {
		// JavaScript, database and DOM storage are enabled and the cache is bypassed, so each load
		// goes to the network.
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);                              // 可执行JS
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);                 // 不使用缓存
		
		chromeClient = new MyWebChromeClient();                       // 样式 
		webViewClient = new MyWebViewClient();                        // 事件处理
		
		// set
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		
		// 初始化
		isShowNoNetView();
		hiddenNavigation();
	}
	
	/**
	 * 初始化
	 */
	protected void initView() {
		webView = (WebView) findViewById(R.id.webView);                               // WEB 显示控件
		
		mNavigation = (ViewGroup) findViewById(R.id.module_title_layout);             // 标题内容
		noNetView = (ViewGroup) findViewById(R.id.no_net_view);                       // 没有网络提示
		networdFail = (ViewGroup) findViewById(R.id.netword_fail);                    // 网络异常提示 
		
		// mCover is the spinner overlay that the handler hides after loadWebView sends its
		// message.
		mCover = AnimationUtils.showProgress(this, new WebViewProgressBar(this));     // 加载显示菊花
	}
	
	/**
	 * 设置通用标题栏
	 * @param title
	 */
	public void setNavigation(String title) {
		new NavigationController(this, mNavigation).setCommonNavigation(title);
	}
	
	/**
	 * 设置 WebViewClient
	 * @param client
	 */
	public void setWebViewClient(WebViewClient client) {
		webView.setWebViewClient(client);
	}
	
	/**
	 * 设置 WebChromeClient
	 * @param client
	 */
	public void setWebChomeClient(WebChromeClient client) {
		webView.setWebChromeClient(client);
	}
	
	/**
	 * 载入WEB
	 * @param url
	 */
	protected void loadWebView(final String url) {
		// The URL is passed through UriUtils.getTimeStampUrl before loading. The empty message
		// then starts the one-second countdown that hides the spinner.
		webView.loadUrl(UriUtils.getTimeStampUrl(url));
		handler.sendMessage(new Message());
	}
	
	/**
	 * 返回WebSeetings
	 * @return
	 */
	public WebSettings getSettings() {
		return webView.getSettings();
	}
	
	/**
	 * javeScric 操作android
	 */
	protected void javaScriptRunAndroidMethod() {
		// JavaScript can reach this object by its simple class name. setWebView(this) gives it a
		// reference back to this activity.
		JavaScript javaScript = new JavaScript();
		javaScript.setWebView(this);
        webView.addJavascriptInterface(javaScript, javaScript.getClass().getSimpleName()); // 以类名作为js调用的接口名称
    }
	
	/**
	 * 从client调用Javacript,参数为javascript内容
	 */
	protected void callJavaScript(final String function) {
		if (!StringUtils.isEmpty(function)) {
			// This replaces MyWebViewClient for all later loads, so its SSL-error logging no
			// longer applies. The given script is run after every page that finishes loading, not
			// just the next one.
			webView.setWebViewClient(new WebViewClient() {
				
				private long startTime, endTime;
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					webViewLoadJS(webView, function);                   // 执行要执行的JS
					getSettings().setBlockNetworkImage(false);          // 图片加载
					endTime = System.currentTimeMillis();
					// Integer division drops the remainder, so a load of 14999 ms counts as 14 and
					// is ignored. A load of 16000 ms counts as 16, and if the WebView is hidden it
					// triggers offNetword.
					if(((endTime - startTime) / 1000 >= 15) && webView.getVisibility() == View.GONE) {
						offNetword();
					}
				}
				
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					getSettings().setBlockNetworkImage(true);
					startTime = System.currentTimeMillis();
				}
				
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					LogUtils.e("errorCode:" + errorCode + " failingUrl:" + failingUrl);
					super.onReceivedError(view, errorCode, description, failingUrl);
				}
				
			});
		}
	}
	/**
	 * 调用javascript代码
	 * @param webView
	 * @param js
	 */
	private static void webViewLoadJS(WebView webView, String js) {
       // From KITKAT on, evaluateJavascript runs the script and its result is discarded because
       // the callback is null. Older versions run it as a javascript: URL instead.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
           webView.evaluateJavascript(js, null);
       } else {
    	   webView.loadUrl("javascript: " + js);
       }
   }
	
	/**
	 * 隐藏标题
	 */
	protected void hiddenNavigation() {
		mNavigation.setVisibility(View.GONE);
	}
	
	/**
	 * 显示标题
	 */
	protected void showNavigation() {
		mNavigation.setVisibility(View.VISIBLE);
	}
	
	/**
	 *  调试WebView; 
	 */
	public void debugger() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
			WebView.setWebContentsDebuggingEnabled(true);  
		}
	}
	
	/**
	 * 监听回退键
	 */
	@SuppressWarnings("deprecation")
	private void handleKeyClick() {
        // A back press first goes back through the WebView's history. The listener returns false
        // only when there is no history left, so the activity then handles the key.
        getWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if(getWebView().canGoBack()){
                            getWebView().goBack();// 返回前一个页面
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        
        // 点击刷新
        networdFail.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
        	
        	private ViewGroup refreshLoader;
			
			@Override
			public void onClick(View v) {
				// The refresh loader is hidden after a fixed three seconds, whether or not
				// reconnection succeeded. Posting a Runnable skips handleMessage, so mCover is not
				// touched here.
				refreshLoader = AnimationUtils.showProgress(WebViewActivity.this);
				reconnection();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						AnimationUtils.hideProgress(refreshLoader);
					}
				}, 3000);
			}
		});
    }
	
	
	/**
	 * 监听网络状态
	 */
	private void isShowNoNetView() {
		netReceiver = new NetStatus() {
			@Override
			public void netState(NetworkInfo gprs, NetworkInfo wifi) {
				// onNetword runs when either the mobile or the Wi-Fi connection is connected. When
				// neither is, offNetword hides the WebView.
				if(gprs.isConnected() || wifi.isConnected()) {
					onNetword();
				} else {
					offNetword();
				}
			}
		};
		IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered once per onCreate and unregistered in onDestroy.
        registerReceiver(netReceiver, filter);
	}
	
	/**
	 * 有网络
	 */
	protected void onNetword() {
		noNetView.setVisibility(View.GONE);
		networdFail.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		hiddenNavigation();
	}
	
	/**
	 * 没有网络
	 */
	protected void offNetword() {
		// A visible navigation bar titled with the network-error text replaces the page, both
		// error panels are shown, and reconnection is called right away.
		showNavigation();
		setNavigation("网络异常");
		noNetView.setVisibility(View.VISIBLE);
		networdFail.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		reconnection();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This releases the receiver registered in isShowNoNetView.
		unregisterReceiver(netReceiver);
	}
	
	/**
	 * 重新连接
	 */
	public abstract void reconnection();
	
	/**
	 * 页面加载圈, WebChromeClient 能拦截提示框
	 */
	private class MyWebChromeClient extends WebChromeClient {

		/**
		 * Only delegates to the default client, so progress updates change nothing here.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		
	}
	
	/**
	 *  WebViewClient 处理WEB页面事件;
	 */
	private class MyWebViewClient extends WebViewClient {

		/**
		 * Start and end times are kept per client and overwritten on each load. The finish check
		 * therefore measures from the most recent onPageStarted.
		 */
		private long startTime, endTime;
		
		// 开始加载, 时间 
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Network images are blocked while a page loads and unblocked in onPageFinished.
			getSettings().setBlockNetworkImage(true);
			startTime = System.currentTimeMillis();
		}

		// 结束加载, 时间
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			getSettings().setBlockNetworkImage(false);
			endTime = System.currentTimeMillis();
			if(((endTime - startTime) / 1000 >= 15)
				&& webView.getVisibility() == View.GONE) {
				offNetword();
			}
		}

		// 网页载入失败时记录日志
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			LogUtils.e(description); //有网络的情况下 网页载入失败的时候
		}

		// SSL 错误时记录日志
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
			// The default handling is kept and the error is logged.
			super.onReceivedSslError(view, handler, error);
			LogUtils.e(error.toString());// sslerror
		}

	}
	

}
