/*
 * Reads one system property by running the getprop binary with the key and returning the first
 * line of its output. A failure or missing output returns an empty string. The reader is closed
 * and the process destroyed in every case.
 */
package app.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemProperty {

	private static String GETPROP_PATH = "/system/bin/getprop";

	public static String getSystemProperty(String system_key) {
		
		Process process = null;
		BufferedReader bufferedReader = null;
		String system_val = "";
	
		try {
			process = new ProcessBuilder().command(GETPROP_PATH, system_key)
					.redirectErrorStream(true).start();
			bufferedReader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			if (null == (system_val = bufferedReader.readLine())) {
				system_val = "";
			}
			SecLog.logInfo("read System Property: " + system_key + "="+ system_val);
			
		} catch (Exception e) {
			SecLog.logError("Failed to read System Property " + system_key + e);
			system_val = "";
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException iOException) {
				}
			}
			if (process != null) {
				process.destroy();
			}
		}

		return system_val;
	}

}
