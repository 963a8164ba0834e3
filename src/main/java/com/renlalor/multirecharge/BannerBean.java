/*
 * Mutable holder for one banner record: image name, banner name held as an int, URL, and the
 * active flag and id as text. AdapterMainSlider reads only the image name, which it uses to load a
 * slide.
 */
package com.renlalor.multirecharge;

public class BannerBean {
    private String ImageName;
    private int BannerName;
    private String BannerUrl;

    private String IsActive;
    private String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getBannerName() {
        return BannerName;
    }

    public void setBannerName(int bannerName) {
        BannerName = bannerName;
    }

    public String getBannerUrl() {
        return BannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        BannerUrl = bannerUrl;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getIsActive() {
        return IsActive;
    }

    public void setIsActive(String isActive) {
        IsActive = isActive;
    }
}
