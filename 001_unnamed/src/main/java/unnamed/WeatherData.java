/*
 * Immutable weather reading with value-based equals, hashCode and toString. It holds pressure,
 * trend, temperature, tropo ducting, conditions and an optional station.
 */
package unnamed;

public final class WeatherData {
    public final double pressureMbar;
    public final String pressureTrend;
    public final double temperatureC;
    public final boolean tropoDucting;
    public final String conditions;
    public final WeatherStation station;

    public WeatherData(
            double pressureMbar,
            String pressureTrend,
            double temperatureC,
            boolean tropoDucting,
            String conditions,
            WeatherStation station) {
        this.pressureMbar = pressureMbar;
        this.pressureTrend = pressureTrend;
        this.temperatureC = temperatureC;
        this.tropoDucting = tropoDucting;
        this.conditions = conditions;
        this.station = station;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WeatherData)) return false;
        WeatherData weatherData = (WeatherData) obj;
        // The doubles are compared with Double.compare, so NaN equals NaN while 0.0 and -0.0
        // differ. equals expects pressureTrend and conditions to be non-null on this object;
        // station is compared null-safely.
        return Double.compare(this.pressureMbar, weatherData.pressureMbar) == 0
                && this.pressureTrend.equals(weatherData.pressureTrend)
                && Double.compare(this.temperatureC, weatherData.temperatureC) == 0
                && this.tropoDucting == weatherData.tropoDucting
                && this.conditions.equals(weatherData.conditions)
                && RadioHelpers.safeEquals(this.station, weatherData.station);
    }

    @Override
    public final int hashCode() {
        // The fields are mixed in the same order as equals, with a multiplier of 31 at each step.
        // Double.hashCode keeps hashes consistent with Double.compare equality.
        int hashCode = MixUtils.hashString(Double.hashCode(this.pressureMbar) * 31, 31, this.pressureTrend);
        int hashCode2 = MixUtils.hashString(MixUtils.hashBoolean(MixUtils.hashDouble(this.temperatureC, hashCode, 31), 31, this.tropoDucting), 31, this.conditions);
        WeatherStation weatherStation = this.station;
        // A null station adds 0, matching its null-safe comparison in equals.
        return hashCode2 + (weatherStation == null ? 0 : weatherStation.hashCode());
    }

    @Override
    public final String toString() {
        return "WeatherData(pressureMbar=" + this.pressureMbar + ", pressureTrend=" + this.pressureTrend + ", temperatureC=" + this.temperatureC + ", tropoDucting=" + this.tropoDucting + ", conditions=" + this.conditions + ", station=" + this.station + ")";
    }
}
