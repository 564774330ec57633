// Stand-in for the Facebook SDK's share model, which cannot be had here: a link with a quote.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    private Uri mContentUrl;
    private String mQuote;

    public Uri getContentUrl() {
        return mContentUrl;
    }

    public String getQuote() {
        return mQuote;
    }

    public static class Builder {
        private final ShareLinkContent mContent = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            mContent.mContentUrl = contentUrl;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            mContent.setHashtag(hashtag);
            return this;
        }

        public Builder setQuote(String quote) {
            mContent.mQuote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return mContent;
        }
    }
}
