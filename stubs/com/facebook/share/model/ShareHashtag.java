// Stand-in for the Facebook SDK's share model, which cannot be had here.
package com.facebook.share.model;

public class ShareHashtag {
    private String mHashtag;

    public String getHashtag() {
        return mHashtag;
    }

    public static class Builder {
        private final ShareHashtag mShareHashtag = new ShareHashtag();

        public Builder setHashtag(String hashtag) {
            mShareHashtag.mHashtag = hashtag;
            return this;
        }

        public ShareHashtag build() {
            return mShareHashtag;
        }
    }
}
