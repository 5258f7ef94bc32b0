// Stand-in for the Lorlevik ad SDK's error codes.
package jp.lorlevik.fluctsdk;

public enum LorlevikErrorCode {
    ILLEGAL_ID("Illegal id"),
    NO_ADS("No ads"),
    NOT_CONNECTED_TO_INTERNET("Not connected to the internet"),
    NOT_READY("Ad not ready"),
    UNKNOWN("Unknown error");

    public final String label;

    LorlevikErrorCode(String label) {
        this.label = label;
    }
}
