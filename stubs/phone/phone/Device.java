// A phone starts the app in a new process, with fresh static state, each time it is started;
// Robolectric instead keeps the app's classes loaded between the tests of a run. This runner
// gives each test a sandbox (class loader) of its own, so that each test starts like a phone.
package phone;

import java.util.HashMap;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class Device extends RobolectricTestRunner {
	private static final Map<FrameworkMethod, Integer> processes = new HashMap<FrameworkMethod, Integer>();

	public Device (Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig (FrameworkMethod method) {
		Integer process = processes.computeIfAbsent(method, m -> processes.size());
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
			.doNotAcquireClass("phone.Process" + process).build();
	}
}
