/*
 * Checks that a saved event reads back whole. One test saves a single event with Save and the
 * other saves several with SaveList, and both read the rows back through Scan. Unit ids 101 and
 * 102 are written by no other test, so each scan sees only the rows written here.
 */
package bigdata;

import static bigdata.HBaseTestCluster.SERVER;
import static bigdata.HBaseTestCluster.TABLE;
import static bigdata.HBaseTestCluster.positionEvent;
import static bigdata.HBaseTestCluster.scan;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.List;

import org.junit.Test;

public class HBaseTrackingEventTest
{
    private static final long T0 = 1796112000000L;

    @Test
    public void saveStoresOneEventWithAllItsValues() throws Exception
    {
        // Posted 700 ms into a second, with Position, Extra and Data all given values, so all
        // three parts are stored and compared.
        HBaseTrackingEvent saved = new HBaseTrackingEvent(101, new Date(T0 + 700), 6, 4.895168, 52.370216, 5000, (short) 70, (short) 180,
                (short) 20, true, false, 9, 10, 20, 3000, 2, new Integer[] {1, 2, 3, 4, 5, 6, 7});
        saved.Save(SERVER, TABLE);

        List<HBaseTrackingEvent> events = scan(101, T0, T0 + 10000);
        assertEquals(1, events.size());
        HBaseTrackingEvent event = events.get(0);
        // The stored time keeps whole seconds only, so T0 + 700 reads back as T0.
        assertEquals(new Date(T0), event.getPosttime());
        assertEquals(Integer.valueOf(6), event.getEventType());
        // FieldFormatTest shows that equal bytes read back as equal values.
        assertArrayEquals(saved.getPosition().getBytes(), event.getPosition().getBytes());
        assertArrayEquals(saved.getExtra().getBytes(), event.getExtra().getBytes());
        assertArrayEquals(saved.getData().getBytes(), event.getData().getBytes());
        assertEquals(52.370216, event.getPosition().getLatitude(), 1e-6);
    }

    @Test
    public void saveListStoresEveryAddedEvent() throws Exception
    {
        HBaseTrackingEventList list = new HBaseTrackingEventList(SERVER, TABLE);
        // Added out of time order. The scan still returns newest first, and the event at exactly
        // T0 + 4000 shows that the end of the range is inclusive.
        list.addEvent(positionEvent(102, T0 + 4000, 3, 51.2));
        list.addEvent(positionEvent(102, T0, 3, 51.0));
        list.addEvent(positionEvent(102, T0 + 2000, 3, 51.1));
        list.SaveList();

        List<HBaseTrackingEvent> events = scan(102, T0, T0 + 4000, (short) 3);
        assertEquals(3, events.size());
        assertEquals(51.2, events.get(0).getPosition().getLatitude(), 1e-6);
        assertEquals(51.1, events.get(1).getPosition().getLatitude(), 1e-6);
        assertEquals(51.0, events.get(2).getPosition().getLatitude(), 1e-6);
    }
}
