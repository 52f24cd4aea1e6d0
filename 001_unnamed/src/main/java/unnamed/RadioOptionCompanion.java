package unnamed;

/**
 * RadioOption's companion object (RadioOption.Companion). It declares nothing; RadioOptionSwitchMaps only
 * reads the field, which makes sure RadioOption is initialised.
 */
public final class RadioOptionCompanion {
}
