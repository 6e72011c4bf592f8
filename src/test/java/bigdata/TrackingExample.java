/*
 * Runs the whole cycle against a running cluster. main makes sure the table exists, saves one
 * event on its own with Save and three more in one batch with SaveList, then reads the unit's
 * range back with Scan and its newest position with ScanPosition, printing each. HBaseTestCluster
 * also calls createTableIfMissing, so the table layout every test uses comes from here. Events are
 * built with one of three constructors: position only, position with Extra, or position with Extra
 * and Data.
 */
package bigdata;

import java.util.Date;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.HColumnDescriptor;
import org.apache.hadoop.hbase.HTableDescriptor;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Admin;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;

/**
 * Example caller: saves four events of one unit and reads them back.
 * Arguments: the ZooKeeper host and the table name.
 */
public class TrackingExample
{
    /**
     * Expects args[0] to be the ZooKeeper host and args[1] the table; with fewer arguments it
     * throws ArrayIndexOutOfBoundsException before touching the cluster.
     */
    public static void main(String[] args) throws Exception
    {
        String server = args[0];
        String tablename = args[1];
        createTableIfMissing(server, tablename);

        int unitid = 7;
        long t0 = 1796112000000L; // 2026-12-01 08:00:00 UTC
        new HBaseTrackingEvent(unitid, new Date(t0), 3, 4.895168, 52.370216, 1000, (short) 50, (short) 90, (short) 10, true, true, 1,
                0, 0, 1200, 1, new Integer[] {1, 2, 3, 4, 5, 6, 7}).Save(server, tablename);

        HBaseTrackingEventList list = new HBaseTrackingEventList(server, tablename);
        list.addEvent(new HBaseTrackingEvent(unitid, new Date(t0 + 60000), 1, 4.9, 52.371, 1001, (short) 60, (short) 95, (short) 11, true, true, 2));
        list.addEvent(new HBaseTrackingEvent(unitid, new Date(t0 + 120000), 4, 4.91, 52.372, 1002, (short) 95, (short) 95, (short) 12, true, true, 3,
                15, 30, 3500, 0));
        list.addEvent(new HBaseTrackingEvent(unitid, new Date(t0 + 180000), 5, 4.92, 52.373, 1003, (short) 0, (short) 180, (short) 13, true, false, 4,
                0, 5, 800, 3, new Integer[] {10, 20, 30, 40, 50, 60, 70}));
        list.SaveList();

        HBaseTrackingEventList scanned = new HBaseTrackingEventList(server, tablename);
        // An empty type array lets every type through, and an end bound equal to the last event's
        // time keeps that event, so all four events come back, newest first.
        scanned.Scan(unitid, new Date(t0), new Date(t0 + 180000), new Short[] {});
        for (HBaseTrackingEvent event : scanned.getTrackingEventList())
        {
            print(event);
        }
        System.out.print("position: ");
        // print needs a non-null event, and ScanPosition gives null for a unit without rows, so
        // this call relies on the rows saved above.
        print(scanned.ScanPosition(unitid));
    }

    /** Creates the table with families p, e and d unless it exists: the caller's part. */
    static void createTableIfMissing(String server, String tablename) throws Exception
    {
        Configuration config = HBaseConfiguration.create();
        config.set("hbase.zookeeper.quorum", server);
        // The client port is fixed at 2181, the port the test cluster's ZooKeeper listens on.
        config.set("hbase.zookeeper.property.clientPort", "2181");
        // try-with-resources closes the Admin and the Connection on every exit, including the
        // early return when the table exists.
        try (Connection connection = ConnectionFactory.createConnection(config); Admin admin = connection.getAdmin())
        {
            TableName name = TableName.valueOf(tablename);
            if (admin.tableExists(name)) return;
            HTableDescriptor table = new HTableDescriptor(name);
            // The tests load Position bytes under p and Data bytes under d, so these family names
            // must match the ones the event classes read and write.
            for (String family : new String[] {"p", "e", "d"}) table.addFamily(new HColumnDescriptor(family));
            admin.createTable(table);
        }
    }

    private static void print(HBaseTrackingEvent event)
    {
        Position p = event.getPosition();
        Extra e = event.getExtra();
        Data d = event.getData();
        // The Extra and Data parts are left out of the line when their getters return null.
        System.out.println(event.getPosttime().toInstant() + " type " + event.getEventType()
                + " unit " + p.getUnitID() + " lon " + p.getLongitude() + " lat " + p.getLatitude() + " odo " + p.getOdo()
                + " speed " + p.getSpeed() + " heading " + p.getHeading() + " distance " + p.getDistance()
                + " gps " + p.isGpsStat() + " ant " + p.isAntStat() + " id " + p.getID()
                + (e == null ? "" : " | rpm " + e.getRPM() + " speeding " + e.getSpeeding() + " duration " + e.getDuration() + " braking " + e.getBrakingLevel())
                + (d == null ? "" : " | data " + d.getData1() + "," + d.getData2() + "," + d.getData3() + "," + d.getData4() + ","
                        + d.getData5() + "," + d.getData6() + "," + d.getData7()));
    }
}
