package unnamed;

/**
 * Thrown by a script's return statement to leave the function body.
 */
public final class ReturnSignal extends Throwable {
}
