/*
 * Stand-in for ss.com.bannerslider's SliderAdapter (com.ss.bannerslider:bannerslider), which no
 * registry here serves. Only the members AdapterMainSlider overrides.
 */
package ss.com.bannerslider.adapters;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public abstract class SliderAdapter {

    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder);
}
