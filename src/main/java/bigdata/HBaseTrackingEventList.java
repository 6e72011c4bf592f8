/*
 * Collects tracking events in an insertion-ordered map and moves them to and from one HBase table,
 * reached through a ZooKeeper quorum on port 2181. Events enter either through addEvent, under a
 * random key, or through Scan, which reads one unit's rows in a time range and merges cells of the
 * same second and event type. SaveList writes the whole map through a single table handle. The map
 * and the last unit id persist across calls, so repeated scans add to earlier results.
 */
package bigdata;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.KeyValue;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.ResultScanner;
import org.apache.hadoop.hbase.client.Scan;
import org.apache.hadoop.hbase.util.Bytes;

public class HBaseTrackingEventList 
{
    private final LinkedHashMap<String, HBaseTrackingEvent> TrackingEvents; // tracking events that have been collected
    private final String TableName;
    private final Configuration config;
    private Integer _unitid;
	
    public HBaseTrackingEventList(String serverip, String tablename) throws IOException
    {
    	this.TableName = tablename;
    	config = HBaseConfiguration.create();
	    config.set("hbase.zookeeper.quorum", serverip);
	    config.set("hbase.zookeeper.property.clientPort","2181");

    	this.TrackingEvents = new LinkedHashMap<String, HBaseTrackingEvent>(); 
    }
	
    public void addEvent (HBaseTrackingEvent event)
    {
    	// Every call uses a fresh UUID key, so adding the same event twice stores it twice.
    	TrackingEvents.put(UUID.randomUUID().toString(), event);
    }
    
    public void SaveList() throws Exception
    {
	    HTable TrackingEventsTable = new HTable(config, this.TableName);
	    try {
	
        for (Iterator<Map.Entry<String, HBaseTrackingEvent>> it = this.TrackingEvents.entrySet().iterator(); it.hasNext();) 
        {
            Map.Entry<String, HBaseTrackingEvent> pairs = it.next();
            // If one Put throws, the loop stops. Events already sent stay written, and the table
            // is still closed.
            pairs.getValue().Put(config, TrackingEventsTable);
          }
	
	    } finally {
        TrackingEventsTable.close();
	    }
    	    
    }
    
    public Integer getUnitId()
    {
    	return this._unitid;
    }

    public List<HBaseTrackingEvent> getTrackingEventList() throws Exception
    {
    	try 
    	{
	        List<HBaseTrackingEvent> resultset = new ArrayList<HBaseTrackingEvent>();
	       
	        for (Iterator<Map.Entry<String, HBaseTrackingEvent>> it = this.TrackingEvents.entrySet().iterator(); it.hasNext();) 
	        {
	        	Map.Entry<String, HBaseTrackingEvent> pairs = it.next();
	        	resultset.add(pairs.getValue());
	          }
    	
    		return resultset;
    	} 
    	catch (Exception e)
    	{
    		throw new Exception("problem getting eventlist", e);
    	}
    }
    
	public HBaseTrackingEvent ScanPosition(Integer unitid) throws Exception {
		// zoek uitsluitend naar de positie van een voertuig

		this._unitid = unitid;
		HBaseTrackingEvent positionevent = null;

		try {
			HTable TrackingEventsTable = new HTable(this.config,
					this.TableName);
			try {

			// Only the rows that start with the unit's row-key prefix are read, newest first. The
			// result is the event from the first cell, or null if there is none.
			Scan scan = new Scan();
			// Only the first four bytes, the unit-id hash, form the prefix, so the date given to
			// RowKey has no effect on which rows match.
			scan.setRowPrefixFilter(Arrays.copyOf(new RowKey(unitid, new Date()).getBytes(), 4));
			scan.addFamily(Bytes.toBytes("p"));
			// Batch 1 limits each Result to one cell, so the break below stops after a single cell
			// even when a row holds several event types.
			scan.setBatch(1);

			ResultScanner scanner = TrackingEventsTable.getScanner(scan);
			try {
				for (Result result : scanner) {

					for (KeyValue kv : result.raw()) {
						RowKey rowkey = new RowKey(unitid, result.getRow());

						String eventtype = new String(kv.getQualifier());

						positionevent = new HBaseTrackingEvent(rowkey);
						positionevent.LoadValue(new String(kv.getFamily()),
								eventtype, kv.getValue());

					}
					break;
				}
			} finally {
				scanner.close();
			}

			return positionevent;
			} finally {
			TrackingEventsTable.close();
			}

		} catch (IOException e) {
			throw new Exception("Problem scanning position of a unit", e);
		}

	}

