/*
 * Declares three constants, SCREEN, HARDWARE and BLUETOOTH, with no fields or methods.
 */
package unnamed;

public enum PttSource { SCREEN, HARDWARE, BLUETOOTH }
