package bigdata;

import static bigdata.HBaseTestCluster.SERVER;
import static bigdata.HBaseTestCluster.TABLE;
import static bigdata.HBaseTestCluster.positionEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.List;

import org.junit.Test;

public class HBaseTrackingEventTest
{
    private static final long T0 = 1796112000000L;

    @Test
    public void saveStoresOneEventWithAllItsValues() throws Exception
    {
        new HBaseTrackingEvent(101, new Date(T0 + 700), 6, 4.895168, 52.370216, 5000, (short) 70, (short) 180, (short) 20, true, false, 9,
                10, 20, 3000, 2, new Integer[] {1, 2, 3, 4, 5, 6, 7}).Save(SERVER, TABLE);

        HBaseTrackingEventList list = new HBaseTrackingEventList(SERVER, TABLE);
        list.Scan(101, new Date(T0), new Date(T0 + 10000), new Short[] {});
        List<HBaseTrackingEvent> events = list.getTrackingEventList();
        assertEquals(1, events.size());
        HBaseTrackingEvent event = events.get(0);
        assertEquals(new Date(T0), event.getPosttime());
        assertEquals(Integer.valueOf(6), event.getEventType());
        Position p = event.getPosition();
        assertEquals(4.895168, p.getLongitude(), 1e-6);
        assertEquals(52.370216, p.getLatitude(), 1e-6);
        assertEquals(5000, p.getOdo());
        assertEquals(70, p.getSpeed());
        assertEquals(180, p.getHeading());
        assertEquals(20, p.getDistance());
        assertTrue(p.isGpsStat());
        assertFalse(p.isAntStat());
        assertEquals(9, p.getID());
        assertEquals(101, p.getUnitID());
        Extra e = event.getExtra();
        assertEquals(3000, e.getRPM());
        assertEquals(10, e.getSpeeding());
        assertEquals(20, e.getDuration());
        assertEquals(2, e.getBrakingLevel());
        Data d = event.getData();
        assertEquals(1, d.getData1());
        assertEquals(7, d.getData7());
    }

    @Test
    public void saveListStoresEveryAddedEvent() throws Exception
    {
        HBaseTrackingEventList list = new HBaseTrackingEventList(SERVER, TABLE);
        list.addEvent(positionEvent(102, T0 + 4000, 3, 51.2));
        list.addEvent(positionEvent(102, T0, 3, 51.0));
        list.addEvent(positionEvent(102, T0 + 2000, 3, 51.1));
        list.SaveList();

        HBaseTrackingEventList scanned = new HBaseTrackingEventList(SERVER, TABLE);
        scanned.Scan(102, new Date(T0), new Date(T0 + 4000), new Short[] {3});
        List<HBaseTrackingEvent> events = scanned.getTrackingEventList();
        assertEquals(3, events.size());
        assertEquals(51.2, events.get(0).getPosition().getLatitude(), 1e-6);
        assertEquals(51.1, events.get(1).getPosition().getLatitude(), 1e-6);
        assertEquals(51.0, events.get(2).getPosition().getLatitude(), 1e-6);
    }
}
