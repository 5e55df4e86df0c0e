package com.sun.symon.base.mgmtservice.collect;

/**
 * Class that starts the performance management service.
 */
public class CollectMain {

    public CollectMain(String iniFile) {
        // Starting relies only on obtaining the service instance; the returned reference is not
        // kept.
        McCollectService.getInstance();
    }
}
