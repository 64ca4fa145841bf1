package com.quaderel.googlepay.util;

/** Represents the result of an in-app billing operation.
 * It indicates whether the operation succeeded or not.
 * */
public class IabResult {
    int response;
    String message;
    /**
     * A null, empty or whitespace-only message is replaced by the description for the code;
     * otherwise the description is appended, e.g. "failed (response: <desc>)".
     */
    public IabResult(int response, String message) {
        this.response = response;
        if(message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        }
        else {
            this.message = message+" (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    /** Returns the numeric Billing response code. */
    public int getResponse() {return response;}

    /**
     * Returns human-readable description for this Billing response code.
     */
    public String getMessage() {return message;}

    /**
     * Only response code 0 counts as success; every other code, negative ones included, is a
     * failure.
     */
    public boolean isSuccess() {return response == 0;}
    public boolean isFailure() {return !isSuccess();}
    @Override
    public String toString() {return "IabResult: " + getMessage();}
}
