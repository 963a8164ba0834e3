/*
 * Stand-in for ss.com.bannerslider's ImageSlideViewHolder (com.ss.bannerslider:bannerslider), which
 * no registry here serves. It loads the slide's image address into its ImageView with Glide.
 */
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageSlideViewHolder {

    public ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    public void bindImageSlide(String imageUrl) {
        Glide.with(imageView).load(imageUrl).into(imageView);
    }
}
