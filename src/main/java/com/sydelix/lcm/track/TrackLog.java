package com.sydelix.lcm.track;

import com.sydelix.lcm.customerserviceprovider.CSLog;

/**
 * Log of error tracking; it logs as the other LCM parts do.
 */
public class TrackLog extends CSLog {
}
