/*
 * Holds one position and keeps it matched to a 28-byte big-endian array for column family "p".
 * Longitude and latitude are stored as ints in millionths of a degree through floatToInt and read
 * back through intToFloat. The other fields keep their own widths. The value constructor encodes
 * through setBytes, and the byte constructor decodes the same offsets.
 */
package bigdata;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Position extends HBaseField {
	private final double Longitude;
	private final double Latitude;
	private final int Odo;
	private final short Speed;
	private final short Heading;
	private final short Distance;
	private final boolean GpsStat;
	private final boolean AntStat;
	private final int Id;
	private final int UnitId;

	public Position(double longitude, double latitude, int odo, short speed,
			short heading, short distance, boolean gpsStat, boolean antStat,
			int id, int unitid) throws Exception {
		this.Longitude = longitude;
		this.Latitude = latitude;
		this.Odo = odo;
		this.Speed = speed;
		this.Heading = heading;
		this.Distance = distance;
		this.GpsStat = gpsStat;
		this.AntStat = antStat;
		this.Id = id;
		this.UnitId = unitid;

		this.setBytes();
	}

	/**
	 * Layout: longitude at 0, latitude 4, Odo 8, Speed 12, Heading 14, Distance 16, GpsStat 18,
	 * AntStat 19, Id 20, UnitId 24. The array needs at least 28 bytes, and any nonzero flag byte
	 * reads as true.
	 */
	public Position(byte[] bytes) {
		this.Bytes = bytes;

		this.Longitude = intToFloat(this.getBuffer(bytes, 0, 4).getInt(0));
		this.Latitude = intToFloat(this.getBuffer(bytes, 4, 4).getInt(0));
		this.Odo = this.getBuffer(bytes, 8, 4).getInt(0);
		this.Speed = this.getBuffer(bytes, 12, 2).getShort(0);
		this.Heading = this.getBuffer(bytes, 14, 2).getShort(0);
		this.Distance = this.getBuffer(bytes, 16, 2).getShort(0);
		this.GpsStat = bytes[18] == 0 ? false : true;
		this.AntStat = bytes[19] == 0 ? false : true;
		this.Id = this.getBuffer(bytes, 20, 4).getInt(0);
		this.UnitId = this.getBuffer(bytes, 24, 4).getInt(0);
	}

	@Override
	protected void setBytes() throws Exception {
		ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(byteOutput);
		try {
			data.writeInt(this.floatToInt(this.Longitude));
			data.writeInt(this.floatToInt(this.Latitude));
			data.writeInt(this.Odo);
			data.writeShort(this.Speed);
			data.writeShort(this.Heading);
			data.writeShort(this.Distance);
			// writeBoolean writes one byte, 1 or 0, which fills offsets 18 and 19.
			data.writeBoolean(this.GpsStat);
			data.writeBoolean(this.AntStat);
			data.writeInt(this.Id);
			data.writeInt(this.UnitId);
		} catch (IOException e) {
			throw new Exception("Problem setting bytes of Position field", e);
		}

		this.Bytes = byteOutput.toByteArray();
	}

	/**
	 * Multiplies by 1000000 and truncates toward zero, so 52.5 becomes 52500000. Digits past the
	 * sixth decimal are lost, and the product must fit in an int, about ±2147.48 degrees.
	 */
	private Integer floatToInt(Double input) {
		Double result = input * 1000000;
		return result.intValue();
	}

	/**
	 * The division is done in double, so 52500000 gives back 52.5.
	 */
	private Double intToFloat(Integer input) {
		return ((double) input / 1000000);
	}

	@Override
	public String getColumnFamily() {
		return "p";
	}

	// Public get methods

	public double getLongitude() {
		return Longitude;
	}

	public double getLatitude() {
		return Latitude;
	}

	public int getOdo() {
		return Odo;
	}

	public short getSpeed() {
		return Speed;
	}

	public short getHeading() {
		return Heading;
	}

	public short getDistance() {
		return Distance;
	}

	public boolean isGpsStat() {
		return GpsStat;
	}

	public boolean isAntStat() {
		return AntStat;
	}

	public int getID() {
		return Id;
	}

	public int getUnitID() {
		return UnitId;
	}
}
