/*
 * Hosts an embedded web page under a configurable title bar and links it to the surrounding React
 * Native app. The constructor inflates the layout, binds the child views, routes their clicks to
 * onClick, configures the WebView and its JavaScript bridges, and sizes the title bar from the
 * screen width. Host code then calls the setters and finally setUrl, which may first fetch a
 * token, then posts LOAD_URL to myHandler. That handler applies every UI change requested by
 * message on the thread that built the view, and it is also passed to WebviewBridge.
 * isMiniProgramUI and isGrayLayout together pick the title bar look, and mBAuto decides whether
 * the page or setTitle supplies the title.
 */
package com.peldelia.mobile.client.core.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableNativeMap;
import com.peldelia.mobile.client.common.android.SecurityRequestUtils.INetCallback;
import com.peldelia.mobile.client.common.android.SecurityRequestUtils.SecurityRequest;
import com.peldelia.mobile.client.core.R;
import com.peldelia.mobile.client.core.base.WebviewBridge;
import com.peldelia.mobile.client.core.component.patternlock.CommonListener;
import com.peldelia.mobile.client.core.manager.UserInfoManager;
import com.peldelia.mobile.client.core.manager.WebViewManager;
import com.peldelia.mobile.client.core.utils.DisplayUtils;
import com.peldelia.mobile.client.core.utils.ValueUtils;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.reactandroid.activity.ActivityResultInterface;
import com.peldelia.mobile.client.reactandroid.manager.AppManager;
import com.peldelia.mobile.client.reactandroid.manager.RNEvent;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;
import com.peldelia.mobile.client.utilsmanager.FileUtil;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Response;

/**
 * @Description H5页面
 * @FileName com.peldelia.mobile.client.core.view.H5View.java
 */

public class H5View extends LinearLayout implements View.OnClickListener {
  /**
   * TAG
   */
  private final String TAG = "H5View";
  /**
   * 上下文
   */
  private Context mContext;
  /**
   * The single WebView that every load, script evaluation and bridge object goes through; initView
   * finds it in the inflated layout.
   */
  private WebView mWebView;
  private RelativeLayout mRelativeLayout_TitleBar;
  private LinearLayout mLinearLayoutLeftBack;
  private TextView mBackText;
  private TextView mTextViewTitle;
  private TextView mTextViewClose;
  private ProgressBar mProgressBar;
  /**
   * Outer title container. Its height is the bar height plus the status bar height, and its
   * background is changed by SET_ACTION_BAR and setActionBarColor.
   */
  private LinearLayout mLinearLayoutBaseTitle;
  private ImageView mleftArrow;
  private ImageView mThreeMenu;
  /**
   * 小程序UI
   */
  private LinearLayout mMiniLayout;
  /**
   * Icons of the mini-program capsule; setMiniUI swaps them between the black and white icon sets.
   */
  private ImageView mMiniMenu;
  private View mMiniSeparate;
  private ImageView mMiniClose;
  /**
   * Larger tap areas that are visible only in mini-program UI; onClick maps them to openMenu and
   * to the close event.
   */
  private LinearLayout mMenuClick;
  private LinearLayout mCloseClick;

  /**
   * Width of the design grid. The title bar is 100 units of a 750-unit-wide design, scaled to the
   * screen width in dp by setTitleHeight.
   */
  private final int DESIGN_WIDTH = 750;


  /**
   * When true, getWebTitle copies the current history item's title into the bar; when false, the
   * text from setTitle is kept.
   */
  private boolean mBAuto = true;
  private boolean enableScale = false;
  private String mSetTitlteText;
  /**
   * Set by the BACK_HISTORY message; goBack calls the named page function once and then clears the
   * flag.
   */
  private boolean mIsOnHistory = false;
  private String mOnHistoryFunctionName = null;
  private boolean sdkInited = false;
  private boolean mIsTitleTextSeted = false;
  /**
   * Share payloads set by SET_WECHAT_DATA and SET_TIMELINE_DATA and handed to BottomDialog by
   * openMenu; they stay null until a message sets them.
   */
  private String onMenuShareToWechatData = null;
  private String onMenuShareTimelineData = null;
  private String appId = null;
  private String subscribeKey = null;
  /**
   * Read by setUrl to decide whether the micro app token is fetched before the page loads, so it
   * has to be set before setUrl is called.
   */
  private boolean needToken = false;
  private JSONObject mMenuShowData = null;
  /**
   * Both start true, so the first setMiniUI call in initView draws the mini-program look with
   * white icons; setActionBarColor recomputes isGrayLayout.
   */
  private boolean isMiniProgramUI = true;
  private boolean isGrayLayout = true;

  private RelativeLayout mRelativeLayoutBaseMenu;

