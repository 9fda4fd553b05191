/* Stand-in for the Facebook SDK, whose served versions talk to its own servers: only the members this plug-in calls. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
