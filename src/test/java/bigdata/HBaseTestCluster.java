package bigdata;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileUtil;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.LocalHBaseCluster;
import org.apache.hadoop.hbase.zookeeper.MiniZooKeeperCluster;
import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * The real HBase for the tests, set as surefire's listener in the pom: ZooKeeper on 2181, one
 * master and one region server on the local filesystem under target/, started before the run and
 * stopped at its end, with the table that the tests use.
 */
public class HBaseTestCluster extends RunListener
{
    static final String SERVER = "localhost";
    static final String TABLE = "tracking";

    private MiniZooKeeperCluster zookeeper;
    private LocalHBaseCluster hbase;

    @Override
    public void testRunStarted(Description description) throws Exception
    {
        File dir = new File("target/hbase-test").getAbsoluteFile();
        FileUtil.fullyDelete(dir);
        Configuration config = HBaseConfiguration.create();
        config.set("hbase.rootdir", new File(dir, "root").toURI().toString());
        config.set("hbase.zookeeper.quorum", SERVER);
        config.setInt("hbase.zookeeper.property.clientPort", 2181);
        config.setInt("hbase.master.info.port", -1);
        config.setInt("hbase.regionserver.info.port", -1);
        zookeeper = new MiniZooKeeperCluster(config);
        zookeeper.setDefaultClientPort(2181);
        zookeeper.startup(new File(dir, "zookeeper"));
        hbase = new LocalHBaseCluster(config, 1, 1);
        hbase.startup();
        TrackingExample.createTableIfMissing(SERVER, TABLE);
    }

    /** A position-only event of the tests: latitude tells events apart. */
    static HBaseTrackingEvent positionEvent(int unitid, long time, int eventtype, double latitude) throws Exception
    {
        return new HBaseTrackingEvent(unitid, new Date(time), eventtype, 4.5, latitude, 100, (short) 50, (short) 90, (short) 10, true, true, 1);
    }

    /** The events that Scan reads back for a unit, in list order. */
    static List<HBaseTrackingEvent> scan(int unitid, long start, long end, Short... eventtypes) throws Exception
    {
        HBaseTrackingEventList list = new HBaseTrackingEventList(SERVER, TABLE);
        list.Scan(unitid, new Date(start), new Date(end), eventtypes);
        return list.getTrackingEventList();
    }

    @Override
    public void testRunFinished(Result result) throws Exception
    {
        hbase.shutdown();
        hbase.join();
        zookeeper.shutdown();
    }
}