  /**
   * Message codes that myHandler understands; they are public so holders of the handler can build
   * matching messages.
   */
  public static final int HIDE_OPITON_MENU = 1;
  public static final int SHOW_OPITON_MENU = 2;
  public static final int SET_ACTION_BAR = 3;
  public static final int LOAD_NEW_URL = 4;
  public static final int BACK_HISTORY = 5;
  public static final int CLOSE_WINDOW = 6;
  public static final int SET_WECHAT_DATA = 7;
  public static final int SET_TIMELINE_DATA = 8;
  public static final int LOAD_URL = 9;
  public static final int SET_ACTION_BAR_HEIGHT = 10;

  /**
   * Request code for the file chooser; the result listener ignores results that carry any other
   * code.
   */
  public static final int FILE_CHOOSE_CODE = 1223;

  @SuppressLint("HandlerLeak")
  private Handler myHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case HIDE_OPITON_MENU:
          // 隐藏menu
          mRelativeLayoutBaseMenu.setVisibility(GONE);
          break;
        case SHOW_OPITON_MENU:
          //显示menu
          mRelativeLayoutBaseMenu.setVisibility(VISIBLE);
          break;
        case SET_ACTION_BAR:
          // 设置标题栏颜色
          mLinearLayoutBaseTitle.setBackgroundColor(Color.parseColor(msg.getData().getString("color")));
          break;
        case SET_ACTION_BAR_HEIGHT:
          // The value is in dp, and setActionBarHeight raises anything below 30 to 30.
          float height = msg.getData().getFloat("height");
          setActionBarHeight(height);
          break;
        case LOAD_URL:
          // msg.obj carries the URL string that setUrl attached.
          String url = msg.obj.toString();
          mWebView.loadUrl(url);
          break;
        case LOAD_NEW_URL:
          //加载新的url
          mWebView.loadUrl(msg.getData().getString("url"));
          break;
        case BACK_HISTORY:
          //重写onhistory
          if (null != msg.getData()) {
            mOnHistoryFunctionName = msg.getData().getString("function_name", null);
            mIsOnHistory = true;
          }
          break;
        case CLOSE_WINDOW:
          // 关闭当前webview
          sendWebViewCloseEvent(appId, mWebView);
          break;
        case SET_WECHAT_DATA:
          // 设置分享
          onMenuShareToWechatData = (String) msg.obj;
          break;
        case SET_TIMELINE_DATA:
          // 设置分享
          onMenuShareTimelineData = (String) msg.obj;
          break;
        default:
          break;
      }
    }
  };

  /**
   * @param context
   * @param attrs
   */
  public H5View(Context context, @Nullable AttributeSet attrs) {
    // The attributes are ignored; the one-argument constructor does all the setup.
    this(context);
  }

  /**
   * @param context
   * @param attrs
   * @param defStyleAttr
   */
  public H5View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    // The style attribute is dropped as well, and the chain ends in the one-argument constructor.
    this(context, attrs);
  }

  public H5View(Context context) {
    super(context);
    this.mContext = context;

    // The layout is inflated into this view. initView must run first because setOnClick and
    // setWebViewSetting use the fields it fills, and setTitleHeight resizes views from this same
    // inflated tree.
    View view = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(this.mContext, "h5basepage_layout"), this);
    initView(view);
    setOnClick();
    setWebViewSetting();
    setTitleHeight(view);
  }

  /**
   * Result of getMicroAppToken. success is called for any HTTP response that is read, even one
   * that is not 200.
   */
  interface ITokenCallback {
    void success();
    void fail();
  }

  @SuppressLint("JavascriptInterface")
  private void addH5ExtendComponent() {
    // Interface name mapped to plugin class name. A later component with the same name replaces
    // the earlier one.
    Map<String, String> jsMap = new HashMap<>();

    // Expects an object whose "components" array holds entries with an "android" object giving
    // "name" and "pluginPackage". Entries missing either value are skipped, but a component with
    // no "android" object makes getString throw, since this loop has no try.
    String components = com.blankj.utilcode.util.ResourceUtils.readAssets2String("peldelia/components/h5components.json");
    JSONObject jsonObject =  JSON.parseObject(components);
    JSONArray jsonArray = jsonObject.getJSONArray("components");
    for (int i = 0; i < jsonArray.size(); i++) {
      JSONObject component = (JSONObject) jsonArray.get(i);
      JSONObject androidConfig =  component.getJSONObject("android");
      String name = androidConfig.getString("name");
      String pluginPackage = androidConfig.getString("pluginPackage");
      if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pluginPackage)) {
        jsMap.put(name, pluginPackage);
      }
    }

    // Each plugin class needs a public (Context, WebView) constructor. The instance is built with
    // the React Native activity and exposed to page script under its name. A failure is logged and
    // skips only that entry.
    for (Map.Entry entry : jsMap.entrySet()) {
      try {
        //反射创建jsSdk插件对象
        Class<?> clazz = Class.forName((String) entry.getValue());
        Constructor<?> c = clazz.getConstructor(Context.class, WebView.class);
        Object object = c.newInstance(AppManager.getRnActivity(), mWebView);
        mWebView.addJavascriptInterface(object, (String) entry.getKey());
      } catch (ClassNotFoundException | InstantiationException | InvocationTargetException | NoSuchMethodException | NullPointerException | IllegalAccessException e) {
        Log.e(TAG, "addH5ExtendComponent: "+e.toString() );
      }
    }
  }

  /**
   * @param listener
   */
  private void checkSdk(CommonListener listener) {
    // The script yields true when the primeton global or its __inited__ flag is undefined.
    // evaluateJavascript returns the JSON form of the result, so that case arrives as the string
    // "true" and goes to onError; any other result, for example "false", goes to onSuccess.
    mWebView.evaluateJavascript(
      "typeof(primeton)==\"undefined\"?true:typeof(primeton.__inited__)==\"undefined\"",
      new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String result) {
          Log.d(TAG, "onReceiveValue: " + result);
          if ("true".equals(result)) {
            //返回的是错误
            listener.onError("");
          } else {
            listener.onSuccess("");
          }
        }
      });
  }

  /**
   *
   */
  private void dealWebviewScale() {
    // Both pinch zoom and the built-in zoom controls follow enableScale.
    mWebView.getSettings().setSupportZoom(enableScale);
    mWebView.getSettings().setBuiltInZoomControls(enableScale);
  }


  /**
   * 获取状态栏高度
   *
   * @return
   */
  private int getStatusBarHeight() {
    // Reads the platform dimension "status_bar_height" in pixels, returning 0 when the identifier
    // is not found.
    int statusBarHeightId = getResources().getIdentifier(
      "status_bar_height", "dimen", "android");
    int statusBarHeight = statusBarHeightId > 0 ? getResources()
      .getDimensionPixelSize(statusBarHeightId) : 0;

    return statusBarHeight;
  }

  /**
   * 设置webview的title
   */
  private void getWebTitle() {
    // The title comes from the current back/forward history item rather than from the title passed
    // to onReceivedTitle. A null item leaves the bar unchanged.
    if (mBAuto) {
      // 如果自动获取title的话才进行获取
      WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
      WebHistoryItem mWebHistoryItem = mWebBackForwardList.getCurrentItem();
      if (null != mWebHistoryItem) {
        mTextViewTitle.setText(mWebHistoryItem.getTitle());
      }
    }
  }

  private void initJSSdk() {
    // Injects the SDK script from assets. Once its evaluation callback fires, it waits 300 ms and
    // then calls window.onPeldeliaSdkReady in the page.
    String initJs = FileUtil.getStringFromAssetsFile("peldelia/jssdk/sdk.js", mContext);
    mWebView.evaluateJavascript(initJs, new ValueCallback<String>() {
      @Override
      public void onReceiveValue(String value) {
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            mWebView.evaluateJavascript("window.onPeldeliaSdkReady()", new ValueCallback<String>() {
              @Override
              public void onReceiveValue(String value) {
                Log.d(TAG, "onReceiveValue: "+ value);
              }
            });
          }
        }, 300);
      }
    });
  }

  private void initView(View view) {
    // Searching this view or the inflated view finds the same children, because the layout was
    // inflated into this view.
    mLinearLayoutBaseTitle = (LinearLayout) findViewById(ResourceUtils.getId(mContext, "ll_base_all"));
    mWebView = view.findViewById(ResourceUtils.getId(mContext, "h5_webview"));
    mTextViewTitle = view.findViewById(ResourceUtils.getId(mContext, "tv_title"));
    mRelativeLayoutBaseMenu = view.findViewById(ResourceUtils.getId(mContext, "rl_iv_base_menu"));
    mLinearLayoutLeftBack = view.findViewById(ResourceUtils.getId(mContext, "ll_left_arrow"));
    mTextViewClose = view.findViewById(ResourceUtils.getId(mContext, "tv_close"));
    mRelativeLayout_TitleBar = view.findViewById(ResourceUtils.getId(mContext, "rl_background"));
    mProgressBar = view.findViewById(ResourceUtils.getId(mContext, "h5_progressBar"));
    mleftArrow = view.findViewById(ResourceUtils.getId(mContext, "left_arrow"));
    mBackText = view.findViewById(ResourceUtils.getId(mContext, "base_tv_back"));
    mThreeMenu = view.findViewById(ResourceUtils.getId(mContext, "iv_base_menu"));

    mMiniLayout = view.findViewById(ResourceUtils.getId(mContext, "mini_ll"));
    mMiniMenu = view.findViewById(ResourceUtils.getId(mContext, "mini_menu"));
    mMiniSeparate = view.findViewById(ResourceUtils.getId(mContext, "mini_separate"));
    mMiniClose = view.findViewById(ResourceUtils.getId(mContext, "mini_close"));
    mMenuClick = view.findViewById(ResourceUtils.getId(mContext, "ll_menu_click"));
    mCloseClick = view.findViewById(ResourceUtils.getId(mContext, "ll_close_click"));

    //修改页面的默认UI
    setMiniUI(isMiniProgramUI, isGrayLayout);
  }

  private void openMenu() {
    String host;
    try {
      URL url = new URL(mWebView.getUrl());
      host = url.getHost();
    } catch (MalformedURLException e) {
      Log.e(TAG, e.toString());
      host = mContext.getResources().getString(ResourceUtils.getStringId(mContext, "copyright_dialog"));
    }
    BottomDialog bottomDialog = new BottomDialog(mContext, host, onMenuShareToWechatData, onMenuShareTimelineData, mWebView, this);
    bottomDialog.show();
  }

  /**
   * Static so that the handler, goBack and onClick can all use it. The React Native event
   * "H5WebViewClose_Event" carries appId and the current URL, and only then is the WebView removed
   * from WebViewManager.
   */
  public static void sendWebViewCloseEvent(String appId, WebView mWebView) {
    String url = mWebView.getUrl();
    WritableNativeMap writableNativeMap = (WritableNativeMap) Arguments.createMap();
    writableNativeMap.putString("appId", appId);
    writableNativeMap.putString("url", url);
    RNEvent.sendEvent("H5WebViewClose_Event", writableNativeMap);
    WebViewManager.getInstance().removeWebViewByAppId(appId);
  }

  /**
   * Chooses one of three looks. For a white bar it uses a white capsule, black icons and black
   * title text; for a gray bar, a dark capsule with white icons. Outside mini mode it shows the
   * arrow with back text and the three-dot menu and hides the capsule. INVISIBLE on the back text
   * keeps its layout space.
   */
  private void setMiniUI(boolean isMiniProgramUI, boolean isGrayLayout) {
    if (isMiniProgramUI) {
      if (!isGrayLayout) {
        mleftArrow.setImageResource(ResourceUtils.getMipmapId(mContext, "black_back_2"));
        mBackText.setVisibility(INVISIBLE);
        mTextViewClose.setVisibility(GONE);

        mMiniLayout.setVisibility(VISIBLE);
        mMiniLayout.setBackgroundResource(ResourceUtils.getDrawableId(mContext, "h5menu_back_white"));
        mMiniMenu.setImageResource(ResourceUtils.getMipmapId(mContext, "black_menu_2"));
        mMiniSeparate.setBackgroundColor(mContext.getResources().getColor(ResourceUtils.getColorId(mContext, "mini_separate_black")));
        mMiniClose.setImageResource(ResourceUtils.getMipmapId(mContext, "black_close_2"));

        mTextViewTitle.setTextColor(mContext.getResources().getColor(ResourceUtils.getColorId(mContext, "mini_title_black")));
      } else {
        mleftArrow.setImageResource(ResourceUtils.getMipmapId(mContext, "white_back_2"));
        mBackText.setVisibility(INVISIBLE);
        mTextViewClose.setVisibility(GONE);

        mMiniLayout.setVisibility(VISIBLE);
        mMiniLayout.setBackgroundResource(ResourceUtils.getDrawableId(mContext, "h5menu_back_black"));
        mMiniMenu.setImageResource(ResourceUtils.getMipmapId(mContext, "white_menu_2"));
        mMiniSeparate.setBackgroundColor(mContext.getResources().getColor(ResourceUtils.getColorId(mContext, "mini_separate_white")));
        mMiniClose.setImageResource(ResourceUtils.getMipmapId(mContext, "white_close_2"));

        mTextViewTitle.setTextColor(mContext.getResources().getColor(ResourceUtils.getColorId(mContext, "mini_title_white")));
      }

      mMenuClick.setVisibility(VISIBLE);
      mCloseClick.setVisibility(VISIBLE);
    } else {
      //webview,要显示出来
      mleftArrow.setImageResource(ResourceUtils.getDrawableId(mContext, "base_left_arrow"));
      mBackText.setVisibility(VISIBLE);
      // tv_close starts hidden; in this mode onPageFinished shows it whenever the page has history
      // to go back to.
      mTextViewClose.setVisibility(GONE);
      mMiniLayout.setVisibility(GONE);
      mThreeMenu.setVisibility(VISIBLE);

      mTextViewTitle.setTextColor(mContext.getResources().getColor(ResourceUtils.getColorId(mContext, "mini_title_white")));

      mMenuClick.setVisibility(GONE);
      mCloseClick.setVisibility(GONE);
    }
  }

  /**
   * Every clickable child is routed to onClick, which tells them apart by resource id.
   */
  private void setOnClick() {
    mRelativeLayoutBaseMenu.setOnClickListener(this);
    mLinearLayoutLeftBack.setOnClickListener(this);
    mTextViewClose.setOnClickListener(this);
    mMiniClose.setOnClickListener(this);
    mMiniMenu.setOnClickListener(this);
    mMenuClick.setOnClickListener(this);
    mCloseClick.setOnClickListener(this);
  }


  /**
   * The status bar height is converted from px to dp here and back to px when applied, so it is
   * rounded twice.
   */
  private void setTitleHeight(View view) {
    int statusBarHeight = getStatusBarHeight();

    statusBarHeight = DisplayUtils.px2dp(mContext, statusBarHeight);

    LinearLayout mllBase = view.findViewById(R.id.ll_base_all);
    RelativeLayout mrlBackground = view.findViewById(R.id.rl_background);
    LinearLayout.LayoutParams mMarginLayoutParams = (LayoutParams) mrlBackground.getLayoutParams();
    LinearLayout.LayoutParams llBaseLayoutParams = (LayoutParams) mllBase.getLayoutParams();

    // Needs a live React Native activity when the view is constructed, because the screen width
    // comes from its WindowManager.
    WindowManager wm = AppManager.getRnActivity().getWindowManager();

    int width = wm.getDefaultDisplay().getWidth();
    // 获取屏幕长度 单位: dp
    int deviceWidth = DisplayUtils.px2dp(mContext, width);

    // 设置titleBar的高度
    int titleHeight = deviceWidth * 100 / DESIGN_WIDTH;
    mMarginLayoutParams.height = DisplayUtils.dp2px(mContext, titleHeight);
    mMarginLayoutParams.topMargin = DisplayUtils.dp2px(mContext, statusBarHeight);
    mrlBackground.setLayoutParams(mMarginLayoutParams);

    //设置titleBat容器的高度
    llBaseLayoutParams.height = mMarginLayoutParams.height + DisplayUtils.dp2px(mContext, statusBarHeight);
    mllBase.setLayoutParams(llBaseLayoutParams);
  }

  private void setWebViewSetting() {
    // 在UserAgent后追加webview标识
    mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + "&peldelia-webview");

    // 是否支持javascript
    mWebView.getSettings().setJavaScriptEnabled(true);
    // This switch is static, so remote debugging applies to every WebView in the app process.
    WebView.setWebContentsDebuggingEnabled(true);

    // 加载到整个屏幕大小
    mWebView.getSettings().setLoadWithOverviewMode(true);
    // 设置是否允许执行JS弹框
    mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    // 设置是否允许HTTPS页面中存在HTTP请求

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // On API 21 and above, HTTP subresources inside HTTPS pages are blocked.
      mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
    // 是否使用localStorage
    mWebView.getSettings().setDomStorageEnabled(true);
    // The app cache limit is 1024 * 8 * 1024 = 8,388,608 bytes, and the cache sits in the
    // application cache directory.
    mWebView.getSettings().setAppCacheMaxSize(1024 * 8 * 1024);

    String appCacheDir = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
    mWebView.getSettings().setAppCachePath(appCacheDir);
    // Pages may load file URLs, but scripts running from a file URL may not read other file URLs.
    mWebView.getSettings().setAllowFileAccess(true);
    mWebView.getSettings().setAppCacheEnabled(true);
    mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
    mWebView.getSettings().setSavePassword(false);

    mWebView.getSettings().setUseWideViewPort(true);
    mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    mWebView.getSettings().setLoadWithOverviewMode(true);

    // The bridge gets myHandler and this view, so page script calling the "android" interface can
    // reach the message codes above. All interfaces are registered before setUrl's first load.
    mWebView.addJavascriptInterface(new WebviewBridge(mContext, mWebView,
      myHandler, this), "android");
    addH5ExtendComponent();


    mWebView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Outside mini mode, the close text appears only when the page has history to go back to.
        if (view.canGoBack()) {
          if (!isMiniProgramUI) {
            mTextViewClose.setVisibility(VISIBLE);
          }
        } else {
          if (!isMiniProgramUI) {
            mTextViewClose.setVisibility(GONE);
          }
        }

        checkSdk(new CommonListener() {
          @Override
          public void onSuccess(String data) {
          }

          @Override
          public void onError(String errMsg) {

          }
        });

        // An uninitialised SDK (onError) leads to the SDK being injected after each finished page
        // load.
        checkSdk(new CommonListener() {
          @Override
          public void onSuccess(String data) {
          }

          @Override
          public void onError(String errMsg) {
            // 加载成功后，初始化jssdk
            initJSSdk();
          }
        });
      }

      /**
       * 处理微信支付、支付宝及普通链接的跳转
       *
       * @param view
       * @param url
       * @return
       */
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The weixin pay scheme and any scheme starting with "alipay" are handed to another app
        // through ACTION_VIEW. If no app can open the link, the error is logged. http and https
        // load in this WebView, and every other scheme is logged and dropped, because returning
        // true stops the WebView from loading it.
        if (url.startsWith("weixin://wap/pay?")) {
          try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent);
          } catch (Exception e) {
            Log.e(TAG, e.toString());
          }
          return true;
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
          try {
            mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
          } catch (Exception e) {
            Log.e(TAG, e.toString());
          }
          return true;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
          view.loadUrl(url);
          return true;
        } else {
          Log.d(TAG, url);
          return true;
        }

      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        //wx.tenpay.com 来源的链接都增加Referer
        //wxpayReferer = h5_wxpay_referer
        String wxpayReferer = ValueUtils.getGlobalValue(mContext, "h5_wxpay_referer", false);
        WebView.HitTestResult htResult = view.getHitTestResult();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          String url = request.getUrl().toString();
          if (url.contains("https://wx.tenpay.com")) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", wxpayReferer);
            view.loadUrl(url, extraHeaders);
            return true;
          } else if (url.startsWith("weixin://wap/pay?")) {
            try {
              Intent intent = new Intent();
              intent.setAction(Intent.ACTION_VIEW);//Action 跳转
              intent.setData(Uri.parse(url));//设置Url 跳转的链接
              mContext.startActivity(intent);//自动跳转到微信客户端
            } catch (Exception e) {
              Log.e(TAG, e.toString());
            }
            return true;
          } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
              mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
              Log.e(TAG, e.toString());
            }
            return true;
          } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // Returning false lets the WebView load the link itself when a hit-test result exists.
            // Otherwise the URL is loaded explicitly and true is returned.
            if (htResult != null) {
              return false;
            } else {
              view.loadUrl(url);
              return true;
            }
          } else {
            Log.d(TAG, url);
            return true;
          }
        } else {
          String Url = request.toString();
          if (Url.contains("https://wx.tenpay.com")) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "wxPayReferer");
            view.loadUrl(Url, extraHeaders);
            return true;
          } else if (Url.startsWith("weixin://wap/pay?")) {
            try {
              Intent intent = new Intent();
              intent.setAction(Intent.ACTION_VIEW);//Action 跳转
              intent.setData(Uri.parse(Url));//设置Url 跳转的链接
              mContext.startActivity(intent);//自动跳转到微信客户端
            } catch (Exception e) {
              Log.e(TAG, e.toString());
            }
            return true;
          } else if (Url.startsWith("alipays:") || Url.startsWith("alipay")) {
            try {
              mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Url)));
            } catch (Exception e) {
              Log.e(TAG, e.toString());
            }
            return true;
          } else if (Url.startsWith("http://") || Url.startsWith("https://")) {
            if (htResult != null) {
              return false;
            } else {
              view.loadUrl(Url);
              return true;
            }
          } else {
            return true;
          }
        }
      }
    });


    mWebView.setWebChromeClient(new WebChromeClient() {

      /**
       * 获得加载进度
       *
       * @param view
       * @param progress
       */
      @Override
      public void onProgressChanged(WebView view, int progress) {
        // Progress runs from 0 to 100; the bar stays visible with the current value until it
        // reaches 100 and is hidden.
        if (progress == 100) {
          mProgressBar.setVisibility(GONE);
        } else {
          mProgressBar.setVisibility(VISIBLE);
          mProgressBar.setProgress(progress);
        }
        super.onProgressChanged(view, progress);
      }

      /**
       * 获得title
       *
       * @param view
       * @param title
       */
      @Override
      public void onReceivedTitle(WebView view, String title) {

        super.onReceivedTitle(view, title);
        // The title argument is not used; getWebTitle reads the title from history and does
        // nothing when mBAuto is false.
        getWebTitle();
      }


      /**
       * 重写onShowFileChooser
       *
       * @param webView
       * @param filePathCallback
       * @param fileChooserParams
       * @return
       */
      @Override
      @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
      public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The intent is built from the page's accept types. The result listener is registered on
        // the React Native activity before launch, and parseResult passes the chosen Uris or null
        // to the page.
        Intent intent = fileChooserParams.createIntent();
        try {


          AppManager.getRnActivity().setActivityResultListener(new ActivityResultInterface() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
              if (requestCode == FILE_CHOOSE_CODE) {
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
              }
            }
          });
          AppManager.getRnActivity().startActivityForResult(intent, FILE_CHOOSE_CODE);
        } catch (ActivityNotFoundException e) {


          Log.e(TAG, e.toString());
          // Answering null ends the page's pending request, so another chooser can be opened
          // later.
          filePathCallback.onReceiveValue(null);
          Toast.makeText(AppManager.getRnActivity(), "Cannot Open File Chooser,please check Accept type!", Toast.LENGTH_LONG).show();
        }
        // Returning true tells the WebView this class handles the chooser, including the failure
        // path above.
        return true;
      }


    });
  }

  public String getAppId() {
    return appId;
  }

  public boolean getEnableScale() {
    return enableScale;
  }

  public JSONObject getMenuShowData() {
    return mMenuShowData;
  }

  /**
   * 根据userId获取token
   *
   */
  public void getMicroAppToken(ITokenCallback tokenCallback) {

    // POSTs the tgc (an empty string when none is stored) to base URL +
    // "/api/mobile/iam/mapi/users/microservice/token/" + appId + "/" + userId. A null appId or
    // userId becomes the text "null" in the path.
    String baseUrl = ConfigManager.getBaseUrl();
    String microappId = appId;


    UserInfoManager userInfoManager = UserInfoManager.getInstance(mContext);
    String userId = userInfoManager.getUserId();
    String tgc = userInfoManager.getTGC();
    if (null == tgc) {
      tgc = "";
    }

    // 实际参数
    JSONObject param = new JSONObject();
    param.put("tgc", tgc);

    String url = baseUrl + "/api/mobile/iam/mapi/users/microservice/token/" + microappId + "/" + userId;
    SecurityRequest.doPost(url, null, param, new INetCallback() {
      @Override
      public void success(Response response) {
        //保存于preference中
        try {
          // The raw body text is stored as micro_app_token in "security_share". Any non-200 code
          // stores an empty string and still reports success, so setUrl loads the page either way.
          // A failed body read reports fail, and then nothing loads.
          String token = Objects.requireNonNull(response.body()).string();
          SharedPreferences sharedPre = mContext.getSharedPreferences(
            "security_share", Context.MODE_PRIVATE);

          if (response.code() == 200) {
            sharedPre.edit().putString("micro_app_token", token).commit();
          } else {
            sharedPre.edit().putString("micro_app_token", "").commit();
          }
          Log.d(TAG, "micro_app_token response code: " + response.code());
          tokenCallback.success();
        } catch (IOException e) {
          Log.e(TAG, e.toString());
          tokenCallback.fail();
        }


      }

      @Override
      public void fail(String errMsg) {
        Log.e(TAG, errMsg);
        tokenCallback.fail();
      }
    });

  }

  public String getSubscribeKey() {
    return subscribeKey;
  }

  public WebView getWebView() {
    return mWebView;
  }

  /**
   * Steps back when history exists, otherwise closes the window. In both cases a function
   * registered through BACK_HISTORY is then called once; if its name is null the script is the
   * text "null()".
   */
  public void goBack() {
    if (mWebView.canGoBack()) {
      mWebView.goBack();
      //设置标题
      getWebTitle();
    } else {
      // 如果webview没有后退，则关闭当前窗口
      H5View.sendWebViewCloseEvent(appId, mWebView);
    }
    // 需要重写网页历史函数
    if (mIsOnHistory) {
      mWebView.evaluateJavascript(mOnHistoryFunctionName + "()", null);
      mIsOnHistory = false;
    }
  }

  public boolean isNeedToken() {
    return needToken;
  }


  @Override
  public void onClick(View v) {
    // Ids are looked up by name on each click. The three-dot menu opens only outside mini mode,
    // while ll_menu_click always opens it.
    int id = v.getId();
    if (id == ResourceUtils.getId(mContext, "rl_iv_base_menu")) {
      // 标题栏右侧菜单按钮，仅非小程序UI时打开
      if (!isMiniProgramUI) {
        openMenu();
      }
    } else if (id == ResourceUtils.getId(mContext, "ll_left_arrow")) {
      goBack();
    } else if (id == ResourceUtils.getId(mContext, "tv_close")) {
      sendWebViewCloseEvent(appId, mWebView);
    } else if (id == ResourceUtils.getId(mContext, "ll_close_click")){
      sendWebViewCloseEvent(appId, mWebView);
    } else if (id == ResourceUtils.getId(mContext, "ll_menu_click")) {
      openMenu();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Pending messages are dropped and the handler is nulled, so a token callback that arrives
    // later returns without loading.
    myHandler.removeCallbacksAndMessages(null);
    myHandler = null;
  }


  /**
   * Measures this view at exactly its current width and height and lays it out at its current
   * bounds.
   */
  private final Runnable mlayoutRunnable = new Runnable() {
    @Override
    public void run() {
      measure(View.MeasureSpec.makeMeasureSpec(getWidth(),
        View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
        getHeight(), View.MeasureSpec.EXACTLY));
      layout(getLeft(), getTop(), getRight(), getBottom());
    }
  };

  @Override
  public void requestLayout() {
    super.requestLayout();
    // Each layout request also posts mlayoutRunnable, so a measure and layout happen on the next
    // message loop pass even if the normal traversal does not follow.
    post(mlayoutRunnable);
  }

  /**
   * 设置标题栏颜色
   *
   * @param color 颜色字符串
   */
  public void setActionBarColor(String color) {
    // Only white, in the exact form "#FFFFFF" and case-insensitive, counts as non-gray. For
    // example "#ffffff" gives the black icon set, while "#FFF" or "#FEFEFE" keeps the white icons.
    // A string Color.parseColor cannot read makes it throw before the flag changes.
    mLinearLayoutBaseTitle.setBackgroundColor(Color.parseColor(color));
    isGrayLayout = !"#FFFFFF".equals(color.toUpperCase());
    setMiniUI(isMiniProgramUI, isGrayLayout);
  }

  /**
   * 设置标题栏高度， 单位为dp
   *
   * @param height
   */

  public void setActionBarHeight(float height) {
    // Heights below 30 dp become 30. For example, 20 dp at density 3 becomes 90 px, and the
    // container becomes 90 px plus the status bar in px, with no dp round trip unlike
    // setTitleHeight.
    ViewGroup.LayoutParams titleLayoutParams = mRelativeLayout_TitleBar
      .getLayoutParams();
    ViewGroup.LayoutParams titleBarLayoutParams = mLinearLayoutBaseTitle
      .getLayoutParams();
    // 如果高度小于30的话，直接默认为30
    if (height < 30) {
      height = 30;
    }
    int statusBarHeight = getStatusBarHeight();
    titleLayoutParams.height = DisplayUtils.dp2px(mContext, height);
    int titleBarHeight = DisplayUtils.dp2px(mContext, height);
    titleBarLayoutParams.height = titleBarHeight + statusBarHeight;
    mRelativeLayout_TitleBar.setLayoutParams(titleLayoutParams);
    mLinearLayoutBaseTitle.setLayoutParams(titleBarLayoutParams);
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  /**
   * 设置是否自动获取标题
   *
   * @param b
   */

  public void setAutoTitle(boolean b) {
    // Turning auto mode off restores the last title given to setTitle. Turning it on changes
    // nothing until the next title event.
    mBAuto = b;
    if (!mBAuto) {
      // 已设置过标题时，重新显示该标题
      if (mIsTitleTextSeted) {
        mTextViewTitle.setText(mSetTitlteText);
      }
    }
  }

  public void setEnableScale(boolean mEnableScale) {
    this.enableScale = mEnableScale;
    // The new value is applied to the WebView settings at once.
    dealWebviewScale();
  }

  public void setMenuShowData(JSONObject menuShowData) {
    this.mMenuShowData = menuShowData;
  }

  public void setMiniProgramUI(boolean isMiniProgramUI) {
    this.isMiniProgramUI = isMiniProgramUI;
    // The stored gray flag is reused, so the icon set follows the last bar color.
    setMiniUI(isMiniProgramUI, isGrayLayout);
  }

  public void setNeedToken(boolean needToken) {
    this.needToken = needToken;
  }

  /**
   * 设置是否显示actionbar
   *
   * @param b
   */
  public void setShowActionBar(boolean b) {
    if (b) {
      mLinearLayoutBaseTitle.setVisibility(VISIBLE);
    } else {
      mLinearLayoutBaseTitle.setVisibility(GONE);
    }
  }

  public void setSubscribeKey(String subscribeKey) {
    this.subscribeKey = subscribeKey;
  }

  /**
   * 设置title
   *
   * @param title
   */
  public void setTitle(String title) {
    // The title is always remembered, so that setAutoTitle(false) can show it later, but it is
    // displayed now only when auto mode is off.
    mSetTitlteText = title;
    mIsTitleTextSeted = true;
    if (!mBAuto) {
      mTextViewTitle.setText(title);
    }
  }

  public void setUrl(String url) {
    // With a token required, the page loads only after getMicroAppToken reports success. On
    // failure nothing loads and only a log entry remains.
    if (needToken) {
      getMicroAppToken(new ITokenCallback() {
        @Override
        public void success() {
          // 必须将url写在handler里面，不然会提前执行
          Handler handler = myHandler;
          if (handler == null) {
            return;
          }
          Message msg = handler.obtainMessage(LOAD_URL, url);
          handler.sendMessage(msg);
        }

        @Override
        public void fail() {
          Log.e(TAG, "token获取失败");
        }
      });
    } else {// 如果是其他请求直接生成给handler中
      // Without a token, the load is still queued on myHandler, so it runs after the current
      // message finishes.
      Message msg = myHandler.obtainMessage(LOAD_URL, url);
      myHandler.sendMessage(msg);
    }
  }
}
