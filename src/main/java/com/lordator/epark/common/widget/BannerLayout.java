/*
 * Shows a row of images in a ViewPager that fills the layout, and loads each page with Glide from
 * whatever object the caller supplied. Both setters pass their list to setImages, which cancels
 * the pending auto-advance task, replaces the shared image list, installs a fresh adapter and
 * schedules the task again. The task advances one page every three seconds on a main-thread
 * handler, and it re-posts itself only while there are at least two images. Detaching from the
 * window cancels the task. Tapping a page reports its index to the optional listener.
 */
package com.lordator.epark.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：按图片地址（或资源）显示图片，自动翻页，点击回调位置
 */
public class BannerLayout extends FrameLayout {

    /** 自动翻页间隔（毫秒） */
    private static final long AUTO_PLAY_DELAY = 3000;

    private final ViewPager mViewPager;
    /**
     * Shared by the adapter and the auto-play task; each element is handed unchanged to Glide's
     * load, so a URL string and a resource id both work.
     */
    private final List<Object> mImages = new ArrayList<>();
    /**
     * Bound to the main looper so the auto-play task runs on the UI thread, where the ViewPager
     * may be changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnBannerItemClickListener mOnBannerItemClickListener;

    /**
     * Runs once per interval and schedules its own next run, so there is a single repeating chain
     * rather than a timer.
     */
    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                // Wraps to the first page after the last: with 3 images and current item 2,
                // (2+1)%3 = 0. With zero or one image the task neither moves nor reschedules, and
                // the loop stops until setImages posts it again.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImages.size(), true);
                mHandler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置图片地址
     */
    public void setViewUrls(List<String> urls) {
        setImages(urls);
    }

    /**
     * 设置图片（资源id或地址）
     */
    public void setViewRes(List<?> res) {
        setImages(res);
    }

    private void setImages(List<?> images) {
        // Removing the task before posting it again keeps setImages from starting a second chain;
        // two chains would advance the pages twice as often.
        mHandler.removeCallbacks(mAutoPlayTask);
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        // A new adapter is set instead of notifying the old one, so the pager builds its pages
        // from the new list.
        mViewPager.setAdapter(new BannerAdapter());
        // Posted even for zero or one image; the task then runs once and stops without
        // rescheduling.
        mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_DELAY);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.mOnBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the handler from posting further page changes into a view that is no longer on
        // screen.
        mHandler.removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is the ImageView that instantiateItem returns, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(mImages.get(position)).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerItemClickListener != null) {
                        mOnBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's ImageView when the pager releases that position.
            container.removeView((View) object);
        }
    }

    /**
     * 轮播图点击的监听
     */
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
