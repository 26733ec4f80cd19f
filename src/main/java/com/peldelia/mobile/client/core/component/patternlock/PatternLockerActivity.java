/*
 * Shows a pattern-lock grid and sends each finished pattern to one PatternHelper validation,
 * picked by the static type string read from the launching intent (set, update, check or delete).
 * Each validation leaves a message, a colour and a finish flag on the helper. updateMsg copies the
 * message and colour into second_title, and the screen closes on the next grid clear once the
 * helper reports it is finished. The running instance sits in a static field so
 * SecurityLoginManager can post text updates to it from network threads. Cancel, the back key and
 * skip each report to the static commonListener before the activity finishes.
 */
package com.peldelia.mobile.client.core.component.patternlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.jaeger.library.StatusBarUtil;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;

import java.util.List;

public class PatternLockerActivity extends Activity {

    private PatternLockerView patternLockerView;
    private TextView second_title;
    private LinearLayout backArea;
    private TextView skipText;

    private String canSkip;
    /**
     * Filled from the "type" intent extra in getData. initView and onComplete call equals on it,
     * so the launching intent has to supply that extra.
     */
    public static String type = "";
    /**
     * Recreated on every onCreate. After each validation call, the activity reads isOk, the
     * message, the colour and the finish flag from it.
     */
    private static PatternHelper patternHelper;

