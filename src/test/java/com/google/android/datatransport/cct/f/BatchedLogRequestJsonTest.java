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
        m_2 full = m_2.a().g(1700000000000L).h(5000L).i(42).j("demo").f(QosTier.UNMETERED_ONLY)
                .c(Collections.emptyList()).a();
        m_2 bare = m_2.a().g(1L).h(2L).a();
        assertEquals("{\"logRequest\":[{\"requestTimeMs\":1700000000000,\"requestUptimeMs\":5000,\"logSource\":42,"
                        + "\"logSourceName\":\"demo\",\"logEvent\":[],\"qosTier\":\"UNMETERED_ONLY\"},"
                        + "{\"requestTimeMs\":1,\"requestUptimeMs\":2}]}",
                j_2.b().encode(j_2.a(Arrays.asList(full, bare))));
    }
}
