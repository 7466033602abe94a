package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;
import javax.annotation.processing.Generated;

@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "ch.zenrizo.joe.di.AppModule"
)
@Generated("dagger.hilt.processor.internal.aggregateddeps.AggregatedDepsGenerator")
public class _ch_zenrizo_joe_di_AppModule {
}
