/* Stand-in for the Facebook SDK, whose served versions talk to its own servers: only the members this plug-in calls. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
