/*
 * Gathers CPU facts once into a shared singleton. The private constructor reads the Features and
 * CPU architecture entries of /proc/cpuinfo. It intersects the sysfs present and possible CPU
 * lists, which cpulist_parse turns into bitmasks, to get the CPU count. It then reads each listed
 * CPU's maximum frequency and sorts those values, and an exception stops the remaining reads.
 * Afterwards it loads the cpufeatures native library. The getters format or return the stored
 * values, and getCpuName and hasFeature also call native_getCpuFamily.
 */
package com.bratetix.sdk.media.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;

public class CpuInfo {
    private static final String TAG = CpuInfo.class.getSimpleName();

    private static final int ANDROID_CPU_FAMILY_UNKNOWN = 0;
    private static final int ANDROID_CPU_FAMILY_ARM = 1;
    private static final int ANDROID_CPU_FAMILY_X86 = 2;
    private static final int ANDROID_CPU_FAMILY_MIPS = 3;
    private static final int ANDROID_CPU_FAMILY_ARM64 = 4;
    private static final int ANDROID_CPU_FAMILY_X86_64 = 5;
    private static final int ANDROID_CPU_FAMILY_MIPS64 = 6;
    private static final String[] mCpuFamily = {"Unknown", "ARM", "X86", "MIPS", "ARM64", "X86_64", "MIPS64"};
	private static final int MHz = 1000;
	private static final int GHz = MHz * 1000;
    private static CpuInfo mInstance = null;

    private String mProcessor;
    private String mFeatures;
    private String mArchitecture;
	private Vector<Integer> mFrequence;
	private int mCpuCount;

    /**
     * Built on the first call only; the lock keeps concurrent first calls from running the
     * constructor twice.
     */
    public synchronized static CpuInfo getInstance() {
        if (mInstance == null) {
            Log.d(TAG, "getInstance Create");
            mInstance = new CpuInfo();
        } else {
            Log.d(TAG, "getInstance Already Created");
        }
        return mInstance;
    }

