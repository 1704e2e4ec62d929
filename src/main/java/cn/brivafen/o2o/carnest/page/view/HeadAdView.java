/*
 * Builds an auto-scrolling, looping banner of adverts in a ViewPager, with one indicator dot per
 * advert in the hosting activity's dots container. setHeadAd must be called once after
 * construction: it fills the page list with a copy of the last advert, every advert, then a copy
 * of the first, installs the adapter and page listener, and starts a Handler loop that moves one
 * page every 5000 ms. Swipes and the timer share pagePosition: the page listener stores each real
 * page it lands on and sends the two copies to their real twins, while the timer targets the next
 * position. Tapping an advert opens its page in a web view activity.
 */
package cn.brivafen.o2o.carnest.page.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.db.UriUtils;
import cn.brivafen.o2o.carnest.entity.Movie;
import cn.brivafen.o2o.carnest.page.activity.BrivaFenLifeActivity;
import cn.brivafen.o2o.carnest.page.activity.CommonWebView;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class HeadAdView {
    protected Context context;
    protected ViewPager viewPager;
    protected List<Movie> movieList;
    /**
     * Current page, 1..n for n real adverts; written by both the page listener and the timer.
     */
    private int pagePosition;
    /**
     * Pages in adapter order, n+2 long for n adverts.
     */
    private List<View> views;

    public HeadAdView(Context context, List<Movie> movieList, ViewPager viewPager) {
        this.context = context;
        this.movieList = movieList;
        this.viewPager = viewPager;
    }

    public void setHeadAd() {
        views = new ArrayList<>();
        initAdViews();
        setViewPager();
        // The first message carries 1, so the loop starts on the first real advert, not the copy
        // at index 0.
        viewHandler.sendEmptyMessage(1);
    }

    // 首尾各多加一页，用于循环滚动
    private void initAdViews() {
        // An empty movieList fails here, since index -1 is requested. With three adverts m0..m2,
        // views become [m2, m0, m1, m2, m0].
        setAdAt(movieList.size() - 1);
        for (int i = 0; i < movieList.size(); i++) {
            setAdAt(i);
            // Dots are added only for real adverts, so dot k matches page k+1.
            setDotViews();
        }
        setAdAt(0);
    }

    /**
     * Context must be a BrivaFenLifeActivity, because the dot is appended to its dots container;
     * any other context fails the cast.
     */
    private void setDotViews() {
        ImageView dot = new ImageView(context);
        // 每个dot四周留5px内边距
        dot.setPadding(5, 5, 5, 5);
        dot.setImageResource(R.drawable.carnest_dot_unselected);
        ((BrivaFenLifeActivity) context).getDotsView().addView(dot);
    }

    // 设置dot图像
    private void initDotsState(int pagePosition) {
        // Clears the first n dots, then lights dot pagePosition-1; callers pass only 1..n, so page
        // 1 lights dot 0.
        for (int i = 0; i < movieList.size(); i++) {
            ((ImageView) ((BrivaFenLifeActivity) context).getDotsView().getChildAt(i)).setImageResource(R.drawable
                    .carnest_dot_unselected);
        }
        ((ImageView) ((BrivaFenLifeActivity) context).getDotsView().getChildAt(pagePosition -
                1)).setImageResource(R.drawable.carnest_dot_selected);
    }

    private void setAdAt(final int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.carnest_brivafen_life_head_ad, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.head_ad);
        // The listener captures the advert index, so a copy page opens the same advert as the real
        // page it mirrors.
        imageView.setOnClickListener(setImgclick(i));

        // Each page gets its own BitmapUtils, set to decode RGB_565, which loads the advert's
        // relative path appended to the image host.
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        setBitmapUtilsConfigure(bitmapUtils);
        bitmapUtils.display(imageView, "https://image.host.example/" + movieList.get(i).getAdvertUrl());
        views.add(view);
    }

    private View.OnClickListener setImgclick(final int i) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("WEB_TITLE", movieList.get(i).getAdvertName());
                // The location value is joined with '&', so it becomes a separate parameter only
                // when the advert path already carries a '?' query.
                intent.putExtra("URL", "https://api.host.example/o2o-carapp-dev" + movieList.get(i).getPathUrl()
                        + "&location=" + UriUtils.getEncoderUrl());
                ActivityUtil.startActivityByIntent((Activity) context, CommonWebView.class, intent);
            }
        };
    }

    private void setBitmapUtilsConfigure(BitmapUtils bitmapUtils) {
        // 设置默认图片格式为RGB_565
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    private void setViewPager() {
        viewPager.setAdapter(setPagerAdapter());
        viewPager.setOnPageChangeListener(setPagerChangeListener());
    }

    private PagerAdapter setPagerAdapter() {
        return new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                // Count includes both copy pages, so positions run 0..n+1.
                return views.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are built once and reused: instantiateItem adds the stored view and
                // returns it as the key, which isViewFromObject compares by identity.
                container.removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }
        };
    }

    private ViewPager.OnPageChangeListener setPagerChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                setPagerCycle(position);
            }

            private void setPagerCycle(int position) {
                // With three adverts, landing on 0 (copy of m2) jumps to 3 and landing on 4 (copy
                // of m0) jumps to 1; the jump fires onPageSelected again with the real position,
                // which then updates the dots.
                if (position > 0 && position < (movieList.size() + 1)) {
                    pagePosition = position;
                    initDotsState(pagePosition);
                } else {
                    if (position == 0) {
                        viewPager.setCurrentItem(movieList.size());
                    } else {
                        viewPager.setCurrentItem(1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        };
    }

    private final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Returning without scheduling ends the loop once the activity is finishing.
            if (((Activity) context).isFinishing()) {
                return;
            }
            // With three adverts, what 4 reaches the copy of the first advert and the page
            // listener redirects it, while what 5 resets to page 1 and its dot.
            if (msg.what > movieList.size() + 1) {
                pagePosition = 1;
                initDotsState(pagePosition);
                viewPager.setCurrentItem(pagePosition);
            } else {
                viewPager.setCurrentItem(msg.what);
            }
            // The next target is one past pagePosition, which a swipe may have changed since the
            // last message.
            pagePosition++;
            viewHandler.sendEmptyMessageDelayed(pagePosition, 5000);
        }
    };
}
