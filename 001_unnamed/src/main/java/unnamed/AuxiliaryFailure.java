/*
 * A NamedType tagged "aux" that keeps the name; the detail argument is not stored.
 */
package unnamed;

public final class AuxiliaryFailure extends NamedType {
   public final String name;

   public AuxiliaryFailure(String name, String detail) {
      super("aux");
      this.name = name;
   }
}
