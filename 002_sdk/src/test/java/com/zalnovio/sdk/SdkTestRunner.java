package com.zalnovio.sdk;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with a sandbox of its own for each test: the SDK keeps its state in statics, as one process of a
 * game does, so each test starts from a freshly loaded SDK, as a freshly started game does.
 */
public class SdkTestRunner extends RobolectricTestRunner {
    /**
     * Counts the sandboxes made, so every test method gets a different package name.
     */
    private static int sandboxes;

    public SdkTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The package names nothing real. It only changes the configuration, so Robolectric loads
        // the SDK again in a new class loader.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("sandbox" + ++sandboxes + ".")
                .build();
    }
}
