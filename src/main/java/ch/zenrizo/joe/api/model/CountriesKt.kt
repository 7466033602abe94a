/*
 * Supplies a fixed, ordered list of countries, each pairing an English display name with its ISO
 * 3166-1 alpha-2 code and a key for a localized label. The JvmName annotation makes Java callers
 * reach the top-level list through a class named CountriesKt instead of the default name derived
 * from the file name.
 */
@file:JvmName("CountriesKt")

package ch.zenrizo.joe.api.model

/**
 * The seventeen codes are all distinct, but the keys do not follow the names: Netherlands maps to
 * address.country.netherland and Germany to address.country.deutschland. Look a key up from this
 * list rather than building it from a name.
 */
val AVAILABLE_COUNTRIES: List<Countries> = listOf(
    Countries(
        name = "Switzerland",
        code = "CH",
        key = "address.country.switzerland"
    ),
    Countries(
        name = "Netherlands",
        code = "NL",
        key = "address.country.netherland"
    ),
    Countries(
        name = "Austria",
        code = "AT",
        key = "address.country.austria"
    ),
    Countries(
        name = "Germany",
        code = "DE",
        key = "address.country.deutschland"
    ),
    Countries(
        name = "France",
        code = "FR",
        key = "address.country.france"
    ),
    Countries(
        name = "Norway",
        code = "NO",
        key = "address.country.norway"
    ),
    Countries(
        name = "United Kingdom",
        code = "GB",
        key = "address.country.unitedkingdom"
    ),
    Countries(
        name = "Spain",
        code = "ES",
        key = "address.country.spain"
    ),
    Countries(
        name = "Poland",
        code = "PL",
        key = "address.country.poland"
    ),
    Countries(
        name = "Estonia",
        code = "EE",
        key = "address.country.estonia"
    ),
    Countries(
        name = "Finland",
        code = "FI",
        key = "address.country.finland"
    ),
    Countries(
        name = "Latvia",
        code = "LV",
        key = "address.country.latvia"
    ),
    Countries(
        name = "Lithuania",
        code = "LT",
        key = "address.country.lithuania"
    ),
    Countries(
        name = "Czechia",
        code = "CZ",
        key = "address.country.czechia"
    ),
    Countries(
        name = "Russia",
        code = "RU",
        key = "address.country.russia"
    ),
    Countries(
        name = "Australia",
        code = "AU",
        key = "address.country.australia"
    ),
    Countries(
        name = "South Africa",
        code = "ZA",
        key = "address.country.southafrica"
    )
)
