/*
 * Pairs a stream's current device volume and maximum with the device value and percentage read
 * from the cache file.
 */
package com.renretia.apps.totalvolume.free;

public class VolumeType {
	public int valueDevice = 0;
	public int maxValueDevice = 0;
	public int valueFile = 0;
	public int percentFile = 0;

	public VolumeType(int inputValueDevice, int inputMaxValueDevice, int inputValueFile, int inputPercentFile) {
		valueDevice = inputValueDevice;
		maxValueDevice = inputMaxValueDevice;
		valueFile = inputValueFile;
		percentFile = inputPercentFile;
	}
}
