package unnamed;

/**
 * What the community screen asks for its host's actions (dialogs, joins, calls); the activity's
 * RadioAlertPresenter is the one that does them.
 */
public interface CommunityHost {
}
