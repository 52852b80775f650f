package com.tencent.info.data.entity

/**
 * A city of the local feeds: its full name and the short name shown. The located city
 * (saveRealLocation) and the city chosen (switchCity; the first one chosen is kept apart) live
 * for the process.
 */
data class LocationInfo(val location: String?, val simpleLocation: String?) {

    companion object {
        private var real: LocationInfo? = null
        private var current: LocationInfo? = null
        private var firstCity: String? = null

        /** The city chosen, null before any. */
        fun getCurrent(): LocationInfo? = current

        /** The city chosen, else the located one. */
        fun getLastLocation(): LocationInfo? = current ?: real

        fun getFirstCity(): String? = firstCity

        fun saveRealLocation(simpleLocation: String?, location: String?) {
            real = LocationInfo(location, simpleLocation)
        }

        fun switchCity(city: String) {
            if (firstCity == null) {
                firstCity = city
            }
            current = LocationInfo(if (city == real?.simpleLocation) real?.location else city, city)
        }
    }
}
