package lumina.qp;

import java.util.ArrayList;
import java.util.List;

/**
 * A sink for the tests that records each element it receives with its operation
 */
public class RecordingSink<T> implements Sink<T> {
	public final List<String> received = new ArrayList<String>();

	@Override
	public void insert(T in) {
		received.add("insert " + in);
	}

	@Override
	public void delete(T in) {
		received.add("delete " + in);
	}

	@Override
	public void update(T in) {
		received.add("update " + in);
	}
}
