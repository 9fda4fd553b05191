/* Stand-in for the Facebook SDK, whose served versions talk to its own servers: only the members this plug-in calls. */
package com.facebook.share.model;

public class ShareHashtag {
    String hashtag;

    public static class Builder {
        private final ShareHashtag shareHashtag = new ShareHashtag();

        public Builder setHashtag(String hashtag) {
            shareHashtag.hashtag = hashtag;
            return this;
        }

        public ShareHashtag build() {
            return shareHashtag;
        }
    }
}
