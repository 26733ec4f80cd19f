/*
 * Full-screen pager that shows the preview images passed by DetailActivity, opens at the tapped
 * index and closes when an image is tapped. getData decodes every path in the pre_value Bundle up
 * front, using the blank_img drawable when decoding fails. initView then inflates one page per
 * path, so the bitmap and view lists share indices.
 */
package com.peldelia.mobile.client.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.peldelia.mobile.client.core.R;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailViewPager extends AppCompatActivity implements View.OnClickListener {
    private ArrayList<View> mViewArrayList = new ArrayList<>();
    private ArrayList<Bitmap> mBitmapList = new ArrayList<>();
    private ArrayList<String> mImgPathList = new ArrayList<>();
    private ViewPager mPager;
    private int mSelectItem;

    /**
     * Without a pre_value Bundle both lists stay empty and the pager has no pages.
     */
    private void getData() {
        Bundle data = getIntent().getBundleExtra("pre_value");
        if (data == null) {
            return;
        }
        mSelectItem = data.getInt("select_item");
        mImgPathList = data.getStringArrayList("imgPathList");

        for (String str : mImgPathList) {
            Bitmap bitmap = BitmapFactory.decodeFile(str);
            // decodeFile gives null for an unreadable file or a URL not yet replaced by a local
            // path; the placeholder keeps exactly one bitmap per path.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), ResourceUtils.getDrawableId(this, "blank_img"));
            }
            mBitmapList.add(bitmap);
        }
    }

    private void initView() {
        mPager = findViewById(R.id.viewpager_view_pager);
        for (String str : mImgPathList) {
            View view = LayoutInflater.from(this).inflate(R.layout.viewpager_view, null, false);
            mViewArrayList.add(view);
        }
        mPager.setAdapter(new ViewPagerAdaper(this, mViewArrayList));
        // Opens on the thumbnail the user tapped in DetailActivity.
        mPager.setCurrentItem(mSelectItem);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations replace the default transition on close.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.jaeger.library.StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.activity_detail_view_pager);
        getData();
        initView();
    }

    /**
     * Adapter over prebuilt page views: each position keeps the same View, which is added to the
     * container on instantiate and removed on destroy.
     */
    private class ViewPagerAdaper extends androidx.viewpager.widget.PagerAdapter {

        ArrayList<View> views;

        public ViewPagerAdaper(Context context, List<View> views) {
            this.views = (ArrayList<View>) views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position);

            ImageView imageView = view.findViewById(R.id.viewpager_view_page_content);
            // mBitmapList and views line up by position because both were built from mImgPathList
            // in the same order.
            imageView.setImageBitmap(mBitmapList.get(position));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page View itself as its key, so an identity check is
            // enough.
            return view == object;
        }
    }
}
