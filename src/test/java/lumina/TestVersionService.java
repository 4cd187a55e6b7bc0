/*
 * Checks that the version resource was filled at build time: it is present and holds no unreplaced
 * ${ placeholder.
 */
package lumina;

import junit.framework.TestCase;

public class TestVersionService extends TestCase {

	public void testVersionIsFilledFromPom() {
		String version = new VersionService().getVersion();
		assertNotNull(version);
		assertFalse(version, version.contains("${"));
	}
}
