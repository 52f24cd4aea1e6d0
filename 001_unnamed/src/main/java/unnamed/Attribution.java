package unnamed;

/** Credit for the satellite data the backend serves: its text, licence and https link. */
public final class Attribution {
    public final String text;
    public final String license;
    public final String url;

    public Attribution(String text, String license, String url) {
        this.text = text;
        this.license = license;
        this.url = url;
    }
}