    /**
     * Dereferenced with no null check by the back area, the skip text and the back key, so it has
     * to be assigned before the user can use any of them.
     */
    static CommonListener commonListener;
    /**
     * Set in getData and cleared in onDestroy only while it still points to the instance being
     * destroyed, so an older instance dying cannot erase a newer one. SecurityLoginManager uses it
     * for runOnUiThread and as a Context.
     */
    @SuppressLint("StaticFieldLeak")
    static PatternLockerActivity patternLockerActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are resolved by name at runtime through ResourceUtils instead of
        // generated R constants.
        setContentView(ResourceUtils.getLayoutId(this, "pattern_locker_manager"));
        StatusBarUtil.setColor(this, Color.parseColor("#256ECA"), 0);
        // Has to run before initView, which reads type and patternHelper.
        getData();
        initView();
        initOnClick();
    }

    private void getData() {
        // Publishes type, the instance and the helper under the same lock that onDestroy takes to
        // clear the instance. Both blocks lock on the same interned string literal.
        synchronized ("") {
            type = getIntent().getStringExtra("type");
            patternLockerActivity = this;
            patternHelper = new PatternHelper(this);
        }
    }

    private void initOnClick() {
        backArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling reports the string "cancel" as an error, then closes the screen.
                commonListener.onError("cancel");
                finish();
            }
        });
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping counts as success with a null payload.
                commonListener.onSuccess(null);
                finish();
            }
        });
        patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(PatternLockerView view) {
            }

            @Override
            public void onChange(PatternLockerView view, List<Integer> hitIndexList) {
            }

            @Override
            public void onComplete(PatternLockerView view, List<Integer> hitIndexList) {
                // Each branch runs the validation for the current mode and passes the negated isOk
                // to updateStatus, so a rejected pattern is drawn in the error state. It then
                // shows the helper's new message.
                if (type.equals(PatternHelper.GESTURE_SET)) {
                    view.updateStatus(!isPatternOk(hitIndexList, type));
                    updateMsg();
                } else if (type.equals(PatternHelper.GESTURE_UPDATE)) {
                    view.updateStatus(!isPatternOkForUpdate(hitIndexList, type));
                    updateMsg();
                } else if (type.equals(PatternHelper.GESTURE_CHECK)) {
                    view.updateStatus(!isPatternOkForCheck(hitIndexList, type));
                    updateMsg();
                } else if (type.equals(PatternHelper.GESTURE_DELETE)) {
                    view.updateStatus(!isPatternOkForCheck(hitIndexList, type));
                    updateMsg();
                }
            }

            @Override
            public void onClear(PatternLockerView view) {
                // Runs after the grid resets. The screen closes only after some validation has set
                // the helper's finish flag.
                finishIfNeeded();
            }
        });
    }

    private void initView() {
        TextView title = findViewById(ResourceUtils.getId(this, "title"));
        TextView text_title = findViewById(ResourceUtils.getId(this, "text_title"));
        second_title = findViewById(ResourceUtils.getId(this, "second_title"));
        patternLockerView = findViewById(ResourceUtils.getId(this, "pattern_lock_view"));
        backArea = findViewById(ResourceUtils.getId(this, "back_area"));
        skipText = findViewById(ResourceUtils.getId(this, "pl_canskip"));

        // The default notice is shown first, and updateMsg overwrites it after the first pattern.
        second_title.setText(patternHelper.getDefaultStateNotice());
        if (type.equals(PatternHelper.GESTURE_SET)) {
            title.setText(patternHelper.getSetTitle());
            text_title.setText(patternHelper.getSetFriendNotice());
        } else if (type.equals(PatternHelper.GESTURE_UPDATE)) {
            title.setText(patternHelper.getUpdateTitle());
            text_title.setText(patternHelper.getUpdateFriendNotice());
        } else if (type.equals(PatternHelper.GESTURE_DELETE)) {
            text_title.setText(patternHelper.getCloseFriendNotice());
            title.setText(patternHelper.getCloseTitle());
        } else if (type.equals(PatternHelper.GESTURE_CHECK)) {
            text_title.setText(patternHelper.getVerifyFriendNotice());
            title.setText(patternHelper.getVerifyTitle());
        }

        //Android设置密码的样式
        if (canSkip != null) {
            // Only the exact values "true" and "false" choose between skip and back. Any other
            // non-null value leaves both as the layout defines them.
            if (canSkip.equals("true")) {
                skipText.setVisibility(View.VISIBLE);
                backArea.setVisibility(View.INVISIBLE);
            } else if (canSkip.equals("false")) {
                skipText.setVisibility(View.INVISIBLE);
                backArea.setVisibility(View.VISIBLE);
            }
        } else {
            // With no canSkip value, the back area is shown and skip is hidden.
            skipText.setVisibility(View.INVISIBLE);
            backArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each isPatternOk method runs one helper validation, which records its outcome on the helper,
     * then reads it back through isOk. The three differ only in which validator they call.
     */
    private boolean isPatternOk(List<Integer> hitIndexList, String type) {
        patternHelper.validateForSetting(hitIndexList, type);
        return patternHelper.isOk();
    }

    private boolean isPatternOkForCheck(List<Integer> hitIndexList, String type) {
        patternHelper.validateForCheck(hitIndexList, type);
        return patternHelper.isOk();
    }

    private boolean isPatternOkForUpdate(List<Integer> hitIndexList, String type) {
        patternHelper.validateForUpdate(hitIndexList, type);
        return patternHelper.isOk();
    }

    private void finishIfNeeded() {
        if (patternHelper.isFinish()) {
            finish();
        }
    }

    /**
     * Must run on the UI thread. It is called directly from onComplete or through runOnUiThread
     * from SecurityLoginManager.
     */
    void updateMsg() {
        second_title.setTextColor(patternHelper.getTextColor());
        second_title.setText(patternHelper.getMessage());
    }

    /**
     * Replaces the upper notice with the second update notice once the old pattern has been
     * confirmed.
     */
    void setUpdateTextShow() {
        TextView text_title = findViewById(ResourceUtils.getId(this, "text_title"));
        text_title.setText(patternHelper.getUpdateFriendNotice2());
    }

    @Override
    protected void onDestroy() {
        synchronized ("") {
            // Clears the static reference only if it still names this instance.
            if (patternLockerActivity == this) {
                patternLockerActivity = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the cancel area: it reports "cancel", finishes, and returns
        // false without passing the key to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            commonListener.onError("cancel");
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
