/*
 * Keeps one shared stack of popup frames and lets callers add, hide and remove them. Each add
 * builds and shows a new PopupDialogFrame under the instance lock, records it as the newest frame,
 * counts it and appends it to a list. attach picks the FrameLayout container that remove checks
 * and takes views out of, while hideNewest only hides the newest frame. remove posts its work to
 * the main thread and takes the same lock, so it pops the last frame, or all frames, in step with
 * add.
 */
package com.elmeza.sdk.subscribe.MqttPopup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.elmeza.api.Osxg_Middle;
import com.elmeza.api.listener.CallBackListener;
import com.elmeza.sdk.subscribe.MqttPopup.dialog.PopupDialogFrame;

import java.util.ArrayList;
import java.util.List;

public class PopupFrameView {

    /**
     * volatile so the double-checked get never hands a partly built instance to another thread.
     */
    private static volatile PopupFrameView mInstance;

    /**
     * Newest frame made by showPopup. attach and hideNewest act only on it, and only the
     * empty-list branch of remove sets it back to null.
     */
    private PopupDialogFrame frameLy;

    private FrameLayout mContainer;

    /**
     * Raised with each add and lowered with each single remove, so it stays equal to the list size
     * and popupCount-1 indexes the newest entry.
     */
    private int popupCount=0;

    /**
     * Frames in the order they were added; the last entry is the newest.
     */
    private List<PopupDialogFrame> popupFrameLyList=new ArrayList<>();



    private PopupFrameView(){}

    /**
     * 获取实例；
     */
    public static PopupFrameView get() {
        // The first check skips the lock once the instance exists. The second, inside the lock,
        // stops two threads that both saw null from each making one.
        if (mInstance == null) {
            synchronized (PopupFrameView.class) {
                if (mInstance == null) {
                    mInstance = new PopupFrameView();
                }
            }
        }
        return mInstance;
    }


    /**
     * Shares its lock with remove, so the new frame, the count and the list change together. The
     * frame is shown through showPopupDialog with a null first argument and an empty string; it is
     * not added to mContainer here.
     */
    private void showPopup(int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn, String landscape, boolean hideCenterMagnet, boolean isCanBack, CallBackListener<String>listener){
        synchronized (this){
            frameLy=new PopupDialogFrame();
            frameLy.showPopupDialog(null,width,height,url,isClickClose,isAlpha,isShowCloseBtn,landscape,hideCenterMagnet,isCanBack,"",listener);
            popupCount++;
            popupFrameLyList.add(frameLy);

        }
    }


    /**
     * 添加视图；
     */
    public PopupFrameView add(int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn, String landscape, boolean hideCenterMagnet, boolean isCanBack){
        // Same as the overload below but with no listener. Both return this so calls can be
        // chained.
        showPopup(width,height,url,isClickClose,isAlpha,isShowCloseBtn,landscape,hideCenterMagnet,isCanBack,null);
        return this;
    }

    /**
     * 添加视图；
     */
    public PopupFrameView add(int width, int height, String url, boolean isClickClose, boolean isAlpha, boolean isShowCloseBtn, String landscape, boolean hideCenterMagnet, boolean isCanBack,CallBackListener<String> callBackListener){
        showPopup(width,height,url,isClickClose,isAlpha,isShowCloseBtn,landscape,hideCenterMagnet,isCanBack,callBackListener);
        return this;
    }


    public PopupFrameView attach(Activity activity){
        // Uses the activity's content FrameLayout. A null activity or a failed lookup passes null,
        // which clears mContainer.
        attach(getActivityRoot(activity));
        return this;
    }

