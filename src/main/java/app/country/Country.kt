package app.country

/** A country whose market lists the app shows. */
enum class Country {
    USA,
    HONG_KONG,
    INDIA,
    GERMANY,
    JAPAN,
    UK,
    ITALY,
    SPAIN,
    AUSTRALIA,
    CANADA,
    SOUTH_KOREA,
    FRANCE,
    RUSSIA,
}
