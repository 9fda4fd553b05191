/* Stand-in for the Facebook SDK, whose served versions talk to its own servers: only the members this plug-in calls. */
package com.facebook.share.model;

/** What a share dialog shares; toString tells it to the share screen. */
public abstract class ShareContent {
    ShareHashtag shareHashtag;

    @Override
    public String toString() {
        return "hashtag " + (shareHashtag == null ? null : shareHashtag.hashtag);
    }
}
