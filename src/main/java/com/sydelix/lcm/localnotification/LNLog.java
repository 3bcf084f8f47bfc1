package com.sydelix.lcm.localnotification;

import com.sydelix.lcm.customerserviceprovider.CSLog;

/**
 * Log of the local notifications; it logs as the other LCM parts do.
 */
public class LNLog extends CSLog {
}
