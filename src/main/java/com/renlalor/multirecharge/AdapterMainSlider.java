/*
 * Feeds a list of BannerBean items to the banner slider, one slide per item. Each slide loads from
 * the item's image name and is stretched to fill its view.
 */
package com.renlalor.multirecharge;

import android.widget.ImageView;

import java.util.List;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class AdapterMainSlider extends SliderAdapter {
    private List<BannerBean> bannerList;
    public AdapterMainSlider(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }
    @Override
    public int getItemCount() {
        return bannerList.size();
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
        // The outer catch covers a position outside the list; the inner ones keep a failed image
        // bind from skipping the scale-type step.
        try{

        BannerBean banner =  bannerList.get(position);
        try {
            imageSlideViewHolder.bindImageSlide(banner.getImageName());

        }catch (Exception e){
            System.out.println("error bindImageSlide img=="+e);
        }

        try {

            imageSlideViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }catch (Exception e){
            System.out.println("error scale img=="+e);
        }


    }catch (Exception e){
        e.printStackTrace();
    }
    }
}
