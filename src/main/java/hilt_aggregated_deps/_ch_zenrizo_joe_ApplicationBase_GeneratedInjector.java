package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;
import javax.annotation.processing.Generated;

@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    entryPoints = "ch.zenrizo.joe.ApplicationBase_GeneratedInjector"
)
@Generated("dagger.hilt.processor.internal.aggregateddeps.AggregatedDepsGenerator")
public class _ch_zenrizo_joe_ApplicationBase_GeneratedInjector {
}
