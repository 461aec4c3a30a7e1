/*
 * Checks the JSON data encoder of BatchedLogRequest: each LogRequest in the list becomes an object
 * in a logRequest array, fields keep the builder's values, and fields never set are left out.
 */
package com.google.android.datatransport.cct.f;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BatchedLogRequestJsonTest {

    @Test
    public void encodesABatchOfLogRequestsToJsonLeavingOutUnsetFields() {
        LogRequest full = LogRequest.builder().setRequestTimeMs(1700000000000L).setRequestUptimeMs(5000L).setSource(42)
                .setSource("demo").setQosTier(QosTier.UNMETERED_ONLY).setLogEvents(Collections.emptyList()).build();
        // Only the two times are set here, so its object has those two keys and nothing else.
        LogRequest bare = LogRequest.builder().setRequestTimeMs(1L).setRequestUptimeMs(2L).build();
        assertEquals("{\"logRequest\":[{\"requestTimeMs\":1700000000000,\"requestUptimeMs\":5000,\"logSource\":42,"
                        + "\"logSourceName\":\"demo\",\"logEvent\":[],\"qosTier\":\"UNMETERED_ONLY\"},"
                        + "{\"requestTimeMs\":1,\"requestUptimeMs\":2}]}",
                BatchedLogRequest.createDataEncoder().encode(BatchedLogRequest.create(Arrays.asList(full, bare))));
    }
}
