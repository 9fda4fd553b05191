/* Stand-in for the Facebook SDK, whose served versions talk to its own servers: only the members this plug-in calls. */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos = new ArrayList<>();

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("photos");
        for (SharePhoto photo : photos) {
            text.append(' ').append(photo.imageUrl);
        }
        return text + ", " + super.toString();
    }

    public static class Builder {
        private final SharePhotoContent content = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            content.photos.add(photo);
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            content.shareHashtag = shareHashtag;
            return this;
        }

        /**
         * The builder fills one content object and returns that same object on each build, so
         * later builder calls still change it; Facebook's build makes a new content object.
         */
        public SharePhotoContent build() {
            return content;
        }
    }
}