	public void Scan(Integer unitid, Date startdate, Date enddate,
			Short[] eventtypes) throws Exception {

		this._unitid = unitid;

		try {

			HTable TrackingEventsTable = new HTable(this.config,
					this.TableName);
			try {

			// Row keys store flipped seconds, so later times sort first. That is why the end date
			// gives the smaller key and becomes the start row, and the widened start date becomes
			// the stop row.
			RowKey startRowKey = new RowKey(this._unitid, enddate);
			// move the startdate back 10 seconds to get more results
			Date inc_startdate = new Date(startdate.getTime() - 10000);
			// For example, a startdate at second 1000000000 gives stop second 999999990, which
			// flips to 1147483657. Because the stop row is exclusive, the earliest second read is
			// 999999991.
			RowKey endRowKey = new RowKey(this._unitid, inc_startdate);

			Scan scan = new Scan();
			// Each type adds its qualifier in all three families. An empty array adds no columns,
			// so the scan is not limited to any column.
			for (Short eventtype : eventtypes) {
				scan.addColumn(Bytes.toBytes("p"),
						Bytes.toBytes(eventtype.toString()));
				scan.addColumn(Bytes.toBytes("d"),
						Bytes.toBytes(eventtype.toString()));
				scan.addColumn(Bytes.toBytes("e"),
						Bytes.toBytes(eventtype.toString()));
			}

			scan.setStartRow(startRowKey.getBytes());
			scan.setStopRow(endRowKey.getBytes());

			ResultScanner scanner = TrackingEventsTable.getScanner(scan);
			try {
				for (Result result : scanner) {
					for (KeyValue kv : result.raw()) {
						RowKey rowkey = new RowKey(unitid, result.getRow());

						String eventtype = new String(kv.getQualifier());
						// E.g. 1000000000000 with type "3" gives "10000000000003". This merges the
						// "p", "e" and "d" cells of one row and type into one event.
						String hashkey = rowkey.getUnixPostDate().toString()
								+ eventtype;

						// A later cell with the same key fills another part of the event already
						// stored.
						if (this.TrackingEvents.containsKey(hashkey)) {
							HBaseTrackingEvent existingevent = this.TrackingEvents
									.get(hashkey);

							existingevent.LoadValue(
									new String(kv.getFamily()), eventtype,
									kv.getValue());

							// sanity check
							if (existingevent.getPosition() != null && existingevent.getPosition().getUnitID() != unitid) {
								// Drops the whole merged event when its position names another
								// unit, which happens for a unit whose id has the same CRC32 hash
								// prefix. getUnitID returns int, so unitid is compared by value.
								this.TrackingEvents.remove(hashkey);
							}

						} else {
							HBaseTrackingEvent newevent = new HBaseTrackingEvent(
									rowkey);
							newevent.LoadValue(new String(kv.getFamily()),
									eventtype, kv.getValue());
							// sanity check
							if (newevent.getPosition() == null || newevent.getPosition().getUnitID() == unitid) {
								// A new event is kept only while it has no position yet or its
								// position's unit id equals unitid.
								this.TrackingEvents.put(hashkey, newevent);
							}
						}

					}
				}
			} finally {
				scanner.close();
			}

			} finally {
			TrackingEventsTable.close();
			}

		} catch (IOException e) {
			throw new Exception("Problem in scan", e);
		}

	}
	
	
}
