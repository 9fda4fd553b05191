/* Stand-in for the GameAnalytics SDK, which no registry serves: only the members this plug-in calls. */
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    Start, Complete, Fail
}
