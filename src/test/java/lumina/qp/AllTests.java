/*
 * Groups four qp test classes into a single JUnit suite, which GlobalTestRunner includes.
 */
package lumina.qp;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	public static Test suite() {
		TestSuite suite = new TestSuite(AllTests.class.getName());
		suite.addTestSuite(TestAggregator.class);
		suite.addTestSuite(TestFilter.class);
		suite.addTestSuite(TestTableSink.class);
		suite.addTestSuite(TestIterableSequenceSink.class);
		return suite;
	}
}
