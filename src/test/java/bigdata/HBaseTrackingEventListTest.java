/*
 * Checks reads through HBaseTrackingEventList against the shared test table: events are added,
 * written with SaveList, then read back with Scan or ScanPosition. Each test writes rows only for
 * unit ids that no other test writes, so rows left by earlier tests cannot turn up in a later
 * scan. The times helper reduces a result to short strings so that a whole result, order included,
 * fits one assert.
 */
package bigdata;

import static bigdata.HBaseTestCluster.SERVER;
import static bigdata.HBaseTestCluster.TABLE;
import static bigdata.HBaseTestCluster.positionEvent;
import static bigdata.HBaseTestCluster.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class HBaseTrackingEventListTest
{
    /**
     * T0 is a whole number of seconds, so offsets stay exact after the key drops milliseconds.
     */
    private static final long T0 = 1796112000000L;

    /** "time type" of each event, the time in seconds after T0. */
    private static List<String> times(List<HBaseTrackingEvent> events)
    {
        List<String> found = new ArrayList<String>();
        for (HBaseTrackingEvent event : events)
        {
            // An event at T0 + 5000 of type 4 becomes "5 4".
            found.add((event.getPosttime().getTime() - T0) / 1000 + " " + event.getEventType());
        }
        return found;
    }

    @Test
    public void scanGivesTheUnitsEventsInRangeNewestFirstWithTheirFields() throws Exception
    {
        HBaseTrackingEventList list = new HBaseTrackingEventList(SERVER, TABLE);
        list.addEvent(positionEvent(201, T0 - 20000, 3, 50.0));
        list.addEvent(positionEvent(201, T0, 3, 50.1));
        list.addEvent(new HBaseTrackingEvent(201, new Date(T0 + 5000), 4, 4.5, 50.2, 100, (short) 90, (short) 0, (short) 1, true, true, 2,
                15, 30, 3500, 1));
        list.addEvent(new HBaseTrackingEvent(201, new Date(T0 + 9000), 5, 4.5, 50.3, 100, (short) 0, (short) 0, (short) 1, true, true, 3,
                0, 5, 800, 3, new Integer[] {1, 2, 3, 4, 5, 6, 7}));
        list.addEvent(positionEvent(201, T0 + 30000, 3, 50.4));
        // A row of unit 201 whose Position names unit 999, with its Data cell read first.
        HBaseTrackingEvent foreign = new HBaseTrackingEvent(new RowKey(201, new Date(T0 + 2000)));
        foreign.LoadValue("d", "3", new Data(1, 1, 1, 1, 1, 1, 1).getBytes());
        foreign.LoadValue("p", "3", positionEvent(999, T0, 3, 0).getPosition().getBytes());
        list.addEvent(foreign);
        list.SaveList();

        // The range T0 to T0 + 20000 admits the rows at 0, 2, 5 and 9 s. The type filter drops the
        // type 5 row at 9 s, and the row at 2 s is missing because its Position names unit 999,
        // even though its Data cell was loaded first. The start bound is inclusive, and the newest
        // row comes first.
        assertEquals(List.of("5 4", "0 3"), times(scan(201, T0, T0 + 20000, (short) 3, (short) 4)));
        // With no types given, every type passes, so the type 5 event at 9 s comes back.
        assertEquals(List.of("9 5", "5 4", "0 3"), times(scan(201, T0, T0 + 20000)));

        List<HBaseTrackingEvent> withtypes = scan(201, T0, T0 + 20000, (short) 4, (short) 5);
        // Newest first, so index 0 is the 9 s event with Extra and Data, and index 1 is the 5 s
        // event with Extra only.
        HBaseTrackingEvent withdata = withtypes.get(0);
        assertEquals(50.3, withdata.getPosition().getLatitude(), 1e-6);
        assertEquals(800, withdata.getExtra().getRPM());
        assertEquals(7, withdata.getData().getData7());
        assertEquals(3500, withtypes.get(1).getExtra().getRPM());
    }

    @Test
    public void scanPositionGivesTheNewestPositionOfThatUnitOnly() throws Exception
    {
        HBaseTrackingEventList list = new HBaseTrackingEventList(SERVER, TABLE);
        list.addEvent(positionEvent(301, T0, 3, 51.0));
        list.addEvent(positionEvent(302, T0 + 2000, 3, 52.0));
        list.addEvent(positionEvent(301, T0 + 5000, 3, 51.5));
        list.addEvent(positionEvent(302, T0 + 7000, 3, 52.5));
        list.SaveList();

        // Rows of units 301 and 302 interleave in time. ScanPosition must skip 302's later row at
        // 7 s and return 301's newest row at 5 s.
        HBaseTrackingEvent position = list.ScanPosition(301);
        assertEquals(301, position.getPosition().getUnitID());
        assertEquals(51.5, position.getPosition().getLatitude(), 1e-6);
        assertEquals(new Date(T0 + 5000), position.getPosttime());
        assertEquals(52.5, list.ScanPosition(302).getPosition().getLatitude(), 1e-6);
        // A unit with no rows gives null.
        assertNull(list.ScanPosition(303));
    }

    @Test
    public void unitsWithTheSameLowByteKeepTheirOwnRows() throws Exception
    {
        // 263 is 256 + 7, so the two ids share their low byte. Each scan must still return only
        // its own unit's row and latitude.
        positionEvent(7, T0, 3, 53.0).Save(SERVER, TABLE);
        positionEvent(263, T0, 3, 53.5).Save(SERVER, TABLE);

        for (int unitid : new int[] {7, 263})
        {
            List<HBaseTrackingEvent> events = scan(unitid, T0, T0 + 1000, (short) 3);
            assertEquals(1, events.size());
            assertEquals(unitid, events.get(0).getPosition().getUnitID());
            assertEquals(unitid == 7 ? 53.0 : 53.5, events.get(0).getPosition().getLatitude(), 1e-6);
        }
    }
}
