package lumina;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Tells the version of this build, as pom.xml declares it
 */
public class VersionService {

	/**
	 * The resource resolves next to this class in lumina; if it is missing, load throws
	 * NullPointerException, not IOException.
	 */
	public String getVersion() {
		Properties properties = new Properties();
		try (InputStream in = VersionService.class.getResourceAsStream("version.properties")) {
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return properties.getProperty("version");
	}
}
