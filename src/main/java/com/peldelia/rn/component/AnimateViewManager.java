/*
 * Drives a horizontally scrolling React Native view whose translation wraps within one content
 * width. It offers a slow linear crawl, a decelerating fling that hands back to the crawl, a
 * pause, and a jump by offset, each started by a command from JS. Props and commands go through
 * forView, which keeps a separate instance per view so that each view's animator and sizes stay
 * apart. Dropping a view cancels its animator.
 */
package com.peldelia.rn.component;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.view.ReactViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance of this manager serves every AnimateView. It keeps one more instance per view
 * (forView), whose animator and position fields below hold that view's own state.
 */
public class AnimateViewManager extends ViewGroupManager<ReactViewGroup> {

  /**
   * Name by which JS refers to this view.
   */
  public static final String  REACT_CLASS  = "AnimateView";
  // Each view's own state, until the view is dropped.
  private final Map<ReactViewGroup, AnimateViewManager> views = new HashMap<>();
  /**
   * The animator of this state; starting a crawl or a fling cancels the previous one before
   * replacing it.
   */
  ValueAnimator anim = null;
  // The view that anim moves.
  ReactViewGroup animRoot = null;
  /**
   * Last raw, unwrapped animator value; getAbsTx wraps it for display.
   */
  float tx = 0;
  /**
   * Milliseconds the crawl needs to move one screenWidth.
   */
  float trottingSpeed = 4000;
  /**
   * Period at which the translation wraps; getAbsTx reads it on every frame.
   */
  float contentWidth  = 1000;
  /**
   * Distance the crawl covers in trottingSpeed milliseconds.
   */
  float screenWidth = 0;
  // RN给Android传值的时候是按照下面的对应关系进行传的
  // Bool -----> Boolean
  // Number -----> Integer 或者是 Float 或者是 Double
  // String -----> String
  // Array -----> ReadableArray
  // Map -----> ReadableMap

