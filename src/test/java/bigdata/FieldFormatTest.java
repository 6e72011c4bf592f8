/*
 * Round-trips the field types through their byte forms without a cluster: each value is built,
 * turned into bytes with getBytes, and rebuilt from those bytes before its getters are checked.
 * The RowKey case checks the byte order that newest-first scans depend on, where a later time must
 * sort first.
 */
package bigdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.apache.hadoop.hbase.util.Bytes;
import org.junit.Test;

public class FieldFormatTest
{
    @Test
    public void positionReadsBackAsMillionthsOfDegreesTruncated() throws Exception
    {
        // The asserts below show that reading back drops digits past the sixth decimal instead of
        // rounding: -1.2345679 gives -1.234567 and 52.3456789 gives 52.345678.
        Position p = new Position(new Position(-1.2345679, 52.3456789, 123456, (short) 80, (short) 270, (short) 15, true, false, 42, 263).getBytes());
        assertEquals(-1.234567, p.getLongitude(), 1e-9);
        assertEquals(52.345678, p.getLatitude(), 1e-9);
        assertEquals(123456, p.getOdo());
        assertEquals(80, p.getSpeed());
        assertEquals(270, p.getHeading());
        assertEquals(15, p.getDistance());
        assertTrue(p.isGpsStat());
        assertFalse(p.isAntStat());
        assertEquals(42, p.getID());
        assertEquals(263, p.getUnitID());
    }

    @Test
    public void extraAndDataReadBackAndHaveValueUnlessAllZero() throws Exception
    {
        Extra e = new Extra(new Extra(3500, 15, 30, 2).getBytes());
        assertEquals(3500, e.getRPM());
        assertEquals(15, e.getSpeeding());
        assertEquals(30, e.getDuration());
        assertEquals(2, e.getBrakingLevel());
        Data d = new Data(new Data(1, 2, 3, 4, 5, 6, -7).getBytes());
        assertEquals(1, d.getData1());
        assertEquals(2, d.getData2());
        assertEquals(3, d.getData3());
        assertEquals(4, d.getData4());
        assertEquals(5, d.getData5());
        assertEquals(6, d.getData6());
        // -7 checks that a negative value keeps its sign through the bytes.
        assertEquals(-7, d.getData7());

        // An all-zero value reports no value, while a 1 in just the last field is already enough
        // to count.
        assertFalse(new Extra(0, 0, 0, 0).hasValue());
        assertTrue(new Extra(0, 0, 0, 1).hasValue());
        assertFalse(new Data(0, 0, 0, 0, 0, 0, 0).hasValue());
        assertTrue(new Data(0, 0, 0, 0, 0, 0, 1).hasValue());
    }

    @Test
    public void laterTimeGivesSmallerRowKeyAndTimeReadsBackToTheSecond() throws Exception
    {
        // The time is 500 ms past a whole second. The key keeps whole seconds only, so reading it
        // back gives that second, and a key one second later compares lower.
        RowKey key = new RowKey(7, new Date(1796112000500L));
        assertTrue(Bytes.compareTo(new RowKey(7, new Date(1796112001000L)).getBytes(), key.getBytes()) < 0);
        assertEquals(new Date(1796112000000L), new RowKey(7, key.getBytes()).getPostTime());
    }
}
