package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The settings migrations, run in order by RadioApp.onCreate. versionKey holds the number of the
 * last step applied; each step gets the settings, the SDK level and a callback for every key it
 * changed.
 */
public final class MigrationHelper {
    public static final MigrationHelper INSTANCE = new MigrationHelper();
    public static final IntCodec versionKey = new IntCodec("settings_migration_step", Integer.valueOf(0), "0");
    public static final List<Transform> steps = Collections.unmodifiableList(Arrays.asList(
            new TaskDispatcher4(1, INSTANCE, MigrationHelper.class, "resetMigrationFlag",
                    "resetMigrationFlag(Lunnamed/BoundSource;)V", 0, (byte) 23),
            new TaskDispatcher4(1, INSTANCE, MigrationHelper.class, "resetOutOfRangeKeys",
                    "resetOutOfRangeKeys(Lunnamed/BoundSource;)V", 0, (byte) 24)));
    public static final int lastStep = steps.size();

    private MigrationHelper() {
    }
}
