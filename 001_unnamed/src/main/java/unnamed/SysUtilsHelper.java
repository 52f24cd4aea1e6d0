package unnamed;

public final class SysUtilsHelper extends StringUtils2 {
}
