package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A propagation report from the backend: the D-RAP absorption image, solar figures, band
 * conditions by band name ("6m", "2m", "70cm"...), local weather and the active alerts.
 */
public final class ImageMetadata {
    public final DrapInfo drap;
    public final SolarData solar;
    public final Map<String, BandCondition> bands;
    public final WeatherData weather;
    public final List<PropagationAlert> alerts;

    public ImageMetadata(DrapInfo drap, SolarData solar, Map<String, BandCondition> bands,
            WeatherData weather, List<PropagationAlert> alerts) {
        this.drap = drap;
        this.solar = solar;
        this.bands = bands;
        this.weather = weather;
        this.alerts = alerts;
    }
}
