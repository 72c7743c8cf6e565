// Stand-in for the Adjust SDK's AdjustSessionFailure: a session that could not be tracked.
package com.adjust.sdk;

public class AdjustSessionFailure {
    public String message;
    public String timestamp;
    public boolean willRetry;
    public String adid;
}
