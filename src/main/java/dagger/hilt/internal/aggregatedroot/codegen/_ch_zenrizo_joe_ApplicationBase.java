package dagger.hilt.internal.aggregatedroot.codegen;

import dagger.hilt.android.HiltAndroidApp;
import dagger.hilt.internal.aggregatedroot.AggregatedRoot;
import javax.annotation.processing.Generated;

/**
 * This class should only be referenced by generated code! This class aggregates information across multiple compilations.
 */
@AggregatedRoot(
    root = "ch.zenrizo.joe.ApplicationBase",
    rootPackage = "ch.zenrizo.joe",
    originatingRoot = "ch.zenrizo.joe.ApplicationBase",
    originatingRootPackage = "ch.zenrizo.joe",
    rootAnnotation = HiltAndroidApp.class,
    rootSimpleNames = "ApplicationBase",
    originatingRootSimpleNames = "ApplicationBase"
)
@Generated("dagger.hilt.processor.internal.root.AggregatedRootGenerator")
public class _ch_zenrizo_joe_ApplicationBase {
}
