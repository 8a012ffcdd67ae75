package com.bratetix.sdk.media.os;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Growable buffer of values exchanged with native code. Values are read back in the order they
 * were written; a read past the written data gives 0 or null.
 */
public final class Parcel {

	private byte[] mData = new byte[64];
	private int mSize;
	private int mPos;

	private Parcel() {
	}

	public static Parcel obtain() {
		return new Parcel();
	}

	/**
	 * Empties the parcel. It must not be used afterwards.
	 */
	public void recycle() {
		mSize = 0;
		mPos = 0;
	}

	public void setDataPosition(int pos) {
		mPos = pos;
	}

	public int dataAvail() {
		return mSize > mPos ? mSize - mPos : 0;
	}

	private void grow(int count) {
		if (mPos + count > mData.length) {
			mData = Arrays.copyOf(mData, Math.max(mData.length * 2, mPos + count));
		}
	}

	public void writeInt(int val) {
		grow(4);
		for (int i = 0; i < 4; i++) {
			mData[mPos++] = (byte) (val >> (8 * i));
		}
		mSize = Math.max(mSize, mPos);
	}

	public int readInt() {
		if (dataAvail() < 4) {
			mPos = mSize;
			return 0;
		}
		int val = 0;
		for (int i = 0; i < 4; i++) {
			val |= (mData[mPos++] & 0xff) << (8 * i);
		}
		return val;
	}

	public void writeLong(long val) {
		writeInt((int) val);
		writeInt((int) (val >>> 32));
	}

	public long readLong() {
		long low = readInt() & 0xffffffffL;
		return low | ((long) readInt() << 32);
	}

	public void writeFloat(float val) {
		writeInt(Float.floatToIntBits(val));
	}

	public float readFloat() {
		return Float.intBitsToFloat(readInt());
	}

	/**
	 * A null array is written as the length -1.
	 */
	public void writeByteArray(byte[] b) {
		if (b == null) {
			writeInt(-1);
			return;
		}
		writeInt(b.length);
		grow(b.length);
		System.arraycopy(b, 0, mData, mPos, b.length);
		mPos += b.length;
		mSize = Math.max(mSize, mPos);
	}

	public byte[] createByteArray() {
		int len = readInt();
		if (len < 0 || len > dataAvail()) {
			return null;
		}
		byte[] b = Arrays.copyOfRange(mData, mPos, mPos + len);
		mPos += len;
		return b;
	}

	public void writeString(String val) {
		writeByteArray(val == null ? null : val.getBytes(StandardCharsets.UTF_8));
	}

	public String readString() {
		byte[] b = createByteArray();
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	/**
	 * Reads a count, then for each element a non-null flag and the element itself.
	 */
	public <T> T[] createTypedArray(Parcelable.Creator<T> c) {
		int count = readInt();
		if (count < 0) {
			return null;
		}
		T[] array = c.newArray(count);
		for (int i = 0; i < count; i++) {
			if (readInt() != 0) {
				array[i] = c.createFromParcel(this);
			}
		}
		return array;
	}
}
