/*
 * Records a short video from camera 0 into a full-screen preview and returns the saved file path
 * to the calling activity. onStart reads the intent extras and registers the surface callbacks,
 * and surfaceCreated opens the camera preview. The start button reopens the camera, asks for
 * permissions and, once they are granted, builds and starts a MediaRecorder and a one-second
 * timer. Stopping, the timer running out, cancelling and onStop all go through cleanStatus. The
 * fields camera, mRecorder, path, text and mStartedFlg are shared by the button handlers, the
 * timer and the lifecycle callbacks. Confirming may register the file in MediaStore before the
 * activity finishes with RESULT_OK.
 */
package com.peldelia.mobile.client.core.view;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.peldelia.mobile.client.logtools.Log;
import com.peldelia.mobile.client.resourcemanager.ResourceManager;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;
import com.peldelia.mobile.client.utilsmanager.FileUtil;
import com.peldelia.permissiongrant.PermissionGrantManager;
import com.peldelia.permissiongrant.PermissionInterface;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own SurfaceHolder.Callback, so the preview surface's lifecycle decides when the
 * camera is opened and released.
 */
public class VideoRecord extends Activity implements SurfaceHolder.Callback {
    private final int Low_BitRate = 1024 * 1024;
    private final int Mid_BitRate = 2 * 1024 * 1024;
    private final int High_BitRate = 4 * 1024 * 1024;
    /**
     * Milliseconds per second, used as the timer tick, to scale maxTime for setMaxDuration and to
     * turn scaled fps values into frames per second.
     */
    private final int MILLIS = 1000;
    private MediaRecorder mRecorder;
    private TextView textView;
    /**
     * Elapsed whole seconds of the current take, shown by showTime and set back to 0 whenever
     * recording stops.
     */
    private int text = 0;
    private Handler handler = new Handler();
    /**
     * Posted one second after the recorder starts, then it re-posts itself. With maxTime 10, ticks
     * 1 to 10 show 00:01 to 00:10, and the 11th tick takes the else branch.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            text += 1;
            if (text <= maxTime) {
                showTime(text);
                handler.postDelayed(this, MILLIS);
            } else {
                handler.removeCallbacks(runnable);
                text = 0;
                // Does the same reset as the stop branch of the start/stop button, so a timed-out
                // take can be confirmed like a manually stopped one.
                mBtnStartStop.setText(startText);
                mBtnStartStop.setTextColor(Color.parseColor("#ffffff"));
                textView.setTextColor(Color.parseColor("#ffffff"));
                btn_sure.setVisibility(View.VISIBLE);
                cleanStatus();
                mStartedFlg = false;
            }
        }
    };
    /**
     * Holds the target directory first and then the full .mp4 path; a non-empty value means a take
     * exists, and it is deleted before a new take or on cancel.
     */
    private String path;
    private String SAVE_PATH;
    private int mFps;
    private Button btn_sure;

    /**
     * Stops and releases the recorder, then the camera, and nulls both so a second call does
     * nothing. stop() throws IllegalStateException when the recorder never started, for example
     * after prepare failed, so the recorder is swapped for a fresh one so reset and release still
     * run on a valid object.
     */
    public void cleanStatus() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (IllegalStateException e) {
                mRecorder = null;
                mRecorder = new MediaRecorder();
            }
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        // After this release the preview stops, which is why the start button calls initCamera
        // again before every take.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private static final String TAG = "VideoRecord";
    private SurfaceView mSurfaceview;
    private SurfaceHolder mSurfaceHolder;
    /**
     * True from a start press until stop, timeout or onStop; picks the branch taken by the
     * start/stop button.
     */
    private boolean mStartedFlg = false;
    private Camera camera;
    private Button mBtnStartStop;
    private Button mBtnCancle;
    private int bitRate = 3 * 1024 * 1024;
    private PermissionGrantManager mPermissionGrantManager;

    /**
     * Limit in seconds, replaced by the "maxSecond" extra; it bounds both the on-screen timer and
     * the recorder's own maximum duration.
     */
    private int maxTime = 10;
    /**
     * The "storageMode" extra, kept within 0..2. Mode 0 writes to the public Pictures directory,
     * and modes 0 and 2 also register the file in MediaStore on confirm.
     */
    private int storeStatus = 0;
    private String startText;
    private String stopText;

