package ch.zenrizo.joe.fragments.cockpit.model

//Define entries for statistics menu
data class StatisticsMenu (
    var title: String,
    var type: StatisticType
)