  @RequiresApi(api = Build.VERSION_CODES.N)
  /**
   * 获得真实的坐标
   */
  private float getAbsTx(float x){
    // Wraps x into (-contentWidth, 0]: with contentWidth 1000, x = 250 gives -750, x = -1250 gives
    // -250 and x = 2000 gives 0, so the content sits left of or at the origin.
    float a = x % contentWidth;
    if(a > 0){
      a = (a - contentWidth);

    }
    return a;
  }
  @RequiresApi(api=Build.VERSION_CODES.N)
  private void setOffsetTX(ReactViewGroup root,float offset){
      
      // Shows the position offset from the last animated value without storing it, so a running
      // animator overwrites it on its next frame.
      root.setTranslationX(getAbsTx(this.tx + offset));
  }
  private AnimateViewManager forView(ReactViewGroup root){
    // Lazily creates per-view state; until props arrive it holds the field defaults.
    AnimateViewManager state = views.get(root);
    if(state == null){
      state = new AnimateViewManager();
      views.put(root, state);
    }
    return state;
  }
  private void start(ReactViewGroup root){
    startTrottingMoveAnim(root);
  }
  // 手势滑动的动画
  private void startGestureScrollAnimate(final ReactViewGroup root,float end){
      float et = 0;
      long duration = 5000;
      float interpolatorFactor = 5;
      // Bands on |end|: end = 0.3 gives 150 ms over 300 px, end = -0.8 gives -640 ms (made
      // positive below) over -1600 px, and end = 2 gives 2000 ms over 6000 px.
      if (Math.abs(end) < 0.5) {
        interpolatorFactor = 0.8f;
        duration =  (long)(( (float) 500) * end);
        et = (float) 1000.0 * end;
      } else if (Math.abs(end) < 1) {
        interpolatorFactor = 1.5f;
        duration = (long) (((float) 800) * end);
        et = (float) 2000.0 * end;
      } else {
        interpolatorFactor = 1.8f;
        duration = (long) (1000 * end);
        et = (float) 3000.0 * end;
      }
      float start = root.getTranslationX();
      DecelerateInterpolator interpolator = new DecelerateInterpolator(interpolatorFactor);
      // Cancelling stops the old animator from writing tx and the translation while this one runs.
      if(anim != null){
        anim.cancel();
      }
      anim = ValueAnimator.ofObject(new FloatEvaluator(),start,et+start);
      anim.setTarget(root);
      animRoot = root;
      anim.setInterpolator(interpolator);
      anim.setDuration(Math.abs(duration));
      anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {

          Float value = (Float) valueAnimator.getAnimatedValue();
          tx = value;
          root.setTranslationX(getAbsTx(value));

        }
      });
      anim.addListener(new ValueAnimator.AnimatorListener() {
        // Android's cancel() also calls onAnimationEnd, so this flag is what keeps a cancelled
        // fling from starting the crawl.
        boolean canceled = false;

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
          //  继续走匀速的动画！
          if(!canceled){
            // A fling that runs to its end hands over to the linear crawl from the current
            // translation.
            start(root);
          }

        }

        @Override
        public void onAnimationCancel(Animator animation) {
          canceled = true;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
      });
      anim.start();
  }
  private void startTrottingMoveAnim(final ReactViewGroup root){

    //  设置一个最大滚动值
    LinearInterpolator interpolator = new LinearInterpolator();
    // Starts from the wrapped on-screen translation, not the raw tx.
    float start = root.getTranslationX();
    // Moves toward -screenWidth*1e8 over trottingSpeed*1e8 ms, so the speed is
    // screenWidth/trottingSpeed px per ms; 400 and 4000 give 100 px per second, and the large
    // factor makes the run practically endless.
    float et    = (-screenWidth*100000000);
    if(anim != null){
      anim.cancel();
    }
    anim = ValueAnimator.ofObject(new FloatEvaluator(),start,et);
    anim.setTarget(root);
    animRoot = root;
    anim.setInterpolator(interpolator);
    // 4000 * 1e8 = 4e11 ms fits easily in a long.
    anim.setDuration((long)(trottingSpeed * 100000000));
    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @RequiresApi(api = Build.VERSION_CODES.N)
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {

        Float value = (Float) valueAnimator.getAnimatedValue();
        tx = value;
        root.setTranslationX(getAbsTx(value));
      }
    });
    anim.start();
  }
  @RequiresApi(api = Build.VERSION_CODES.KITKAT)
  private void stop(ReactViewGroup root){
    //  暂停
    if(anim != null){
      // Pausing keeps anim; command 1 later cancels it and starts a new crawl from the paused
      // translation.
      anim.pause();
    }
  }
  @ReactProp(name = "contentWidth")
  public void setContentWidth(ReactViewGroup root, @Nullable float width) {
     // contentWidth takes effect on the next frame; screenWidth and trottingSpeed take effect at
     // the next crawl start.
     forView(root).contentWidth = width;
  }
  @ReactProp(name = "screenWidth")
  public void setScreenWdith(ReactViewGroup root, @Nullable float width) {
    forView(root).screenWidth = width;
  }
  @ReactProp(name = "trottingSpeed")
  public void setTrottingSpeed(ReactViewGroup root, @Nullable float speed) {
    forView(root).trottingSpeed = speed;
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  public void onDropViewInstance(ReactViewGroup view) {
    // Cancels only when this state's animator targets the dropped view, so no update reaches it
    // afterward.
    AnimateViewManager state = views.remove(view);
    if(state != null && state.anim != null && state.animRoot == view){
      state.anim.cancel();
    }
    super.onDropViewInstance(view);
  }

  @Override
  protected ReactViewGroup createViewInstance(final ThemedReactContext context) {
    return new ReactViewGroup(context);
  }
  @RequiresApi(api = Build.VERSION_CODES.N)
  @Override
  public void receiveCommand(ReactViewGroup root, int commandId, @Nullable ReadableArray args) {
    /**
     * 说明：commandId 是Android中定义的id,也可以是 RN 返回的参数
     */
    switch (commandId) {
      // Ids 3 and 4 read args[0], ids 1 and 2 ignore args, and any other id does nothing.
      case 1:
        forView(root).start(root);
        break;
      case 2:
        forView(root).stop(root);
        break;
      case 3: // 指定滚动到哪个位置offset
        // The offset is added to tx, the last raw animated position.
        float offset = (float)args.getDouble(0);
        forView(root).setOffsetTX(root,offset);
        break;
      case 4: // 手势滚动
        // dx picks the fling band, the duration and the distance.
        float dx  = (float)args.getDouble(0);
        forView(root).startGestureScrollAnimate(root,dx);
        break;
    }


  }


}
