/*
 * Builds one JUnit 3 suite from the qp tests plus the version service test, and main runs it in
 * the text runner.
 */
package lumina;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import lumina.qp.AllTests;

/**
 * A global TestRunner to run all tests
 */
public class GlobalTestRunner {

	public static Test suite() {
		TestSuite suite = new TestSuite(GlobalTestRunner.class.getName());
		suite.addTest(AllTests.suite());
		suite.addTestSuite(TestVersionService.class);
		return suite;
	}

	public static void main(String[] args) {
		// The text runner is given the class name and finds the static suite() method through
		// reflection.
		TestRunner.main(new String[] { GlobalTestRunner.class.getName() });
	}
}
