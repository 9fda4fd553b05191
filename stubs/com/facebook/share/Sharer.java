/* Stand-in for the Facebook SDK, whose served versions talk to its own servers: only the members this plug-in calls. */
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
