/*
 * Plain JVM tests with no Robolectric runner, one for each rule: how DateTimeTypeConverter reads
 * timestamps, how EPG.calcStartTime estimates a start from progress, and the fixed output of
 * ApiConst.getHash.
 */
package com.alnovel.androidtv

import com.alnovel.androidtv.api.ApiConst
import com.alnovel.androidtv.api.DateTimeTypeConverter
import com.alnovel.androidtv.api.EPG
import com.google.gson.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDateTime
import java.time.ZoneId

class RulesTest {

    @Test
    fun dateTimeConverterReadsIsoAndCompactFormsAndGivesZeroForOtherText() {
        val converter = DateTimeTypeConverter()
        fun read(text: String) = converter.deserialize(JsonPrimitive(text), Long::class.java, null)
        // The ISO text has an offset, so it maps to one fixed epoch value wherever the test runs.
        assertEquals(1797494400000L, read("2026-12-17T10:00:00+02:00"))
        // The compact form has no zone and is read in the system zone, so the expected value is
        // built the same way.
        assertEquals(
            LocalDateTime.of(2026, 12, 17, 10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
            read("20261217100000")
        )
        // Text in neither form gives 0 rather than an exception.
        assertEquals(0L, read("tomorrow"))
    }

    @Test
    fun calcStartTimeEstimatesStartFromProgress() {
        val nextStart = System.currentTimeMillis() + 30 * 60000
        // Progress "50" with 30 minutes left means 30 minutes have passed, so the start is 60
        // minutes before nextStart, within a second.
        val half = EPG("1", "Now", "50", "Next", nextStart, 0)
        half.calcStartTime()
        assertTrue(Math.abs(nextStart - 60 * 60000 - half.startTime) < 1000)

        // With empty progress the start is taken as now.
        val unknown = EPG("1", "Now", "", "Next", nextStart, 0)
        unknown.calcStartTime()
        assertTrue(Math.abs(System.currentTimeMillis() - unknown.startTime) < 1000)
    }

    @Test
    fun hashIsSha256OfTokenThenSecretDigest() {
        // A fixed expected hash for one token pins the digest and its input order.
        assertEquals("98bef2542b563bc4f002b224b5cf026f929908576258d36c15e4c95f2b1a1c1d", ApiConst.getHash("token-1"))
    }
}
