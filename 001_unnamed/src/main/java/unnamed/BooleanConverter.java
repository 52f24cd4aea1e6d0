package unnamed;

public final class BooleanConverter extends PrefOption {
   public BooleanConverter(String key, String defaultValue) {
      super(key, defaultValue);
   }

   @Override
   public final Object parse(String value) {
      return RadioHelpers.parseBoolean(value);
   }

   @Override
   public final String format(Object value) {
      if ((Boolean) value) {
         return "1";
      }
      return "0";
   }
}
