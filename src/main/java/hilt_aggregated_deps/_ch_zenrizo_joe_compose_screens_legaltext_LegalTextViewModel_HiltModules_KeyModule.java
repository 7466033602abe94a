package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;
import javax.annotation.processing.Generated;

@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "ch.zenrizo.joe.compose.screens.legaltext.LegalTextViewModel_HiltModules.KeyModule"
)
@Generated("dagger.hilt.processor.internal.aggregateddeps.AggregatedDepsGenerator")
public class _ch_zenrizo_joe_compose_screens_legaltext_LegalTextViewModel_HiltModules_KeyModule {
}
