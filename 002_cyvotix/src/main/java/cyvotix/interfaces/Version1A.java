package cyvotix.interfaces;

/**
 * This interface declares that this version is called 1A.
 */

public interface Version1A {
}
