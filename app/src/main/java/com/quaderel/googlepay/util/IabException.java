package com.quaderel.googlepay.util;

/**
 * An exception that is thrown during in-app billing operations.
 */
public class IabException extends Exception {
    IabResult result;

    /**
     * The cause is null, so the message comes only from the result.
     */
    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    /**
     * The exception message is the result's message, which already carries the response
     * description.
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the result (error) that this exception signals. */
    public IabResult getResult() { return result; }
}
