package unnamed;

import android.os.LocaleList;

/** Wraps a platform LocaleList for {@link AppLocales}; two holders are equal when their lists are. */
public final class LocaleListHolder {
    public final LocaleList localeList;

    public LocaleListHolder(LocaleList localeList) {
        this.localeList = localeList;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof LocaleListHolder && this.localeList.equals(((LocaleListHolder) other).localeList);
    }

    @Override
    public final int hashCode() {
        return this.localeList.hashCode();
    }
}
