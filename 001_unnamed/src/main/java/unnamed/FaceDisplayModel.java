/*
 * An immutable value holding the texts, span styles and talkgroup settings for one display state.
 * It has value equality, hashing and a toString over all fourteen fields. The constructor takes a
 * bitmask whose bits replace chosen arguments with defaults before the fields are set.
 */
package unnamed;

import kotlin.collections.EmptyList;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;

public final class FaceDisplayModel {
  public final String title;

  public final String hero;

  public final StateSpans heroSpans;

  public final String heroDetail;

  public final StateSpans detailSpans;

  public final String params;

  public final String footer;

  public final StateSpans footerSpans;

  public final Boolean monitorAll;

  public final List monitoredTgs;

  public final boolean isStandby;

  public final int txTalkgroup;

  public final int rxTalkgroup;

  public final String reconnectNetwork;

  // Bits of the mask select the default for the matching argument.
  public FaceDisplayModel(String title, String hero, StateSpans heroSpans, String heroDetail,
      StateSpans detailSpans, String params, String footer, StateSpans footerSpans,
      Boolean monitorAll, ArrayList monitoredTgs, boolean isStandby, int txTalkgroup,
      int rxTalkgroup, String reconnectNetwork, int mask) {
    // Bits follow argument order starting with 1 for title: 4 is heroSpans, 16 detailSpans, 64
    // footer, 128 footerSpans, 256 monitorAll, 512 monitoredTgs, 1024 isStandby, 2048 txTalkgroup,
    // 4096 rxTalkgroup and 8192 reconnectNetwork. Bits 1, 2, 8 and 32 are never tested, so title,
    // hero, heroDetail and params are always kept as passed.
    if ((mask & 4) != 0) {
      heroSpans = StateSpans.EMPTY;
    }
    StateSpans resolvedDetailSpans;
    if ((mask & 16) != 0) {
      resolvedDetailSpans = StateSpans.EMPTY;
    } else {
      resolvedDetailSpans = detailSpans;
    }
    // For example, mask 0x2280 (8192 + 512 + 128) gives EMPTY footer spans, an empty monitoredTgs
    // list and a null reconnectNetwork, and keeps every other argument.
    StateSpans resolvedFooterSpans = (mask & 128) != 0 ? StateSpans.EMPTY : footerSpans;
    List resolvedMonitoredTgs = (mask & 512) != 0 ? EmptyList.INSTANCE : monitoredTgs;
    // A masked footer becomes the empty string. equals calls footer.equals directly, so this
    // object's footer must not be null.
    String resolvedFooter = (mask & 64) != 0 ? "" : footer;
    Boolean resolvedMonitorAll = (mask & 256) != 0 ? null : monitorAll;
    boolean resolvedStandby = (mask & 1024) != 0 ? false : isStandby;
    int resolvedTx = (mask & 2048) != 0 ? 0 : txTalkgroup;
    int resolvedRx = (mask & 4096) == 0 ? rxTalkgroup : 0;
    String resolvedReconnect = (mask & 8192) == 0 ? reconnectNetwork : null;
    this.title = title;
    this.hero = hero;
    this.heroSpans = heroSpans;
    this.heroDetail = heroDetail;
    this.detailSpans = resolvedDetailSpans;
    this.params = params;
    this.footer = resolvedFooter;
    this.footerSpans = resolvedFooterSpans;
    this.monitorAll = resolvedMonitorAll;
    this.monitoredTgs = resolvedMonitoredTgs;
    this.isStandby = resolvedStandby;
    this.txTalkgroup = resolvedTx;
    this.rxTalkgroup = resolvedRx;
    this.reconnectNetwork = resolvedReconnect;
  }

  @Override
  public boolean equals(final Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof FaceDisplayModel)) {
      return false;
    }
    final FaceDisplayModel model = (FaceDisplayModel) object;
    // The strings other than footer, and monitorAll, go through safeEquals. The spans, footer and
    // monitoredTgs use their own equals, so on this side they must not be null.
    return RadioHelpers.safeEquals(this.title, model.title)
        && RadioHelpers.safeEquals(this.hero, model.hero)
        && this.heroSpans.equals(model.heroSpans)
        && RadioHelpers.safeEquals(this.heroDetail, model.heroDetail)
        && this.detailSpans.equals(model.detailSpans)
        && RadioHelpers.safeEquals(this.params, model.params) && this.footer.equals(model.footer)
        && this.footerSpans.equals(model.footerSpans)
        && RadioHelpers.safeEquals(this.monitorAll, model.monitorAll)
        && this.monitoredTgs.equals(model.monitoredTgs)
        && this.isStandby == model.isStandby
        && this.txTalkgroup == model.txTalkgroup
        && this.rxTalkgroup == model.rxTalkgroup
        && RadioHelpers.safeEquals(this.reconnectNetwork, model.reconnectNetwork);
  }

  @Override
  public int hashCode() {
    // Fields are folded in declaration order with multiplier 31. title uses title.hashCode()
    // directly, the other strings go through MixUtils helpers, and monitorAll and reconnectNetwork
    // add 0 when null.
    final int heroHash = MixUtils.hashString(this.title.hashCode() * 31, 31, this.hero);
    final int heroDetailHash = MixUtils.hashString(
        (this.heroSpans.hashCode() + heroHash) * 31, 31, this.heroDetail);
    final int footerHash = MixUtils.hashString(MixUtils.hashString(
        (this.detailSpans.hashCode() + heroDetailHash) * 31, 31, this.params), 31, this.footer);
    final int footerSpansHash = (this.footerSpans.hashCode() + footerHash) * 31;
    final Boolean monitorAll = this.monitorAll;
    final int monitorAllHash =
        (footerSpansHash + (monitorAll == null ? 0 : monitorAll.hashCode())) * 31;
    final int standbyHash = MixUtils.hashBoolean(
        (this.monitoredTgs.hashCode() + monitorAllHash) * 31, 31, this.isStandby);
    final int txHash = MixUtils.hashInt(this.txTalkgroup, standbyHash, 31);
    final int rxHash = MixUtils.hashInt(this.rxTalkgroup, txHash, 31);
    final String reconnectNetwork = this.reconnectNetwork;
    return rxHash + (reconnectNetwork != null ? reconnectNetwork.hashCode() : 0);
  }

  @Override
  public String toString() {
    // Prints every field as name=value in declaration order inside FaceDisplayModel(...).
    return MixUtils.concatFiveStrings("FaceDisplayModel(title=", this.title, ", hero=",
        this.hero, ", heroSpans=").append(this.heroSpans).append(", heroDetail=")
        .append(this.heroDetail).append(", detailSpans=").append(this.detailSpans)
        .append(", params=").append(this.params).append(", footer=").append(this.footer)
        .append(", footerSpans=").append(this.footerSpans).append(", monitorAll=")
        .append(this.monitorAll).append(", monitoredTgs=").append(this.monitoredTgs)
        .append(", isStandby=").append(this.isStandby).append(", txTalkgroup=")
        .append(this.txTalkgroup).append(", rxTalkgroup=").append(this.rxTalkgroup)
        .append(", reconnectNetwork=").append(this.reconnectNetwork).append(")").toString();
  }
}
