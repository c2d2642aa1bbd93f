/*
 * An empty class that declares no fields or methods.
 */
package bririmex.me.flashclock;

public class Util {}
