/*
 * Declares no members, so a class that implements it gains only the type.
 */
package unnamed;

public interface NamedResource {
}
