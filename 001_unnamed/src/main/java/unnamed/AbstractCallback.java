package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Empty base implementing Function1; it adds no members.
 */
public abstract class AbstractCallback implements Function1 {}
