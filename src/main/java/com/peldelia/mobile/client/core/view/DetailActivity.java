/*
 * Shows the details of one micro app: its name, description, icon and up to five preview images.
 * onCreate binds the views, then getInitData requests the app list from AppStoreManager. That
 * request's callbacks post messages to mHandler, which fills the text and starts handleData.
 * handleData collects the preview URLs, hides unused thumbnails and hands the list to
 * showDownLoadImage. That method downloads every image through merged RxJava observables and swaps
 * each URL in mImgPathList for its local file path as it arrives. Tapping a thumbnail opens
 * DetailViewPager at that index, and the feedback button opens FeedbackActivity with the same app
 * id.
 */
package com.peldelia.mobile.client.core.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.peldelia.mobile.client.AppStore.AppStoreCallback;
import com.peldelia.mobile.client.AppStore.AppStoreManager;
import com.peldelia.mobile.client.core.R;
import com.peldelia.mobile.client.core.common.CommonInterface;
import com.peldelia.mobile.client.core.manager.UserInfoManager;
import com.peldelia.mobile.client.core.utils.ImageUtils;
import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.resourcemanager.ConfigManager;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends Activity {
    Button mFeedbackSubmit;
    LinearLayout mBack;
    private ImageView mIconImageView; // 应用icon
    private TextView mFunctionDesc;
    private TextView mTitle;
    private TextView mFunctionName;
    private View mTopSeparateview; // 效果图上方的分割线
    private HorizontalScrollView mHorizontalScrollView; // 效果图
    private TextView mAppDesc;

    /**
     * Message codes for mHandler: INIT_DOWNLOAD, ERROR_DOWNLOAD and ICON_DOWNLOAD have actions,
     * IMAGE_DOWNLOAD is matched but does nothing, and any other code falls to default.
     */
    private static final int IMAGE_DOWNLOAD = 0;
    private static final int APP_NAME_DOWNLOAD = 1;
    private static final int DESC_DOWNLOAD = 2;
    private static final int ICON_DOWNLOAD = 3;
    private static final int INIT_DOWNLOAD = 4;
    private static final int ERROR_DOWNLOAD = 5;


    private final String TAG = "DetailActivity";
    private String microAppId;// 应用id
    /**
     * Holds the first element of the app list response. It is written in getInitData's success
     * callback before INIT_DOWNLOAD is posted, and it is read by handleMessage and handleData.
     */
    private JSONObject initDataJson = null;// 初始数据
    ImageView imageViewOne;
    ImageView imageViewTwo;
    ImageView imageViewThree;
    ImageView imageViewFour;
    ImageView imageViewFive;
    /**
     * Starts as a copy of mImgUrlList; a slot gets a local file path only when that image's
     * download succeeds, so some entries can still hold URLs when the list is sent to the preview
     * pager.
     */
    private ArrayList<String> mImgPathList = new ArrayList<String>();// 图片本地地址列表
    private ArrayList<String> mImgUrlList = new ArrayList<String>(); // 图片网络url地址

    /**
     * The five thumbnails in layout order; index i matches URL index i and the index sent to
     * DetailViewPager on click.
     */
    private ArrayList<View> mImageViewList = new ArrayList<>(); // 效果图 ImageView

    /**
     * The subscription to the merged preview downloads, kept so onDestroy can dispose it.
     */
    private io.reactivex.disposables.Disposable mPreviewDisposable;

    /**
     * Built on the activity's main thread, so messages are handled there; the network callbacks
     * post here instead of touching views themselves.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_DOWNLOAD:
                    //设置应用名和应用描述
                    mFunctionName.setText(initDataJson.getString("microappName"));
                    mAppDesc.setText(initDataJson.getString("description"));
                    handleData();
                    break;
                case ERROR_DOWNLOAD:
                    //网络请求失败, 提示用户
                    Toast.makeText(DetailActivity.this, "应用信息获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    break;
                case ICON_DOWNLOAD:
                    // msg.obj is the local icon path from ImageUtils; if the file cannot be
                    // decoded, decodeFile returns null and the icon is cleared.
                    String iconPath = (String) msg.obj;
                    Bitmap iconBitmap = BitmapFactory.decodeFile(iconPath);
                    mIconImageView.setImageBitmap(iconBitmap);
                    break;
                case IMAGE_DOWNLOAD:
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Downloads the icon and posts its local path as ICON_DOWNLOAD so decoding happens in the
     * handler. A null or empty URL is only logged, and a failed download leaves the icon
     * unchanged.
     */
    private void getIcon(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "icon url is invalid!");
            return;
        }
        ImageUtils.downImage(url, new CommonInterface() {
            @Override
            public void onSuccess(Object obj, String target) {
                Message msg = Message.obtain();
                msg.what = ICON_DOWNLOAD;
                msg.obj = obj;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFail(String exception) {
            }
        });
    }

    // 获取初始化数据
    private void getInitData() {
        // Sends the appId extra, the entry group id, the employee id and the org tree; success
        // keeps only the first app of the returned array.
        Intent intent = getIntent();// 获取Intent传过来的值
        microAppId = intent.getStringExtra("appId");
        String microAppGroupId = ConfigManager.getEntryAppId(this);
        String empId = UserInfoManager.getInstance(this).getEmployeeId();
        String orgSeq = UserInfoManager.getInstance(this).getAttachOrgTree();
        JSONObject params = new JSONObject();
        params.put("appId", microAppGroupId);
        params.put("empId", empId);
        params.put("microappId", microAppId);
        params.put("orgSeq", orgSeq);
        AppStoreManager.getMicroAppList(params, new AppStoreCallback() {
            @Override
            public void onFailure(String message) {
                Log.e(TAG, message);
                Message msg = Message.obtain();
                msg.what = ERROR_DOWNLOAD;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(String appGroup) {
                JSONArray array = JSON.parseArray(appGroup);
                Message msg = Message.obtain();
                // A null or empty result is handled like a network failure, so the user sees the
                // same toast.
                if (array == null || array.size() == 0) {
                    Log.e(TAG, "Failed to get MicroApp information!");
                    msg.what = ERROR_DOWNLOAD;
                    mHandler.sendMessage(msg);
                    return;
                }

                // Must be assigned before sendMessage, since the handler reads it when
                // INIT_DOWNLOAD is delivered.
                initDataJson = array.getJSONObject(0);
                msg.what = INIT_DOWNLOAD;
                mHandler.sendMessage(msg);
                // 获取icon
                getIcon(initDataJson.getString("iconOuterUrl"));
                Log.e(TAG, appGroup);
            }

        });
    }

    /**
     * 初始化获取相应数据
     */
    private void handleData() {
        // 将效果图图片下载显示
        JSONArray imgArray = initDataJson.getJSONArray("previewOuterUrls");
        // A missing previewOuterUrls key leaves mImgUrlList empty, and the preview strip is then
        // hidden below.
        if (imgArray != null) {
            Log.d(TAG, imgArray.toJSONString());
            for (int i = 0; i < imgArray.size(); i++) {
                mImgUrlList.add(imgArray.getString(i));
                }
        }


        if (mImgUrlList.isEmpty()) {
            //没有效果图则隐藏相应的分割线和ViewGroup
            mTopSeparateview.setVisibility(View.GONE);
            mHorizontalScrollView.setVisibility(View.GONE);
        } else {
            // 隐藏多余的ImageView
            if (mImgUrlList.size() < 5) {
                // Example: with three URLs, thumbnails at indices 3 and 4 are hidden, and images 0
                // to 2 fill the first three.
                for (int i = mImgUrlList.size(); i < 5; i++) {
                    mImageViewList.get(i).setVisibility(View.GONE);
                }
            }
        }

        // The path list starts as the URLs so each download index matches its slot; onNext later
        // replaces each slot with the local path.
        mImgPathList.addAll(mImgUrlList);
            showDownLoadImage(mImgPathList);
    }

    /**
     * Binds views by resource name through ResourceUtils, except the five thumbnails, which use R
     * ids, and hides the title bar's right menu. It runs before getInitData and onSetClick, which
     * both use these fields.
     */
    private void initView() {
        mTitle = (TextView) findViewById(ResourceUtils.getId(this, "tv_title"));
        mTitle.setText(getString(ResourceUtils.getStringId(this, "detail_title")));
        mFunctionName = (TextView) findViewById(ResourceUtils.getId(this, "detail_function_name"));
        mFunctionDesc = (TextView) findViewById(ResourceUtils.getId(this, "detail_function_desc"));
        mTopSeparateview = findViewById(ResourceUtils.getId(this, "detail_top_Separate"));
        mHorizontalScrollView = (HorizontalScrollView) findViewById(ResourceUtils.getId(this, "detail_hor"));
        mBack = (LinearLayout) findViewById(ResourceUtils.getId(this, "ll_left_arrow"));
        mFeedbackSubmit = (Button) findViewById(ResourceUtils.getId(this, "detail_feedback_submit"));
        mIconImageView = (ImageView) findViewById(ResourceUtils.getId(this, "detail_app_icon"));
        mAppDesc = (TextView) findViewById(ResourceUtils.getId(this, "detail_app_desc"));
        RelativeLayout mRLRight = (RelativeLayout) findViewById(ResourceUtils.getId(this, "rl_iv_base_menu"));
        mRLRight.setVisibility(View.GONE);
        imageViewOne = (ImageView) findViewById(R.id.img_one);
        imageViewTwo = (ImageView) findViewById(R.id.img_two);
        imageViewThree = (ImageView) findViewById(R.id.img_three);
        imageViewFour = (ImageView) findViewById(R.id.img_four);
        imageViewFive = (ImageView) findViewById(R.id.img_five);
        mImageViewList.add(imageViewOne);
        mImageViewList.add(imageViewTwo);
        mImageViewList.add(imageViewThree);
        mImageViewList.add(imageViewFour);
        mImageViewList.add(imageViewFive);
    }

    private void onSetClick() {
        mFeedbackSubmit.setOnClickListener(new View.OnClickListener() { // 用户反馈
            public void onClick(View v) {
                // The scale-up transition starts from the button's centre with zero initial size.
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(
                        v, v.getWidth() / 2, v.getHeight() / 2, 0, 0);
                Intent mIntent = new Intent();
                mIntent.setClass(DetailActivity.this, FeedbackActivity.class);
                mIntent.putExtra("appId", microAppId);
                startActivity(mIntent, optionsCompat.toBundle());

            }
        });

        mBack.setOnClickListener(new View.OnClickListener() { // 返回
            public void onClick(View v) {
                finish();
            }
        });

        // 对效果图 imageView 添加事件
        for (int i = 0; i < mImageViewList.size(); i++) {
            // Copies the loop index into a final local so each listener opens the pager at its own
            // position.
            final int finalI = i;
            mImageViewList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPreView(v, finalI);
                }
            });
        }
    }

    //打开图片浏览器
    private void openPreView(View v, int index) {
        // Passes the tapped index and the current path list in a Bundle under pre_value.
        // DetailViewPager falls back to a placeholder for entries it cannot decode, such as a URL
        // whose download has not finished.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(
                v,
                v.getWidth() / 2,
                v.getHeight() / 2,
                0, 0);
        // 点击图片以后
        Intent intentImg = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("select_item", index);
        bundle.putStringArrayList("imgPathList", mImgPathList);
        intentImg.putExtra("pre_value", bundle);
        intentImg.setClass(DetailActivity.this, DetailViewPager.class);
        startActivity(intentImg, optionsCompat.toBundle());
    }


    /**
     * Wraps one ImageUtils download in an Observable that starts only on subscribe. Success emits
     * {id: index, imagePath: local path} and completes. Failure completes with no item, so one bad
     * image never errors the merged stream.
     */
    public Observable<JSONObject> getObservalbe(final Context context, final String url, final int index) {
        Observable<JSONObject> observable = Observable.create(new ObservableOnSubscribe<JSONObject>() {
            /**
             * 当订阅者subscribe的时候会调用次方法
             */
            @Override
            public void subscribe(final ObservableEmitter<JSONObject> e) throws Exception {
                ImageUtils.downImage(url, new CommonInterface() {
                    @Override
                    public void onSuccess(Object obj, String target) {

                        JSONObject object = new JSONObject();
                        // The index travels with the result because merge delivers items in
                        // completion order, not list order.
                        object.put("id", index);
                        object.put("imagePath", (String) obj);
                        e.onNext(object);
                        e.onComplete();
                    }

                    @Override
                    public void onFail(String exception) {
                        e.onComplete();

                    }
                });
            }
        });
        return observable;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "activity_detail"));
        // 内容延伸到状态栏下方
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // 初始化
        initView();
        // 数据获取初始化
        getInitData();
        // 点击事件
        onSetClick();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued INIT, ERROR and ICON messages so handleMessage cannot run against a
        // destroyed activity. Disposing stops further onNext calls from pending downloads.
        mHandler.removeCallbacksAndMessages(null);
        if (mPreviewDisposable != null) {
            mPreviewDisposable.dispose();
        }
    }

    /**
     * Builds one Observable per entry and merges them, which subscribes to all of them at once on
     * an io thread. Results are delivered on the main thread.
     */
    public void showDownLoadImage(final ArrayList<String> imgPathList) {
        List<Observable<JSONObject>> list = new ArrayList<>();
        for (int i = 0; i < imgPathList.size(); i++) {
            Observable<JSONObject> observable = getObservalbe(this, imgPathList.get(i), i);
            list.add(observable);
        }
        //订阅事件
        Observer<JSONObject> subscriber = new Observer<JSONObject>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                mPreviewDisposable = d;
            }

            @Override
            public void onNext(JSONObject object) {
                if (object != null) {
                    // Example: if image 1 finishes first, slot 1 of the list gets its local path
                    // and imageViewTwo shows it before image 0 appears.
                    imgPathList.set(object.getIntValue("id"), object.getString("imagePath"));
                    Bitmap bitmap = BitmapFactory.decodeFile(object.getString("imagePath"));
                    ((ImageView) mImageViewList.get(object.getIntValue("id"))).setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        };
        // observeOn(mainThread) is what lets onNext set ImageView bitmaps directly.
        Observable.merge(list).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
