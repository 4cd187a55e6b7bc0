/*
 * Pairs a group id with that group's per-function results; the results array is stored and
 * returned as given.
 */
package lumina.qp;

import java.util.Arrays;

public class AggregateResult {
	private final Object groupId;
	private final Object[] functionResults;

	public AggregateResult(Object gid, Object[] results) {
		this.groupId = gid;
		this.functionResults = results;
	}

	public Object getGroupId() {
		return groupId;
	}

	public Object[] getFunctionResults() {
		return functionResults;
	}

	@Override
	public String toString() {
		// Prints the id followed by the results, e.g. g=[7.0, null].
		return groupId.toString() + "=" + Arrays.toString(this.functionResults);
	}
}
