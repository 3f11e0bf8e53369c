/*
 * Empty interface that declares no methods or constants.
 */
package cipher;

public interface Parameters {
}
