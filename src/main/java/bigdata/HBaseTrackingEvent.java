/*
 * Models one tracking event stored in a single HBase row. The row key comes from the unit id and
 * timestamp, and each part is a cell in its own family ("p" position, "e" extra, "d" data) whose
 * qualifier is the event type as text. Each longer constructor delegates to the next shorter one
 * and adds one part. LoadValue fills an event one cell at a time when reading back. Save and Put
 * both write every present part in one Put: Save opens and closes its own table, while Put uses a
 * table the caller manages.
 */
package bigdata;

import java.io.IOException;
import java.util.Date;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.client.HTable;
import org.apache.hadoop.hbase.client.Put;
import org.apache.hadoop.hbase.util.Bytes;

public class HBaseTrackingEvent 
{
    private final RowKey _rowkey;
    private Integer _eventtype;
    private Position _position; 
    private Extra _extra = null;
    private Data _data = null;

    public HBaseTrackingEvent(RowKey rowkey)
    {
    	this._rowkey = rowkey;
    }
    
    /**
     * Any failure while building the row key, such as a null timestamp, is rethrown wrapped with
     * its cause.
     */
    public HBaseTrackingEvent(Integer unitid, Date timestamp, Integer eventtype) throws Exception
    {
            try 
            {
            	this._rowkey = new RowKey(unitid, timestamp);
            	this._eventtype = eventtype;
            } 
            catch (Exception e) 
            {
        		throw new Exception("problem creating event object", e);
            }
    }
    
    public HBaseTrackingEvent(Integer unitid, Date timestamp, Integer eventtype, 
    		Double longitude, Double latitude, Integer odo, Short speed, Short heading, Short distance, Boolean gpsstat, Boolean antstat, Integer id) throws Exception
    {
        this(unitid, timestamp, eventtype); 
        // Position takes primitives, so a null coordinate or flag causes a NullPointerException on
        // unboxing. The unit id is also stored inside the position, and the list's scan later
        // compares against it.
        this._position = new Position(longitude, latitude, odo, speed, heading, distance, gpsstat, antstat, id, unitid);
            
    }
    
    public HBaseTrackingEvent(Integer unitid, Date timestamp, Integer eventtype, 
    		Double longitude, Double latitude, Integer odo, Short speed, Short heading, Short distance, Boolean gpsstat, Boolean antstat, Integer id,
    		Integer speeding, Integer duration, Integer rpm, Integer brakinglevel) throws Exception
    {
        this(unitid, timestamp, eventtype, longitude, latitude, odo, speed, heading, distance, gpsstat, antstat, id);
        // rpm is passed first here, unlike this constructor's own parameter order, to match
        // Extra's field order.
        this._extra = new Extra(rpm, speeding, duration, brakinglevel);
    }
    
    public HBaseTrackingEvent(Integer unitid, Date timestamp, Integer eventtype, 
    		Double longitude, Double latitude, Integer odo, Short speed, Short heading, Short distance, Boolean gpsstat, Boolean antstat, Integer id,
    		Integer speeding, Integer duration, Integer rpm, Integer brakinglevel, Integer[] data) throws Exception
    {
        this(unitid, timestamp, eventtype, longitude, latitude, odo, speed, heading, distance, gpsstat, antstat, id, speeding, duration, rpm, brakinglevel);
        // data must hold at least seven non-null elements. Any extra elements are ignored.
        this._data = new Data(data[0], data[1], data[2], data[3], data[4], data[5], data[6]);
    }
   
    //Load from HBase
    public void LoadValue(String family, String eventtype, byte[] value)
    {
    	
    	// The family is matched ignoring case, and any other family leaves the event unchanged.
    	// For a matched family the qualifier must parse as an integer, or NumberFormatException is
    	// thrown.
    	if (family.equalsIgnoreCase("p"))
    	{
    		this._eventtype = Integer.parseInt(eventtype);
    		this._position = new Position(value);
    	}
    	else if (family.equalsIgnoreCase("e"))
    	{
    		this._eventtype = Integer.parseInt(eventtype);
    		this._extra = new Extra(value);
    	}
    	else if (family.equalsIgnoreCase("d"))
    	{
    		this._eventtype = Integer.parseInt(eventtype);
    		this._data = new Data(value);
    		
    	}
    }
    
    //Save to HBase 
    public void Save(String server, String tablename) throws Exception
    {
    	try
		{
    	    Configuration config = HBaseConfiguration.create();

    	    config.set("hbase.zookeeper.quorum", server);
    	    config.set("hbase.zookeeper.property.clientPort","2181");
    	    HTable table = new HTable(config, tablename);
    	    try {
    	    Put putobject = new Put(this._rowkey.getBytes()); 

    	    // Position and event type are used without a null check, so both must be set before
    	    // saving. Extra and data cells are added only when they are present.
    	    putobject.add(Bytes.toBytes(this._position.getColumnFamily()), Bytes.toBytes(this._eventtype.toString()), this._position.getBytes());
            
            if (this._extra != null) putobject.add(Bytes.toBytes(this._extra.getColumnFamily()), Bytes.toBytes(this._eventtype.toString()), this._extra.getBytes());            
            if (this._data != null)  putobject.add(Bytes.toBytes(this._data.getColumnFamily()),  Bytes.toBytes(this._eventtype.toString()), this._data.getBytes());
            
    	    table.put(putobject);
    	    } finally {
    	    // Closing in finally releases the table even when the put fails.
    	    table.close();
    	    }

		}
    	catch (IOException e)
    	{
    		// Only IOException is wrapped here. Other exceptions propagate unchanged.
    		throw new Exception("Problem saving data in HBase", e);
		}
    }
    
    /**
     * The table stays open because the caller owns it, which lets one table handle serve many
     * events.
     */
    public void Put(Configuration config, HTable table) throws Exception
    {
	    Put putobject = new Put(this._rowkey.getBytes()); 

	    putobject.add(Bytes.toBytes(this._position.getColumnFamily()), Bytes.toBytes(this._eventtype.toString()), this._position.getBytes());
        
        if (this._extra != null) putobject.add(Bytes.toBytes(this._extra.getColumnFamily()), Bytes.toBytes(this._eventtype.toString()), this._extra.getBytes());            
        if (this._data != null)  putobject.add(Bytes.toBytes(this._data.getColumnFamily()),  Bytes.toBytes(this._eventtype.toString()), this._data.getBytes());
        
        try
		{
		    table.put(putobject);

		} catch (IOException e)
		{
			throw new Exception("Problem putting data in HBase", e);
		}
    }
    
    //Public get methods
    
    public Position getPosition()
    {
    	return this._position;
    }

	public Extra getExtra() 
	{
		return this._extra;
	}

	public Data getData() 
	{
		return this._data;
	}

	public Integer getEventType() 
	{
		return this._eventtype;
	}
	
	public Date getPosttime()
	{
		return this._rowkey.getPostTime();
	}
	
	public Integer getUnitId()
	{
		return this._rowkey.getUnitId();
	}
}
