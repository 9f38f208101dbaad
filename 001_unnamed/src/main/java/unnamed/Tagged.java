/*
 * Adds no members of its own and only extends Leveled.
 */
package unnamed;

public interface Tagged extends Leveled
{
}