    private CpuInfo() {

        StringBuffer mInfo = new StringBuffer();

        if (new File("/proc/cpuinfo").exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                String aLine;
                while ((aLine = br.readLine()) != null) {
                    // Each line splits on ':' into key and value, as in "Features : neon vfp". A
                    // line with one token throws on the second nextToken and is skipped by the
                    // inner catch, and mProcessor is not read here.
                    StringTokenizer tokenizer = new StringTokenizer(aLine, ":");
                    while (tokenizer.hasMoreElements()) {
                        try {
                            String key = tokenizer.nextToken().trim();
                            String value = tokenizer.nextToken().trim();
                            if (key.equals("Features")) {
                                mFeatures = value;
                            } else if (key.equals("CPU architecture")) {
                                mArchitecture = value;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (br != null)
                    br.close();

                int cpuMask, presentCpuMask, possibleCpuMask;
                
                // The sysfs file holds a CPU list such as "0-3"; an empty file gives mask 0.
                br = new BufferedReader(new FileReader(new File("/sys/devices/system/cpu/present")));
                if ((aLine = br.readLine()) != null) {
                	presentCpuMask = cpulist_parse(aLine);
                }else {
                	presentCpuMask = 0;
                }
                if (br != null)
                    br.close();
                
                br = new BufferedReader(new FileReader(new File("/sys/devices/system/cpu/possible")));
                if ((aLine = br.readLine()) != null) {
                	possibleCpuMask = cpulist_parse(aLine);
                }else {
                	possibleCpuMask = 0;
                }
                if (br != null)
                    br.close();

                // Only CPUs both present and possible count: present "0-3" (15) and possible "0-7"
                // (255) give 15, so CPUs 0 to 3 and a count of 4.
                cpuMask = presentCpuMask & possibleCpuMask;

                Vector<Integer> cpus = new Vector<Integer>();
                for (int i=0; i<32; i++){
                	if ((cpuMask & (1<<i))>0){
                		cpus.add(new Integer(i));
                	}
                }
                
                mCpuCount = Integer.bitCount(cpuMask);
                mFrequence = new Vector<Integer>();
                
                for (Integer cpu : cpus){
                	// A CPU without a readable cpufreq file (e.g. offline) gets no frequency; the
                	// remaining CPUs are still read.
                	File freq = new File("/sys/devices/system/cpu/cpu"+cpu.intValue()+"/cpufreq/cpuinfo_max_freq");
                	if (!freq.canRead())
                		continue;
                	br = new BufferedReader(new FileReader(freq));
                	if ((aLine = br.readLine()) != null) {
                		// Values are in kHz, as cpufreq reports them, which is why MHz is 1000 and
                		// GHz is 1000000.
                		mFrequence.add(Integer.parseInt(aLine));
                	}
                	if (br != null)
                		br.close();
                }

                // Ascending order puts equal values side by side for getFrequence and the highest
                // value last for getFrequenceWithInt.
                Collections.sort(mFrequence, new FrequenceComparator());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs outside the try, so the library loads even when /proc/cpuinfo is absent or a read
        // failed.
        System.loadLibrary("cpufeatures");
    }

	private class FrequenceComparator implements Comparator{
		@Override
		public int compare(Object arg0, Object arg1) {
			return ((Integer)arg0).compareTo((Integer)arg1);
		}		
	}
	
    private int cpulist_set(int cpulist, int val){
    	cpulist |= (1<<val);
    	return cpulist;
    }

	/**
	 * Parses a CPU list such as "0-3" or "0,2" into a bitmask; "0-3" gives 0b1111 = 15.
	 */
	private int cpulist_parse(String s) {
		int cpulist = 0;
		boolean set_start = false;
		boolean set_end = false;
		int start = 0;
		int end = 0;

		// The end of the string finishes the last entry as a comma would
		for (int idx = 0; idx <= s.length(); ++idx) {
			char cheader = idx < s.length() ? s.charAt(idx) : ',';

			if (cheader == ',') {
				// An entry finished, either set the single value or the range
				if (set_start) {
					if (set_end) {
						for (int i = start; i <= end; ++i) {
							cpulist = cpulist_set(cpulist, i);
						}
					} else {
						cpulist = cpulist_set(cpulist, start);
					}

					set_end = false;
					set_start = false;
				}
			} else if (cheader == '-') {
				set_end = true;
				// Resets the range end so the digits after '-' are read from zero.
				end = 0;
			} else {
				// Digits before a '-' make the start of an entry, those after it the end of a range
				if (set_end) {
					end = end * 10 + cheader - '0';
				} else {
					// The first digit of an entry restarts start at 0. For "0,2", bit 0 is set at
					// the comma and bit 2 at the end of the string, giving 5.
					start = (set_start ? start * 10 : 0) + cheader - '0';
					set_start = true;
				}
			}
		}
		return cpulist;
	}

    public String getCpuName(){
    	String CpuName;
        // The family index from native_getCpuFamily picks the name in mCpuFamily, whose order
        // matches the family constants; the name is cached after the first call.
        if (mProcessor == null)
			mProcessor = mCpuFamily[native_getCpuFamily()];
        CpuName = mProcessor;
        // Neon wins over VFP. hasFeature rejects both for every family but ARM, so ARM64 gets no
        // suffix.
        if (hasFeature("neon"))
        	CpuName += " (Neon)";
        else if (hasFeature("vfp"))
        	CpuName += " (VFP)";

        Log.d(TAG, "CPU : "+CpuName);
        return CpuName;
    }

	public Vector<String> getFrequence(){
		Vector<String> frequences = new Vector<String>();
		String frequence = "";
		String tmp;
		int count = 0;
		// Consecutive equal strings form one group, so [1000000, 1000000, 1800000] gives "1.0GHz,
		// 2Cores" and "1.8GHz, 1Core". Grouping compares the formatted text, so 1510000 and
		// 1520000 both join one "1.5GHz" group.
		for (Integer freq : mFrequence) {
			if(freq>=GHz)
				tmp = String.format("%1.1fGHz", (float) freq / GHz);
			else
				tmp = String.format("%dMHz", freq / MHz);

			if (frequence.length() == 0){
				frequence = tmp;			
			}
			else if (!frequence.equals(tmp)) {
				frequence += ", "+count+"Core";
				if (count>1)
					frequence += "s";
				frequences.add(frequence);
				frequence = tmp;
				count = 0;
			}
			count++;
		}
		// Closes the last group after the loop; an empty list yields the single entry ", 0Core".
		frequence += ", "+count+"Core";
		if (count>1)
			frequence += "s";
		
		frequences.add(frequence);

        return frequences;
    }

	public int getFrequenceWithInt(){
		// 0 when no CPU had a readable max frequency; otherwise the highest value, in kHz.
		if (mFrequence.isEmpty()){
			return 0;
		}
		return mFrequence.lastElement();
	}

	public int getCpuCount(){
		return mCpuCount;
	}

	public boolean hasFeature(String feature) {
		if (feature == null || mFeatures == null)
			return false;
		if ((feature.equals("neon") || feature.equals("vfp")) && (native_getCpuFamily() != ANDROID_CPU_FAMILY_ARM)){
			return false;
		}
			
		// Plain substring match, so "vfp" also matches a "vfpv3" entry.
		return mFeatures.contains(feature);
	}

    private native int native_getCpuFamily();
}
