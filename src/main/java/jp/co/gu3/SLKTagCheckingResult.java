/*
 * Immutable result of SLKLogger.matchesTag: whether a tag matched, and the text captured by a
 * trailing wildcard.
 */
package jp.co.gu3;

public class SLKTagCheckingResult {
    private final boolean matched;
    private final String capturedString;

    public boolean getMatched() {
        return this.matched;
    }
    public String getCapturedString() {
        return this.capturedString;
    }

    private SLKTagCheckingResult(boolean matched, String capturedString) {
        this.matched = matched;
        this.capturedString = capturedString;
    }

    static public SLKTagCheckingResult failureResult() {
        // Failure results and exact-match results carry a null captured string, so callers must
        // allow null.
        return new SLKTagCheckingResult(false,null);
    }
    static public SLKTagCheckingResult successResult() {
        return new SLKTagCheckingResult(true,null);
    }
    static public SLKTagCheckingResult successResultWithCapturedString(String capturedString) {
        return new SLKTagCheckingResult(true, capturedString);
    }
}
