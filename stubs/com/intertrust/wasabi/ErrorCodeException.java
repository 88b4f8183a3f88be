// Stand-in for Intertrust's Wasabi ErrorCodeException (not served): a failed runtime call and its code.
package com.intertrust.wasabi;

public class ErrorCodeException extends Exception {
    public ErrorCodeException(int errorCode) {
        super("Wasabi runtime error " + errorCode);
    }

    /** Throws for any result other than 0 (success). */
    public static void checkResult(int result) throws ErrorCodeException {
        if (result != 0) throw new ErrorCodeException(result);
    }
}