    public PopupFrameView attach(FrameLayout frameLayout){
        // With no frame yet, or a null layout, the container is simply replaced. Otherwise, if the
        // newest frame already sits in this layout, nothing changes. If it has a parent and a
        // container was set, it is first removed from the old container before the new one is
        // stored.
        if(frameLayout!=null&&frameLy!=null){
            if (frameLy!=null&&frameLy.getView()!=null&&frameLy.getView().getParent()!=null&&frameLy.getView().getParent()==frameLayout){
               return this;
            }
            if (mContainer!=null&&frameLy!=null&&frameLy.getView()!=null&&frameLy.getView().getParent()!=null){
                mContainer.removeView(frameLy.getView());
            }
            mContainer=frameLayout;
        }else{
            mContainer=frameLayout;
        }
        return this;
    }


    public PopupFrameView hideNewest(){
        // Only the newest frame is hidden with GONE. It stays in the list and in popupCount, so a
        // later remove still sees it.
        if(frameLy!=null){
            frameLy.getView().setVisibility(View.GONE);
        }
        return this;
    }


    private void addViewToWindow(PopupDialogFrame frameLy){
        if(mContainer==null){
            return;
        }
        mContainer.addView(frameLy.getView());
    }

    private FrameLayout.LayoutParams getParams(){
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }




    private FrameLayout getActivityRoot(Activity activity){
        if(activity==null){
            return null;
        }

        FrameLayout contentParent=null;
        try {
            // android.R.id.content is the FrameLayout that holds the activity's own layout. Any
            // failure in this lookup is printed and null is returned.
            ViewGroup decorView= (ViewGroup) activity.getWindow().getDecorView();
            contentParent= decorView.findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contentParent;
    }


    /**
     * 移除彈窗
     * @param removeAll 是否移除所有視圖
     */
    public PopupFrameView remove(boolean removeAll){
        // The work runs later on the main thread, so the frames have not changed yet when this
        // method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The same lock as add, so that the list, popupCount and frameLy change together.
                synchronized (PopupFrameView.this) {
                    // No frame was ever added, or the empty-list branch has already run, so there
                    // is nothing to do.
                    if (PopupFrameView.this.frameLy==null){
                        return;
                    }

                    if (popupFrameLyList.size()>0){
                        // Each pass looks at the entry at popupCount-1. If its view is attached
                        // and a container is set, that entry is removed and hidden and the count
                        // drops. Example: three attached frames give indices 2, 1, 0 and end with
                        // a count of 0. An entry that fails the check is looked at again on the
                        // next pass. The clear below then drops any such entry without onRemove.
                        if (removeAll&&popupFrameLyList.size()>1){
                            for (int i=0;i<popupFrameLyList.size();i++){
                                if (ViewCompat.isAttachedToWindow(popupFrameLyList.get(popupCount-1).getView())&&mContainer!=null){
                                    //移除一個彈窗
                                    popupFrameLyList.get(popupCount-1).onRemove();
                                    popupFrameLyList.get(popupCount-1).getView().setVisibility(View.GONE);
                                    popupCount--;
                                }
                            }
                            popupFrameLyList.clear();
                            popupCount=0;
                        }else {
                            // One frame, or removeAll with a single frame: only the newest entry
                            // goes, and only if its view is attached and a container is set;
                            // otherwise nothing changes. frameLy still points at the last frame
                            // added.
                            if (ViewCompat.isAttachedToWindow(popupFrameLyList.get(popupCount-1).getView())&&mContainer!=null){
                                //移除一個彈窗
                                popupFrameLyList.get(popupCount-1).onRemove();
                                popupFrameLyList.get(popupCount-1).getView().setVisibility(View.GONE);
                                popupFrameLyList.remove(popupCount-1);
                                popupCount--;
                            }
                        }
                    }else {
                        // Reached once the list is empty but frameLy is still set. An example is a
                        // second remove after the only frame was popped above: it runs onRemove on
                        // that same frame and then calls Osxg_Middle.removePopup(false).
                        frameLy.onRemove();
                        // With no container set, the frame is only removed. After this, frameLy is
                        // null, so later remove calls return early.
                        if (mContainer!=null){
                            mContainer.removeView(frameLy.getView());
                        }
                        frameLy=null;
                        Osxg_Middle.removePopup(false);
                    }
                }
            }
        });
        return this;
    }
}
