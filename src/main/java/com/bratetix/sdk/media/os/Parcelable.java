/*
 * Contract for objects that flatten themselves into a Parcel through writeToParcel and are rebuilt
 * by a Creator, which also allocates typed arrays; ClassLoaderCreator adds a variant that takes a
 * class loader.
 */
package com.bratetix.sdk.media.os;

public interface Parcelable {

	public interface ClassLoaderCreator<T> extends Creator<T> {
		public T createFromParcel(Parcel source, ClassLoader loader);
	}
	
	public interface Creator<T> {
		public T createFromParcel(Parcel source);
		public T[] newArray(int size);
	}
	
	int describeContents();

	void writeToParcel(com.bratetix.sdk.media.os.Parcel dest, int flags);

	static final int CONTENTS_FILE_DESCRIPTOR = 0x001;

	static final int PARCELABLE_WRITE_RETURN_VALUE = 0x0001;
}
