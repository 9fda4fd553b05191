/* Stand-in for the Facebook SDK, whose served versions talk to its own servers: only the members this plug-in calls. */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    private Uri contentUrl;
    private String quote;

    @Override
    public String toString() {
        return "link " + contentUrl + ", quote " + quote + ", " + super.toString();
    }

    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            content.shareHashtag = shareHashtag;
            return this;
        }

        public Builder setQuote(String quote) {
            content.quote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return content;
        }
    }
}
