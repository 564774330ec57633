// Stand-in for the Facebook SDK's share model, which cannot be had here: one image.
package com.facebook.share.model;

import android.net.Uri;

public class SharePhoto {
    private Uri mImageUrl;

    public Uri getImageUrl() {
        return mImageUrl;
    }

    public static class Builder {
        private final SharePhoto mPhoto = new SharePhoto();

        public Builder setImageUrl(Uri imageUrl) {
            mPhoto.mImageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return mPhoto;
        }
    }
}
