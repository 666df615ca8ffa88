/*
 * Checks SearchParser's parse functions and how they fill a TrackerState. Text that is not JSON,
 * or JSON with resultCode -1, yields null with status -1. Code 0 with an empty searchResult yields
 * null, status 0 and a message. A good answer yields the version string, or a record whose fields
 * map idx, stdate to startDate, enddate to endDate, and url.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.bridge.data.FourStringRecord;
import app.bridge.data.TrackerState;

public class SearchParserTest {

    @Test
    public void badOrErrorAnswersGiveNothing() {
        TrackerState t = new TrackerState();
        assertNull(SearchParser.parseVersion("<html>", t));
        assertEquals(-1, t.status);

        t = new TrackerState();
        // A version is present here, yet resultCode -1 still gives null, so the code decides
        // before the payload is read.
        assertNull(SearchParser.parseVersion("{\"resultCode\":-1,\"searchResult\":[{\"version\":\"1.6\"}]}", t));
        assertEquals(-1, t.status);
    }

    @Test
    public void emptyResultGivesNothingWithMessage() {
        TrackerState t = new TrackerState();
        assertNull(SearchParser.parseEvent("{\"resultCode\":0,\"searchResult\":[]}", t));
        assertEquals(0, t.status);
        assertNotNull(t.message);
    }

    @Test
    public void goodAnswersGiveVersionAndRecord() {
        TrackerState t = new TrackerState();
        assertEquals("1.6", SearchParser.parseVersion(
                "{\"resultCode\":0,\"resultMsg\":\"OK\",\"searchResult\":[{\"version\":\"1.6\"}]}", t));
        assertEquals(0, t.status);

        // The same state object is reused after the version parse; only the record's fields are
        // asserted here.
        FourStringRecord r = SearchParser.parseEvent("{\"resultCode\":0,\"searchResult\":[{\"idx\":\"7\","
                + "\"stdate\":\"20200101\",\"enddate\":\"20991231\",\"url\":\"https://m.airkorea.or.kr/event/7\"}]}", t);
        assertEquals("7", r.idx);
        assertEquals("20200101", r.startDate);
        assertEquals("20991231", r.endDate);
        assertEquals("https://m.airkorea.or.kr/event/7", r.url);
    }
}
