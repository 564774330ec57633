// Stand-in for the Facebook SDK's share model, which cannot be had here: images to share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> mPhotos = new ArrayList<>();

    public List<SharePhoto> getPhotos() {
        return mPhotos;
    }

    public static class Builder {
        private final SharePhotoContent mContent = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            mContent.mPhotos.add(photo);
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            mContent.setHashtag(hashtag);
            return this;
        }

        public SharePhotoContent build() {
            return mContent;
        }
    }
}
