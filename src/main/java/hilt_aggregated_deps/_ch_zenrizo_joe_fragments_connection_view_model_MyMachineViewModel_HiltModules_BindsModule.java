package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;
import javax.annotation.processing.Generated;

@AggregatedDeps(
    components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "ch.zenrizo.joe.fragments.connection.view_model.MyMachineViewModel_HiltModules.BindsModule"
)
@Generated("dagger.hilt.processor.internal.aggregateddeps.AggregatedDepsGenerator")
public class _ch_zenrizo_joe_fragments_connection_view_model_MyMachineViewModel_HiltModules_BindsModule {
}
