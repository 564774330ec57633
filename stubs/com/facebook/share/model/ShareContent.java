// Stand-in for the Facebook SDK's share model, which cannot be had here: what every share holds.
package com.facebook.share.model;

public abstract class ShareContent {
    private ShareHashtag mHashtag;

    public ShareHashtag getShareHashtag() {
        return mHashtag;
    }

    void setHashtag(ShareHashtag hashtag) {
        mHashtag = hashtag;
    }
}
