/*
 * Stand-in for the header-sensor SDK (a bot-detection SDK that no public registry serves): it
 * gives the sensor-data string the app puts in its X-acf-sensor-data header. With no motion or
 * touch sensors to read on this host, the string carries the device model and the time of asking.
 */
package w0;

import android.os.Build;

public final class SensorData {
    private SensorData() {
    }

    public static String getSensorData() {
        return "android;" + Build.MODEL + ";" + System.currentTimeMillis();
    }
}
