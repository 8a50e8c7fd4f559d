// Stand-in for the Kuaishou Turbo analytics SDK (com.kwai.monitor.log), which is not served here.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