    /**
     * Runs on every onStart, so the extras and labels are read again each time the activity
     * becomes visible.
     */
    public void initData() {
        storeStatus = getIntent().getIntExtra("storageMode", 0);
        if (storeStatus < 0 || storeStatus > 2) {
            storeStatus = 0;
        }
        maxTime = getIntent().getIntExtra("maxSecond", 10);
        startText = getResources().getString(ResourceUtils.getStringId(this, "video_record_start"));
        stopText = getResources().getString(ResourceUtils.getStringId(this, "video_record_stop"));
        SAVE_PATH = ResourceManager.getPmSdcarDir() + "video_cache";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getLayoutId(this, "activity_videorecord"));
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        btn_sure = (Button) findViewById(ResourceUtils.getId(this, "btnSure"));
        mBtnCancle = (Button) findViewById(ResourceUtils.getId(this, "btnDismiss"));
        // Cancel deletes any recorded file, releases recorder and camera, and ends with a failure
        // result.
        mBtnCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        FileUtil.deleteFile(path);
                    }
                    cleanStatus();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
                failBack("User cancels recording video");
            }
        });

        textView = (TextView) findViewById(ResourceUtils.getId(this, "text"));
        mBtnStartStop = (Button) findViewById(ResourceUtils.getId(this, "btnStartStop"));
        mBtnStartStop.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start branch: any previous take is deleted first, so at most one file is left
                // per session, and confirm stays hidden until recording stops.
                if (!mStartedFlg) {
                    try {
                        if (!TextUtils.isEmpty(path)) {
                            FileUtil.deleteFile(path);
                        }
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                    }
                    mBtnStartStop.setText(stopText);
                    mBtnStartStop.setTextColor(Color.parseColor("#ff0000"));
                    textView.setTextColor(Color.parseColor("#ff0000"));
                    textView.setText("00:00");
                    btn_sure.setVisibility(View.INVISIBLE);
                    mStartedFlg = true;
                    // The camera is reopened before the recorder is built because
                    // initMediaRecorder unlocks and hands over that camera; recording only begins
                    // inside the permission callback.
                    initCamera();
                    initMediaRecorder();
                } else {
                    handler.removeCallbacks(runnable);
                    text = 0;
                    mBtnStartStop.setText(startText);
                    mBtnStartStop.setTextColor(Color.parseColor("#ffffff"));
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    btn_sure.setVisibility(View.VISIBLE);
                    cleanStatus();
                    mStartedFlg = false;
                }
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm needs a recorded path; without one it shows a short toast and stays
                // open.
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(com.peldelia.mobile.client.core.view.VideoRecord.this, "请先录制视频", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The file is registered in the album only for storage modes 0 and 2.
                if (storeStatus == 2 || storeStatus == 0) {
                    saveToAlbum(path);
                }
                Intent intent = getIntent();
                // The caller reads the recorded file path from the "codedContent" extra.
                intent.putExtra("codedContent", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Forwards permission results to the manager, which turns them into the accept/denied
     * callbacks set in initMediaRecorder.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionGrantManager != null) {
            mPermissionGrantManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A new PermissionGrantManager is created on each start press and asked for audio and storage
     * permission; all recorder setup happens in its callback.
     */
    private void initMediaRecorder() {
        mPermissionGrantManager = new PermissionGrantManager(this);
        mPermissionGrantManager.requestPermissions(0, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        mPermissionGrantManager.setPermissionCallback(new PermissionInterface() {
            @Override
            public void accept(String[] permissions) {
                // The recorder is built only when both requested permissions are in the accepted
                // list.
                if (permissions.length > 0) {
                    if (Arrays.asList(permissions).contains(Manifest.permission.RECORD_AUDIO)
                            && Arrays.asList(permissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        mRecorder = new MediaRecorder();
                        // The camera must be unlocked before setCamera so MediaRecorder can use
                        // it; the sources are set before setProfile, as MediaRecorder requires.
                        mRecorder.reset();
                        if (camera != null) {
                            camera.unlock();
                            mRecorder.setCamera(camera);
                        }
                        mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                        // An empty, "mid" or unrecognised "videoQuality" value gives QUALITY_480P;
                        // "low" gives QUALITY_LOW and "high" gives QUALITY_HIGH.
                        String videoQuality = getIntent().getStringExtra("videoQuality");
                        int quality = CamcorderProfile.QUALITY_480P;
                        if (TextUtils.isEmpty(videoQuality)) {
                            quality = CamcorderProfile.QUALITY_480P;
                        } else if ("low".equals(videoQuality)) {
                            quality = CamcorderProfile.QUALITY_LOW;
                        } else if ("mid".equals(videoQuality)) {
                            quality = CamcorderProfile.QUALITY_480P;
                        } else if ("high".equals(videoQuality)) {
                            quality = CamcorderProfile.QUALITY_HIGH;
                        }
                        // The profile is for camera id 0, the same camera Camera.open(0) uses; its
                        // file format is forced to MPEG_4 to match the .mp4 name.
                        CamcorderProfile camcorderProfile = CamcorderProfile.get(0,
                                quality);
                        camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
                        mRecorder.setProfile(camcorderProfile);
                        // The 90-degree hint matches the preview's display orientation, so players
                        // show the file the same way.
                        mRecorder.setOrientationHint(90);
                        // With maxTime 10 the recorder stops itself after 10000 ms, in line with
                        // the timer.
                        mRecorder.setMaxDuration(maxTime * MILLIS);
                        mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
                        // Mode 0 stores under an "appname" folder in the public Pictures
                        // directory; other modes use the app's "video_cache" directory.
                        if (storeStatus == 0) {
                            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                    + "/appname";
                        } else {
                            ResourceManager.initExternalStorageDirectory();
                            path = ResourceManager.getPmSdcarDir() + "video_cache";
                        }
                        Log.e(TAG, path);
                        if (path != null) {
                            File dir = new File(path);
                            if (!dir.exists()) {
                                // mkdir creates only the last directory level, so the parent has
                                // to exist already.
                                dir.mkdir();
                            }
                            // The file name is the getDate string plus ".mp4", so it changes from
                            // second to second.
                            path = dir + "/" + getDate() + ".mp4";
                            try {
                                // setOutputFile must come before prepare, and prepare before
                                // start; any failure releases everything through cleanStatus and
                                // leaves mStartedFlg set.
                                mRecorder.setOutputFile(path);
                                mRecorder.prepare();
                                mRecorder.start();
                                // The first timer tick comes one second after recording starts, so
                                // the display reads 00:01 then.
                                handler.postDelayed(runnable, MILLIS);
                            } catch (Exception e) {
                                Log.e(TAG, e.toString());
                                cleanStatus();
                            }
                        }
                    }
                }
            }

            @Override
            public void allDenied(String[] permissions) {
                // Any denied permission releases the camera and finishes with a failure message.
                if (permissions.length > 0) {
                    cleanStatus();
                    failBack("get the permission fail!");
                }
            }

            @Override
            public void denied(String[] permissions) {
                if (permissions.length > 0) {
                    cleanStatus();
                    failBack("get the permission fail!");
                }
            }
        });
    }

    /**
     * Result code 0 is RESULT_CANCELED; the reason goes back in "fail_msg" on the launching
     * intent.
     */
    private void failBack(String reason) {
        Intent intent = getIntent();
        intent.putExtra("fail_msg", reason);
        setResult(0, intent);
        finish();
    }

    /**
     * Surface callbacks registered here, not the lifecycle methods, decide when the camera opens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initData();
        initSurfaceView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Leaving the screen ends any take the same way the stop button does; path is kept, so a
     * finished take can still be confirmed later.
     */
    @Override
    protected void onStop() {
        super.onStop();
        text = 0;
        mBtnStartStop.setText(startText);
        mBtnStartStop.setTextColor(Color.parseColor("#ffffff"));
        textView.setTextColor(Color.parseColor("#ffffff"));
        btn_sure.setVisibility(View.VISIBLE);
        cleanStatus();
        mStartedFlg = false;
    }

    /**
     * The recorder is released here without stop, and the timer is cancelled so it cannot update a
     * stale UI.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceview = null;
        mSurfaceHolder = null;
        handler.removeCallbacks(runnable);
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
            Log.d(TAG, "surfaceDestroyed release mRecorder");
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * mSurfaceHolder has to be set before initCamera, which attaches the preview to it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        initCamera();
    }

    /**
     * Keeps the latest holder for the next initCamera and for the recorder's preview display.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    private void initSurfaceView() {
        mSurfaceview = (SurfaceView) findViewById(ResourceUtils.getId(this, "surfaceview"));
        SurfaceHolder holder = mSurfaceview.getHolder();
        holder.addCallback(this);
        // Fixes the surface buffer at 640x480 whatever the view's size.
        holder.setFixedSize(640, 480);
    }

    /**
     * Returns null when external storage is not mounted, so callers must check for null.
     */
    public String getSDPath() {
        String sdDir = null;
        boolean sdcardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdDir = Environment.getExternalStorageDirectory().toString();
        }
        return sdDir;
    }

    /**
     * Joins year, 1-based month, day, 12-hour hour, minute and second with no separators or
     * padding.
     */
    public static String getDate() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DATE);
        int minute = ca.get(Calendar.MINUTE);
        int hour = ca.get(Calendar.HOUR);
        int second = ca.get(Calendar.SECOND);
        return "" + year + (month + 1) + day + hour + minute + second;
    }

    /**
     * Any camera still held is released first, since camera 0 can be opened only once; an
     * IOException from setPreviewDisplay is only logged and the preview still starts.
     */
    private void initCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
        camera = Camera.open(0);
        try {
            camera.setPreviewDisplay(mSurfaceHolder);
            camera.setDisplayOrientation(90);
            setCameraParameter(camera);
        } catch (IOException e) {
            Log.e(TAG, "accept: ");
        }
        camera.startPreview();
    }

    /**
     * Chooses the first fps range whose minimum is at least 20 fps; ranges are scaled by 1000, so
     * {24000, 30000} gives mFps 24.
     */
    private void setCameraParameter(Camera camera) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        for (int[] range : ranges) {
            if (range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] >= 20 * 1000) {
                mFps = range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] / MILLIS;
                break;
            }
        }
        // Prefers continuous video focus, then continuous picture focus, then auto.
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Uses the first supported preview size, whose order the device decides.
        parameters.setPreviewSize(sizes.get(0).width, sizes.get(0).height);
        // The recording hint and stabilisation (where supported) set the camera up for video
        // capture.
        parameters.setRecordingHint(true);
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }
        camera.setParameters(parameters);
    }

    /**
     * Pads seconds to two digits by taking the last two characters: 7 becomes "007", then "07",
     * then "00:07"; 75 becomes minute 1 and "0015", then "01:15".
     */
    private void showTime(int changeTime) {
        String time = null;
        if (changeTime < 60) {
            String second = "00" + changeTime;
            second = second.substring(second.length() - 2);
            time = "00:" + second;
        } else {
            int minute = changeTime / 60;
            String second = "00" + changeTime % 60;
            second = second.substring(second.length() - 2);
            time = "0" + minute + ":" + second;
        }
        textView.setText(time);
    }

    /**
     * Inserts a MediaStore video row for the file, then broadcasts a media-scan request for the
     * returned Uri.
     */
    private void saveToAlbum(String mFilePath) {
        File file = new File(mFilePath);
        ContentResolver mContentResolver = getContentResolver();
        ContentValues values = getVideoContentValues(this, file, System.currentTimeMillis());

        Uri mUri = mContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mUri));
    }

    /**
     * All three date columns get the same millisecond timestamp; SIZE comes from File.length,
     * which is 0 if the file does not exist.
     */
    public static ContentValues getVideoContentValues(Context context, File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(paramLong));
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, Long.valueOf(paramFile.length()));

        return localContentValues;
    }
}
