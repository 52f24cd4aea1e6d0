package unnamed;

/**
 * State of the pitch-lag tracker AppController.applyPcmFilter runs per 160-sample block: the
 * costs of the 203 candidate lags (periods 42..244) for this block and the two before it, the
 * per-lag minima and path totals, and the lag and cost chosen last (lag/cost) and the two
 * decisions before (previousLag/previousCost, olderCost).
 */
public final class OrbitCoefficients {
    public double[] currentCosts = new double[203];
    public double[] previousCosts = new double[203];
    public double[] olderCosts = new double[203];
    public final double[] currentMinima = new double[203];
    public final double[] totalCosts = new double[203];
    public int previousLag;
    public double previousCost;
    public double olderCost;
    public int lag;
    public double cost;
}
