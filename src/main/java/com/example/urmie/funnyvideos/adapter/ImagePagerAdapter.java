/*
 * Feeds a ViewPager one page per drawable resource id in the list. Each page is inflated from a
 * layout, gets its image set from that id and is added to the container, and the page view itself
 * is returned as the key object the pager tracks.
 */
package com.example.urmie.funnyvideos.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.funnyvid.latesthdvideoapp.R;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter
{
    private Context context;
    private List<Integer> images;

    public ImagePagerAdapter(Context ctx, List<Integer> images)
    {
        this.context = ctx;
        this.images = images;

    }

    @Override
    public int getCount()
    {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        LayoutInflater inflater= LayoutInflater.from(context);
        ViewGroup layout=(ViewGroup) inflater.inflate(R.layout.view_pager_item,container,false);
        ImageView imageView=(ImageView)layout.findViewById(R.id.imageView);

        imageView.setImageResource(images.get(position));

        container.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works here because instantiateItem returns the page view itself, and
        // destroyItem removes that same view.
        return (view == object);
    }
}
