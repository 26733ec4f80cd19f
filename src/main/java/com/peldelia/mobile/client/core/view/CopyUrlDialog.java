/*
 * Small centered dialog that shows one line of text as a short confirmation; dialogDismissDelay
 * closes it after a given number of seconds.
 */
package com.peldelia.mobile.client.core.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CopyUrlDialog extends Dialog {
    /**
     * Set in the constructor and shown in onCreate, since the TextView exists only after the
     * layout is inflated.
     */
    private String toastText="";
    public CopyUrlDialog(@NonNull Context context,String text) {
        super(context,ResourceUtils.getStyleId(context,"CopyDialogTheme"));
        Window window=this.getWindow();
        //去除白色边距，及修正布局适配
        View decors=window.getDecorView();
        decors.setPadding(0,0,0,0);
        WindowManager.LayoutParams lp=window.getAttributes();
        // Wrap-content size with centre gravity keeps the dialog as small as its text.
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width=WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity= Gravity.CENTER;
        window.setAttributes(lp);
        this.toastText=text;
    }
    
    /**
     * The delay is sec * 1000 ms, so 1 gives 1000 ms. The timer thread dismisses the dialog and
     * then cancels itself so it does not linger.
     */
    public void dialogDismissDelay(int sec){
        final Timer t=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                CopyUrlDialog.this.dismiss();
                t.cancel();
            }
        };
        t.schedule(task,sec*1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this.getContext(),"dialog_copyurl"));
        TextView toast=(TextView) findViewById(ResourceUtils.getId(this.getContext(),"dailog_toast_text"));
        toast.setText(toastText);
    }
}
