/*
 * Value object for Android-only scan settings: seven nullable fields set once in the constructor,
 * compared field by field in equals, folded into hashCode in the same order, and printed by
 * toString.
 */
package app.ble;

import java.util.List;

/**
 * Android specific options for
 * scanning.
 */
public final class AndroidScanOptions {

    public final Boolean requestLocationPermission;
    public final ScanMode scanMode;
    public final Long reportDelayMillis;
    /**
     * Raw List, so its element type is not checked here; equals compares it through PigeonUtils.deepEquals like
     * every other field.
     */
    public final List callbackTypes;
    public final ScanMatchMode matchMode;
    public final ScanMatchNum numOfMatches;
    public final Boolean legacy;


    public AndroidScanOptions(
            Boolean requestLocationPermission,
            ScanMode scanMode,
            Long reportDelayMillis,
            List callbackTypes,
            ScanMatchMode matchMode,
            ScanMatchNum numOfMatches,
            Boolean legacy
    ) {
        this.requestLocationPermission = requestLocationPermission;
        this.scanMode = scanMode;
        this.reportDelayMillis = reportDelayMillis;
        this.callbackTypes = callbackTypes;
        this.matchMode = matchMode;
        this.numOfMatches = numOfMatches;
        this.legacy = legacy;
    }
    @Override
    public final boolean equals(Object o) {
        // Requires the exact class: null or another class gives false before the identity
        // shortcut.
        if (o == null || !o.getClass().equals(AndroidScanOptions.class)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        AndroidScanOptions other = (AndroidScanOptions)o;
        // Compares in declaration order and stops at the first mismatch.
        return
            PigeonUtils.deepEquals(requestLocationPermission, other.requestLocationPermission) &&
            PigeonUtils.deepEquals(scanMode, other.scanMode) &&
            PigeonUtils.deepEquals(reportDelayMillis, other.reportDelayMillis) &&
            PigeonUtils.deepEquals(callbackTypes, other.callbackTypes) &&
            PigeonUtils.deepEquals(matchMode, other.matchMode) &&
            PigeonUtils.deepEquals(numOfMatches, other.numOfMatches) &&
            PigeonUtils.deepEquals(legacy, other.legacy);
    }
    @Override
    public final int hashCode() {
        // Class hash as seed, then r = r*31 + field hash for all seven fields in order; with two
        // fields this would be (seed*31 + h1)*31 + h2, and overflow wraps.
        int r = AndroidScanOptions.class.hashCode();
        r = r*31 + PigeonUtils.deepHash(requestLocationPermission);
        r = r*31 + PigeonUtils.deepHash(scanMode);
        r = r*31 + PigeonUtils.deepHash(reportDelayMillis);
        r = r*31 + PigeonUtils.deepHash(callbackTypes);
        r = r*31 + PigeonUtils.deepHash(matchMode);
        r = r*31 + PigeonUtils.deepHash(numOfMatches);
        r = r*31 + PigeonUtils.deepHash(legacy);
        return r;
    }
    @Override
    public final String toString() {
        // The printed labels differ from the code names: the class prints as AndroidOptions and
        // callbackTypes as callbackType.
        return "AndroidOptions(requestLocationPermission=" + requestLocationPermission + ", scanMode=" + scanMode + ", reportDelayMillis=" + reportDelayMillis + ", callbackType=" + callbackTypes + ", matchMode=" + matchMode + ", numOfMatches=" + numOfMatches + ", legacy=" + legacy + ")";
    }
}
