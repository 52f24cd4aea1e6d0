/*
 * Persists an account record into an auth store as string key/value pairs, returning
 * RadioUtils2.UNIT when done. The constructor used fixes the variant: kind 0 refreshes the stored
 * fields and keeps or drops the entitlement grant, while kind 1 also stores the token and account
 * id and drops any grant. Both variants clear auth_block, store booleans as "1"/"0" and numbers as
 * decimal strings.
 */
package unnamed;

/**
 * Writes account attributes into the auth store. Kind 0 updates the stored
 * account and handles the entitlement grant; kind 1 stores a new token and
 * the full account record.
 */
public  final class AccountAttributesTask implements Task {
  /**
   * Set only by the constructor: arguments ordered (attributes, token) give 0, (token, attributes)
   * give 1; call() sends any value other than 0 to the default branch.
   */
  public final byte kind;

  public final AuthStore storage;
  public final String token;
  public final AccountData attributes;

  public AccountAttributesTask(AuthStore storage, AccountData attributes, String token) {
    kind = 0;
    this.storage = storage;
    this.attributes = attributes;
    this.token = token;
  }
  @Override
  public final Object call() {
    switch (kind) {
       case 0: {
        AccountData attributes = this.attributes;
        String token = this.token;
        AuthStore storage = this.storage;
        String cachedCallsign = attributes.callsign;
        long lastCheckin = attributes.lastCheckin;
        boolean cachedSubscribed = attributes.subscribed;
        storage.putValue("callsign", cachedCallsign);
        Integer cachedRadioId = attributes.radioId;
        // A null radio id is stored as a null value, not the string "null"; the same holds for
        // checkin_server_time.
        storage.putValue("radio_id", cachedRadioId != null ? cachedRadioId.toString() : null);
        storage.putValue("licensed", attributes.licensed ? "1" : "0");
        storage.putValue("subscribed", cachedSubscribed ? "1" : "0");
        storage.putValue("sub_expires", attributes.subExpires);
        storage.putValue("is_private", attributes.isPrivate ? "1" : "0");
        storage.putValue("metric", attributes.metric ? "1" : "0");
        storage.putValue("checkin_window_days", String.valueOf(attributes.checkinWindowDays));
        storage.putValue("last_checkin", String.valueOf(lastCheckin));
        Long cachedCheckinServerTimeMs = attributes.checkinServerTimeMs;
        storage.putValue("checkin_server_time", cachedCheckinServerTimeMs != null ? cachedCheckinServerTimeMs.toString() : null);
        storage.putValue("auth_block", null);
        // Grant outcome by case: a non-null token is stored with lastCheckin as its receipt time;
        // a null token on a subscribed account leaves any stored grant untouched; a null token on
        // an unsubscribed account removes both grant keys.
        if (token != null) {
          storage.putValue("entitlement_grant", token);
          storage.putValue("entitlement_grant_received", String.valueOf(lastCheckin));
        } else if (!cachedSubscribed) {
          storage.putValue("entitlement_grant", null);
          storage.putValue("entitlement_grant_received", null);
        }
        return RadioUtils2.UNIT;
      }
      default: {
        AuthStore storage = this.storage;
        String token = this.token;
        AccountData attributes = this.attributes;
        // The token goes through storeToken rather than putValue, and account_id is written only
        // in this branch.
        storage.storeToken(token);
        storage.putValue("account_id", String.valueOf(attributes.accountId));
        storage.putValue("callsign", attributes.callsign);
        Integer cachedRadioId = attributes.radioId;
        storage.putValue("radio_id", cachedRadioId != null ? cachedRadioId.toString() : null);
        storage.putValue("licensed", attributes.licensed ? "1" : "0");
        storage.putValue("subscribed", attributes.subscribed ? "1" : "0");
        storage.putValue("sub_expires", attributes.subExpires);
        storage.putValue("is_private", attributes.isPrivate ? "1" : "0");
        storage.putValue("metric", attributes.metric ? "1" : "0");
        storage.putValue("checkin_window_days", String.valueOf(attributes.checkinWindowDays));
        storage.putValue("last_checkin", String.valueOf(attributes.lastCheckin));
        Long cachedCheckinServerTimeMs = attributes.checkinServerTimeMs;
        storage.putValue("checkin_server_time", cachedCheckinServerTimeMs != null ? cachedCheckinServerTimeMs.toString() : null);
        // Any earlier grant is dropped whether or not the account is subscribed.
        storage.putValue("entitlement_grant", null);
        storage.putValue("entitlement_grant_received", null);
        storage.putValue("auth_block", null);
        return RadioUtils2.UNIT;
      }
    }
  }

  public AccountAttributesTask(AuthStore storage, String token, AccountData attributes) {
    kind = 1;
    this.storage = storage;
    this.token = token;
    this.attributes = attributes;
  }
}
